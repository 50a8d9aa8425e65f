/*
 * Lets a new user register with a phone number, a verification code and a password. ClickMethod
 * reads the inputs and sends either a code request or a register request asynchronously. Both
 * replies, and the countdown ticks from MyTask, arrive on the single HttpHandler, which dispatches
 * them by msg.what. A successful code request starts a 60-second countdown on the code button. A
 * successful registration caches the login data and moves on to MyAllocateActivity.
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
import com.zalmelia.fms.application.FMSApplication;
import com.zalmelia.fms.base.BaseActivity;
import com.zalmelia.fms.entity.req.Req_RegisterCode;
import com.zalmelia.fms.entity.req.Req_RegisterUser;
import com.zalmelia.fms.entity.resp.Resp_Login;
import com.zalmelia.fms.entity.resp.Resp_RegisterCode;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.service.HttpRequestService;
import com.zalmelia.fms.utils.ACache;
import com.zalmelia.fms.utils.HideKeyboardUtil;
import com.zalmelia.fms.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 注册
 *
 */
public class MyRegisteredActivity extends BaseActivity {

    @ViewInject(R.id.registered_activity_ll_all)
    private LinearLayout mLlAll;
    @ViewInject(R.id.actionbar_title)
    private TextView mTvTitle;
    @ViewInject(R.id.actionbar_return)
    private ImageView mImBack;
    @ViewInject(R.id.registered_activity_et_phone)
    private EditText mEtPhone;
    @ViewInject(R.id.registered_activity_et_code)
    private EditText mEtCode;
    @ViewInject(R.id.registered_activity_et_password)
    private EditText mEtPassword;
    @ViewInject(R.id.registered_activity_tv_code)
    private TextView mTvCode;

    //手机号
    private String mPhone;
    //验证码
    private String mCode;
    //密码
    private String mPassword;
    //计时器
    private int mRecLen;
    /**
     * Holds the one running countdown timer. It is replaced on each successful code request and
     * cancelled on back press, on destroy, or when the count drops below zero.
     */
    Timer timer;

