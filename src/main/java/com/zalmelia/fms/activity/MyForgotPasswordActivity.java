/*
 * Lets a user reset a forgotten password in two server round trips: first a verification code is
 * requested for a phone number, then phone, code and the new password (twice) are submitted.
 * Clicks read and trim the text fields, build request objects and pass them to HttpRequestService
 * together with one shared HttpHandler. That handler routes each reply by message type back to the
 * detail methods on the main thread. A successful code reply starts a java.util.Timer whose task
 * decrements mRecLen and posts message 60 to the same handler, which redraws the code button each
 * second. A successful reset opens LoginActivity and closes this screen.
 */
package com.zalmelia.fms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalmelia.fms.R;
import com.zalmelia.fms.base.BaseActivity;
import com.zalmelia.fms.entity.req.Req_ForgotPassword;
import com.zalmelia.fms.entity.req.Req_ForgotPasswordCode;
import com.zalmelia.fms.entity.resp.Resp_ForgotPassword;
import com.zalmelia.fms.entity.resp.Resp_ForgotPasswordCode;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.service.HttpRequestService;
import com.zalmelia.fms.utils.HideKeyboardUtil;
import com.zalmelia.fms.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码
 *
 */
public class MyForgotPasswordActivity extends BaseActivity {

    /**
     * Fields marked with ViewInject stay null until ViewUtils.inject runs in onCreate, so no
     * method may touch them before that.
     */
    @ViewInject(R.id.forgot_password_activity_ll_all)
    private LinearLayout mLlAll;
    @ViewInject(R.id.actionbar_title)
    private TextView mTvTitle;
    @ViewInject(R.id.actionbar_return)
    private ImageView mImBack;
    @ViewInject(R.id.forgot_password_activity_et_new_password_again)
    private EditText mEtNewPasswordAgain;
    @ViewInject(R.id.forgot_password_activity_et_code)
    private EditText mEtCode;
    @ViewInject(R.id.forgot_password_activity_et_phone)
    private EditText mEtPhone;
    @ViewInject(R.id.forgot_password_activity_et_new_password)
    private EditText mEtNewPassword;
    @ViewInject(R.id.forgot_password_activity_tv_tijiao)
    private TextView mTvTijiao;
    @ViewInject(R.id.forgot_password_activity_tv_code)
    private TextView mTvCode;

    //手机号
    private String mPhone;
    //验证码
    private String mCode;
    //新密码
    private String mNewPassWord;
    //确认新密码
    private String mNewPassWordAgain;
    //计时器
    private int mRecLen;
    /**
     * Holds the current countdown timer, or null before the first code reply and after the back
     * key. getCodeSuccess writes it; the back key, onDestroy and the handler cancel it. mRecLen is
     * decremented on this timer's thread and read on the main thread.
     */
    Timer timer;

