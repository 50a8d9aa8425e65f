/*
 * Collects a phone number and password, sends them as a login request and, on success, stores the
 * session and restarts the main screen. The account field is prefilled with the phone cached by an
 * earlier successful login. The reply comes back through HttpHandler to loginDetails, which hides
 * the loading overlay that was shown when the request was sent. Back, from either the action bar
 * or the hardware key, reopens MainActivity instead of just closing.
 */
package com.zalmelia.fms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.zalmelia.fms.R;
import com.zalmelia.fms.application.FMSApplication;
import com.zalmelia.fms.base.BaseActivity;
import com.zalmelia.fms.entity.req.Req_Login;
import com.zalmelia.fms.entity.resp.Resp_Login;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.service.HttpRequestService;
import com.zalmelia.fms.utils.ACache;
import com.zalmelia.fms.utils.HideKeyboardUtil;
import com.zalmelia.fms.utils.ToastUtil;

import java.lang.ref.WeakReference;

public class LoginActivity extends BaseActivity {


    @ViewInject(R.id.actionbar_return)
    private ImageView mImBack;
    @ViewInject(R.id.actionbar_title)
    private TextView mTvTitle;
    @ViewInject(R.id.login_activity_et_account)
    private EditText mEtAccount;
    @ViewInject(R.id.login_activity_et_password)
    private EditText mEtPassword;
    @ViewInject(R.id.login_activity_tv_forget_password)
    private TextView mTvForgetPassword;
    @ViewInject(R.id.login_activity_tv_registered)
    private TextView mTvRegistered;
    @ViewInject(R.id.login_activity_tv_login)
    private Button mBtLogin;
    @ViewInject(R.id.login_activity_framelayout_loading)
    private FrameLayout mFrameLoading;
    @ViewInject(R.id.login_activity_circleprogressbar_loading)
    private CircleProgressBar mCircProgress;
    @ViewInject(R.id.login_activity_rl_all)
    private RelativeLayout mRLAll;
    private String mAccountPhone;
    private String mPassword;
    private String mPhone;
    /**
     * Created together with the activity and holding it weakly, so a late reply to a finished
     * screen is dropped.
     */
    private HttpHandler mHttpHandler = new HttpHandler(this);
    private ACache mACache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        ViewUtils.inject(this);
        mACache = ACache.get(this);
        mCircProgress.setColorSchemeResources(R.color.actionbar);
        // The phone that loginDetails caches after a successful login.
        mPhone = mACache.getAsString(Constant.KEY_MY_PHONE);
        initView();
    }


    private void initView() {
        mTvTitle.setText("登录");
        mEtAccount.setText(mPhone);
    }

    @OnClick({R.id.login_activity_tv_forget_password, R.id.login_activity_tv_login, R.id.login_activity_tv_registered, R.id.actionbar_return, R.id.login_activity_rl_all})
    public void ClickMethod(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.actionbar_return:
                // Back opens MainActivity explicitly before finishing, because MainActivity opens
                // this screen with a cleared task and nothing may lie beneath it.
                intent.setClass(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.login_activity_tv_forget_password:
                intent.setClass(this, MyForgotPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.login_activity_tv_login:
                // Both inputs are trimmed, so a password made only of spaces counts as empty.
                mAccountPhone = mEtAccount.getText().toString().trim();
                mPassword = mEtPassword.getText().toString().trim();
                if (mAccountPhone == null || mAccountPhone.length() == 0 || mPassword == null || mPassword.length() == 0) {
                    ToastUtil.show(this, "请输入登录信息！");
                } else {
                    // The overlay is hidden again in loginDetails on every reply that reaches the
                    // activity.
                    mFrameLoading.setVisibility(View.VISIBLE);
                    loginMethod();
                }
                break;
            case R.id.login_activity_tv_registered:
                intent.setClass(this, MyRegisteredActivity.class);
                startActivity(intent);
                break;
            case R.id.login_activity_rl_all:
                HideKeyboardUtil.hideKeyboard(mRLAll, this);
                break;
        }
    }

    private void loginMethod() {
        Req_Login req_Login = new Req_Login();
        req_Login.v = Constant.FMS_VERSION;
        req_Login.phone = mAccountPhone;
        req_Login.password = mPassword;
        req_Login.code = "7788";
        req_Login.timeToken = "";
        req_Login.sign = "";
        HttpRequestService.getInstance().doRequestAsync(this, req_Login, mHttpHandler);
    }

    private void loginDetails(Object object) {
        Intent intent = new Intent();
        // Hidden before the outcome is checked, so both success and failure clear it.
        mFrameLoading.setVisibility(View.GONE);
        Resp_Login resp_Login = (Resp_Login) object;
        Resp_Login.Login data = resp_Login.data;
        if (data == null || !resp_Login.isSuccess()) {
            // A missing data object and a failed status both show the message mapped from the
            // reply code.
            ToastUtil.show(this, Constant.getMsgByCode(resp_Login.code));
        } else {
            // The whole login object is cached under KEY_MY_DATA, where other screens read the
            // token. MainActivity reads the identified flag to gate the product tab.
            mACache.put(Constant.KEY_MY_DATA, data);
            mACache.put(Constant.KEY_MY_IDENTIFIED, data.identified);
            mACache.put(Constant.KEY_MY_PHONE, data.phone);
            /*更新首页缓存*/
            mACache.remove(Constant.KEY_HOME_DATA);
            // MainActivity checks this flag before it opens the product and personal tabs.
            FMSApplication.getInstance().setLogin(true);
            intent.setClass(this, MainActivity.class);
            // Clearing the task removes every earlier screen, so the new MainActivity starts fresh
            // in the logged-in state.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ToastUtil.show(this, "登录成功!");
            // A negative request code delivers no result, so this call behaves like startActivity.
            startActivityForResult(intent, -1);
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent = new Intent();
        // Only the first back event acts; repeats from a held key are skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
        // False is returned for every key, back included, so no key is reported as consumed.
        return false;
    }

    public static class HttpHandler extends Handler {
        private WeakReference<LoginActivity> actRef;

        public HttpHandler(LoginActivity loginActivity) {
            super();
            actRef = new WeakReference<LoginActivity>(loginActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoginActivity act = actRef.get();
            if (act != null) {

                // Only TYPE_LOGIN replies are handled; every other type is ignored.
                switch (msg.what) {
                    case Constant.TYPE_LOGIN:

                        act.loginDetails(msg.obj);

                        break;

                }
            }
        }
    }
}