    private ACache mACache;
    //网络请求结果处理
    private HttpHandler mHttpHandler = new HttpHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registered_activity);
        // This must come after setContentView, because xUtils fills the @ViewInject fields and
        // binds the @OnClick handler from the inflated layout; before this call the views are
        // null.
        ViewUtils.inject(this);
        mACache = ACache.get(this);
        initView();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        mTvTitle.setText("注册");
    }

    /**
     * 获取验证码
     */
    private void registerCodeMethod() {
        Req_RegisterCode reqRegisterCode = new Req_RegisterCode();
        reqRegisterCode.v = Constant.FMS_VERSION;
        reqRegisterCode.phone = mPhone;
        reqRegisterCode.timeToken = "";
        reqRegisterCode.sign = "";
        // The reply comes back through mHttpHandler, whose handleMessage passes it to
        // registerCodeDetails by its msg.what.
        HttpRequestService.getInstance().doRequestAsync(MyRegisteredActivity.this, reqRegisterCode, mHttpHandler);
    }

    /**
     * 注册
     */
    private void registerUserMethod() {
        Req_RegisterUser reqRegisterUser = new Req_RegisterUser();
        reqRegisterUser.v = Constant.FMS_VERSION;
        reqRegisterUser.phone = mPhone;
        reqRegisterUser.code = mCode;
        reqRegisterUser.password = mPassword;
        reqRegisterUser.timeToken = "";
        reqRegisterUser.sign = "";
        HttpRequestService.getInstance().doRequestAsync(MyRegisteredActivity.this, reqRegisterUser, mHttpHandler);
    }

    /**
     * 获取验证码 结果处理
     */
    private void registerCodeDetails(Object data) {
        Resp_RegisterCode resp_registerCode = (Resp_RegisterCode) data;
        // Only a successful reply starts the countdown. On failure the server code is turned into
        // a message by Constant.getMsgByCode and no countdown starts.
        if (resp_registerCode.isSuccess()) {
            getCodeSuccess();
        } else {
            ToastUtil.show(this, Constant.getMsgByCode(resp_registerCode.code));
        }
    }

    /**
     * 注册 结果处理：与登录相同地缓存用户信息，然后进入问卷调查
     */
    private void registerUserDetails(Object object) {
        Intent intent = new Intent();
        Resp_Login resp_Login = (Resp_Login) object;
        Resp_Login.Login data = resp_Login.data;
        // A success flag without a data body is treated as a failure, so the cache below never
        // stores null login data.
        if (data == null || !resp_Login.isSuccess()) {
            ToastUtil.show(this, Constant.getMsgByCode(resp_Login.code));
        } else {
            // MyShezhiActivity and HomeFragment read the token from KEY_MY_DATA, and
            // FMSApplication checks it at startup, so this step makes the new account count as
            // logged in across restarts.
            mACache.put(Constant.KEY_MY_DATA, data);
            mACache.put(Constant.KEY_MY_IDENTIFIED, data.identified);
            mACache.put(Constant.KEY_MY_PHONE, data.phone);
            /*更新首页缓存*/
            mACache.remove(Constant.KEY_HOME_DATA);
            FMSApplication.getInstance().setLogin(true);
            // Calling finish after starting the next page takes the registration page off the back
            // stack, so back from MyAllocateActivity does not return here.
            intent.setClass(this, MyAllocateActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 获取验证码成功
     */
    private void getCodeSuccess() {
        // Cancelling any earlier timer keeps a single task decrementing mRecLen; two live timers
        // would make the count fall by two each second.
        if (timer != null) {
            timer.cancel();
        }
        mRecLen = 60;
        timer = new Timer();
        // The first tick comes one second after the reply, so the button shows 59s first, then
        // 58s, and so on once per second.
        timer.schedule(new MyTask(), 1000, 1000);
    }

    /**
     * 获取验证码计时器任务
     */
    public class MyTask extends TimerTask {
        @Override
        public void run() {
            // run executes on the Timer's own thread, so it only changes the counter and posts a
            // message; the button is changed on the handler's thread.
            mRecLen--;
            Message msg = new Message();
            // The value 60 marks a countdown tick and is matched by case 60 in HttpHandler.
            msg.what = 60;
            mHttpHandler.sendMessage(msg);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This stops the timer thread, which would otherwise keep running and, through the inner
        // MyTask, keep holding this activity after it is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 按键监听事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of zero limits this to the first event of a press, so holding the back
        // key does not run the branch again.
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

    @OnClick({R.id.actionbar_return, R.id.registered_activity_ll_all, R.id.registered_activity_tv_code,
            R.id.registered_activity_tv_registered, R.id.registered_activity_tv_agreement})
    public void ClickMethod(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            //返回按钮
            case R.id.actionbar_return:
                finish();
                break;
            //隐藏键盘
            case R.id.registered_activity_ll_all:
                HideKeyboardUtil.hideKeyboard(mLlAll, MyRegisteredActivity.this);
                break;
            //获取验证码
            case R.id.registered_activity_tv_code:
                // The phone number is read again on each tap, with surrounding spaces removed, so
                // the request uses whatever the field holds at that moment.
                mPhone = mEtPhone.getText().toString().trim();
                if (mPhone == null || mPhone.length() == 0) {
                    ToastUtil.show(this, "请输入手机号");
                } else {
                    registerCodeMethod();
                }
                break;
            //注册
            case R.id.registered_activity_tv_registered:
                mPhone = mEtPhone.getText().toString().trim();
                mCode = mEtCode.getText().toString().trim();
                mPassword = mEtPassword.getText().toString().trim();
                // Registration is sent only when all three trimmed fields are non-empty; any blank
                // field shows one shared prompt instead.
                if (mPhone == null || mPhone.length() == 0 || mCode == null || mCode.length() == 0
                        || mPassword == null || mPassword.length() == 0) {
                    ToastUtil.show(this, "请输入注册信息");
                } else {
                    registerUserMethod();
                }
                break;
            //服务协议
            case R.id.registered_activity_tv_agreement:
                intent.setClass(this, MyAgreementActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 网络请求结果及计时器消息处理类
     */
    public static class HttpHandler extends Handler {
        /**
         * A weak reference lets a destroyed activity be collected while replies or ticks are still
         * queued; such messages are then dropped by the null check below.
         */
        private WeakReference<MyRegisteredActivity> actRef;

        public HttpHandler(MyRegisteredActivity act) {
            super();
            this.actRef = new WeakReference<MyRegisteredActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final MyRegisteredActivity act = this.actRef.get();
            if (act == null)
                return;
            switch (msg.what) {
                //注册获取验证码网络请求结果处理
                case Constant.TYPE_REGISTER_CODE:
                    act.registerCodeDetails(msg.obj);
                    break;
                //注册网络请求结果处理
                case Constant.TYPE_REGISTER_USER:
                    act.registerUserDetails(msg.obj);
                    break;
                //获取验证码计时器
                case 60:
                    // Trace: the ticks show 59s down to 0s on the counting background. On the next
                    // tick mRecLen is -1, so the -1s text is at once replaced by the original
                    // label and the timer stops, about 61 seconds after the code was sent.
                    act.mTvCode.setText(act.mRecLen + "s");
                    if (act.mRecLen < 0) {
                        // purge drops the cancelled task from the queue. The field keeps the
                        // cancelled timer, and a later getCodeSuccess cancels it again, which has
                        // no effect on an already cancelled Timer.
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
