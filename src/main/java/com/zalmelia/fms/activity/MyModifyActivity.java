/*
 * Lets a signed-in user change the password. The submit click reads and trims the old password and
 * both new-password fields; if none is empty, it sends them with the cached login token through
 * HttpRequestService. The reply comes back to a static HttpHandler, which passes
 * TYPE_MODIFY_PASSWORD messages to modifyPasswordDetails. On success the cached login data is
 * deleted, the application is marked logged out and a new LoginActivity replaces the whole task,
 * so the user must sign in again. On failure a message looked up by the response code is shown.
 */
package com.zalmelia.fms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.zalmelia.fms.entity.req.Req_ModifyPassword;
import com.zalmelia.fms.entity.resp.Resp_Login;
import com.zalmelia.fms.entity.resp.Resp_ModifyPassword;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.service.HttpRequestService;
import com.zalmelia.fms.utils.ACache;
import com.zalmelia.fms.utils.HideKeyboardUtil;
import com.zalmelia.fms.utils.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * 修改密码
 *
 */
public class MyModifyActivity extends BaseActivity {

    /**
     * Fields marked with ViewInject stay null until ViewUtils.inject runs in onCreate.
     */
    @ViewInject(R.id.modify_activity_ll_all)
    private LinearLayout mLlAll;
    @ViewInject(R.id.actionbar_title)
    private TextView mTvTitle;
    @ViewInject(R.id.actionbar_return)
    private ImageView mImBack;
    @ViewInject(R.id.modify_activity_et_old_password)
    private EditText mEtOldPassword;
    @ViewInject(R.id.modify_activity_et_new_password_again)
    private EditText mEtNewPasswordAgain;
    @ViewInject(R.id.modify_activity_et_new_password)
    private EditText mEtNewPassword;
    @ViewInject(R.id.modify_activity_tv_ok)
    private TextView mTvOk;

    /**
     * These three are filled from the text fields only on the submit click, just before
     * modifyPasswordMethod reads them.
     */
    String mOldPassword;
    String mNewPassword;
    String mNewPasswordAgain;

    //数据缓存
    private ACache mACache;
    //网络请求结果处理
    private HttpHandler mHttpHandler = new HttpHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_activity);
        ViewUtils.inject(this);
        // The cache must exist before any click can submit, because modifyPasswordMethod reads the
        // token from it.
        mACache = ACache.get(this);
        initView();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        mTvTitle.setText("修改密码");
    }

    /**
     * 修改密码
     */
    private void modifyPasswordMethod() {
        String token = null;
        Resp_Login.Login data = null;
        // The token comes from the Resp_Login.Login object cached under KEY_MY_DATA, and the cache
        // is read twice, once to test and once to use. When nothing is cached, token stays null
        // and the request is still sent with that value.
        if (null != mACache.getAsObject(Constant.KEY_MY_DATA)){
            data = (Resp_Login.Login) mACache.getAsObject(Constant.KEY_MY_DATA);
            token = data.token;
        }
        Req_ModifyPassword modifyPassword = new Req_ModifyPassword();
        modifyPassword.v = Constant.FMS_VERSION;
        modifyPassword.token = token;
        modifyPassword.oldPwd = mOldPassword;
        modifyPassword.newPwd = mNewPassword;
        modifyPassword.confirmPwd = mNewPasswordAgain;
        modifyPassword.sign = "";
        modifyPassword.timeToken = "";
        HttpRequestService.getInstance().doRequestAsync(MyModifyActivity.this, modifyPassword, mHttpHandler);
    }

    /**
     * 修改密码 结果处理
     */
    private void modifyPasswordDetails(Object data) {
        Intent intent = new Intent();
        Resp_ModifyPassword modifyPasswordData = (Resp_ModifyPassword) data;
        if (modifyPasswordData.isSuccess()) {
            // Both cache entries are removed and the login flag is cleared before LoginActivity
            // starts, so the new screen sees a logged-out state.
            mACache.remove(Constant.KEY_MY_DATA);
            mACache.remove(Constant.KEY_MY_IDENTIFIED);
            FMSApplication.getInstance().setLogin(false);
            // Success shows the server's own msg text, while failure uses Constant.getMsgByCode on
            // the code.
            ToastUtil.show(this, modifyPasswordData.msg);
            intent.setClass(this, LoginActivity.class);
            // NEW_TASK combined with CLEAR_TASK empties the existing task, so Back from the login
            // screen cannot reach any screen opened under the old session.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            ToastUtil.show(this, Constant.getMsgByCode(modifyPasswordData.code));
        }
    }

    @OnClick({R.id.actionbar_return, R.id.modify_activity_ll_all, R.id.modify_activity_tv_ok})
    public void ClickMethod(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            //隐藏键盘
            case R.id.modify_activity_ll_all:
                HideKeyboardUtil.hideKeyboard(mLlAll, MyModifyActivity.this);
                break;
            //返回按钮
            case R.id.actionbar_return:
                finish();
                break;
            //提交
            case R.id.modify_activity_tv_ok:
                mOldPassword = mEtOldPassword.getText().toString().trim();
                mNewPassword = mEtNewPassword.getText().toString().trim();
                mNewPasswordAgain = mEtNewPasswordAgain.getText().toString().trim();
                // Whitespace-only input trims to empty and is refused with a toast. Otherwise the
                // two new passwords are sent exactly as trimmed, side by side.
                if (mOldPassword == null || mOldPassword.length() == 0 || mNewPassword == null || mNewPassword.length() == 0 || mNewPasswordAgain == null || mNewPasswordAgain.length() == 0) {
                    ToastUtil.show(this, "请输入修改信息");
                } else {
                    modifyPasswordMethod();
                }
                break;
        }
    }

    /**
     * 网络请求结果处理类
     */
    public static class HttpHandler extends Handler {
        /**
         * The weak reference lets a finished activity be collected while a request is still
         * pending; a message arriving after that is dropped.
         */
        private WeakReference<MyModifyActivity> actRef;

        public HttpHandler(MyModifyActivity act) {
            super();
            this.actRef = new WeakReference<MyModifyActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final MyModifyActivity act = this.actRef.get();
            if (act == null)
                return;
            // Only TYPE_MODIFY_PASSWORD is handled; any other what value falls through and is
            // ignored.
            switch (msg.what) {
                //修改密码网络请求结果处理
                case Constant.TYPE_MODIFY_PASSWORD:
                    act.modifyPasswordDetails(msg.obj);
                    break;


            }
        }
    }
}