    //网络请求结果处理
    private HttpHandler mHttpHandler = new HttpHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password_activity);
        // Injection must follow setContentView so the annotated ids are found in the inflated
        // layout, and initView relies on mTvTitle already being set.
        ViewUtils.inject(this);
        initView();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        mTvTitle.setText("忘记密码");
    }

    /**
     * 获取验证码
     */
    private void forgotPasswordCodeMethod() {
        // Sends only the phone number, so mPhone must already hold the trimmed field text;
        // ClickMethod sets it just before calling. The reply is handled on mHttpHandler, where
        // TYPE_FORGOT_CODE routes it to forgotCodeDetails.
        Req_ForgotPasswordCode reqForgotPasswordCode = new Req_ForgotPasswordCode();
        reqForgotPasswordCode.v = Constant.FMS_VERSION;
        reqForgotPasswordCode.phone = mPhone;
        reqForgotPasswordCode.timeToken = "";
        reqForgotPasswordCode.sign = "";
        HttpRequestService.getInstance().doRequestAsync(MyForgotPasswordActivity.this, reqForgotPasswordCode, mHttpHandler);
    }

    /**
     * 忘记密码
     */
    private void forgotPasswordMethod() {
        // All four values come from fields that ClickMethod fills and checks for emptiness right
        // before this call. The two new-password values are sent side by side as newPwd and
        // confirmPwd.
        Req_ForgotPassword reqForgotPassword = new Req_ForgotPassword();
        reqForgotPassword.v = Constant.FMS_VERSION;
        reqForgotPassword.phone = mPhone;
        reqForgotPassword.code = mCode;
        reqForgotPassword.newPwd = mNewPassWord;
        reqForgotPassword.confirmPwd = mNewPassWordAgain;
        reqForgotPassword.timeToken = "";
        reqForgotPassword.sign = "";
        HttpRequestService.getInstance().doRequestAsync(MyForgotPasswordActivity.this, reqForgotPassword, mHttpHandler);
    }

    /**
     * 忘记密码 结果处理
     */
    private void forgotPasswordDetails(Object data) {
        Intent intent = new Intent();
        // msg.obj is cast without a type check, so a TYPE_FORGOT_PASSWORD message must carry a
        // Resp_ForgotPassword. On failure the response code is turned into text by
        // Constant.getMsgByCode and the screen stays open.
        Resp_ForgotPassword resp_forgotPassword = (Resp_ForgotPassword) data;
        if (resp_forgotPassword.isSuccess()) {
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            // Success replaces this screen with LoginActivity, and finish removes it from the back
            // stack, so Back from the login screen does not return here.
            finish();
            ToastUtil.show(this, "重置成功!");
        } else {
            ToastUtil.show(this, Constant.getMsgByCode(resp_forgotPassword.code));
        }
    }

    /**
     * 获取验证码 结果处理
     */
    private void forgotCodeDetails(Object data) {
        // Only isSuccess and code are read from the response, so on success the countdown starts
        // and nothing else from the reply is used.
        Resp_ForgotPasswordCode resp_forgotPasswordCode = (Resp_ForgotPasswordCode) data;
        if (resp_forgotPasswordCode.isSuccess()) {
            getCodeSuccess();
        } else {
            ToastUtil.show(this, Constant.getMsgByCode(resp_forgotPasswordCode.code));
        }
    }

    /**
     * 获取验证码成功
     */
    private void getCodeSuccess() {
        // The countdown starts at 60. Each tick decrements before posting, so the button shows 59s
        // through 0s. On the 61st tick the value reaches -1 and the button is restored.
        // A countdown still running is stopped, so only the new timer ticks.
        if (timer != null) {
            timer.cancel();
        }
        mRecLen = 60;
        timer = new Timer();
        timer.schedule(new MyTask(), 1000, 1000);
    }

    /**
     * 获取验证码计时器任务
     */
    public class MyTask extends TimerTask {
        @Override
        public void run() {
            mRecLen--;
            Message msg = new Message();
            msg.what = 60;
            mHttpHandler.sendMessage(msg);
        }
    }


    @Override
    protected void onDestroy() {
        // Cancelling here stops further ticks from being scheduled once the activity is destroyed.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 按键监听事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled (repeat count 0): it cancels, purges and nulls the
        // timer before finishing. Every key, back included, returns false without calling
        // super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (null != timer) {
                timer.cancel();
                timer.purge();
                timer = null;
            }
            finish();
        }
        return false;

    }

    /**
     * One method serves four views through the OnClick annotation. The two input cases trim first,
     * so whitespace-only fields count as empty: a phone field of three spaces trims to an empty
     * string and shows the prompt toast.
     */
    @OnClick({R.id.actionbar_return, R.id.forgot_password_activity_ll_all, R.id.forgot_password_activity_tv_tijiao, R.id.forgot_password_activity_tv_code})
    public void ClickMethod(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            //返回按钮
            case R.id.actionbar_return:
                finish();
                break;
            //隐藏键盘
            case R.id.forgot_password_activity_ll_all:
                HideKeyboardUtil.hideKeyboard(mLlAll, MyForgotPasswordActivity.this);
                break;
            //提交
            case R.id.forgot_password_activity_tv_tijiao:
                mPhone = mEtPhone.getText().toString().trim();
                mNewPassWord = mEtNewPassword.getText().toString().trim();
                mNewPassWordAgain = mEtNewPasswordAgain.getText().toString().trim();
                mCode = mEtCode.getText().toString().trim();
                if (mPhone == null || mPhone.length() == 0 || mNewPassWord == null || mNewPassWord.length() == 0
                        || mNewPassWordAgain == null || mNewPassWordAgain.length() == 0
                        || mCode == null || mCode.length() == 0) {
                    ToastUtil.show(this, "请输入信息");
                } else {
                    forgotPasswordMethod();
                }

                break;
            //获取验证码
            case R.id.forgot_password_activity_tv_code:
                // Requesting a code needs only the phone field; the other fields are not read in
                // this case.
                mPhone = mEtPhone.getText().toString().trim();
                if (mPhone == null || mPhone.length() == 0) {
                    ToastUtil.show(this, "请输入手机号");
                } else {
                    forgotPasswordCodeMethod();
                }
                break;
        }
    }

    /**
     * 网络请求结果及计时器消息处理类
     */
    public static class HttpHandler extends Handler {
        /**
         * The class is static and holds only a weak reference, so queued replies and ticks do not
         * keep a finished activity alive. handleMessage drops the message when the referent is
         * gone.
         */
        private WeakReference<MyForgotPasswordActivity> actRef;

        public HttpHandler(MyForgotPasswordActivity act) {
            super();
            this.actRef = new WeakReference<MyForgotPasswordActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final MyForgotPasswordActivity act = this.actRef.get();
            if (act == null)
                return;
            // Network replies and timer ticks share this switch. The literal 60 works only while
            // no TYPE_ constant used here has that value, since duplicate case labels do not
            // compile.
            switch (msg.what) {
                //忘记密码网络请求结果处理
                case Constant.TYPE_FORGOT_PASSWORD:
                    act.forgotPasswordDetails(msg.obj);
                    break;
                //忘记密码中获取验证码网络请求结果处理
                case Constant.TYPE_FORGOT_CODE:
                    act.forgotCodeDetails(msg.obj);
                    break;
                //获取验证码计时器
                case 60:
                    // The text is set before the range check, so on the final tick "-1s" is
                    // written and then overwritten at once by the idle label. The countdown
                    // background is reapplied on every tick from 59 down to 0.
                    act.mTvCode.setText(act.mRecLen + "s");
                    if (act.mRecLen < 0) {
                        act.timer.cancel();
                        act.timer.purge();
                        act.mTvCode.setBackgroundResource(R.mipmap.registered_activity_code);
                        act.mTvCode.setText("获取验证码");
                    } else {
                        act.mTvCode.setBackgroundResource(R.mipmap.registered_activity_time_end);
                    }
                    break;
            }
        }
    }
}
