/*
 * Settings page that opens the password change page or logs the user out. Logout sends the cached
 * token to the server asynchronously. When HttpHandler receives the logout reply, it clears the
 * cached login, marks the application logged out and restarts the task at LoginActivity.
 */
package com.zalmelia.fms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalmelia.fms.R;
import com.zalmelia.fms.application.FMSApplication;
import com.zalmelia.fms.base.BaseActivity;
import com.zalmelia.fms.entity.req.Req_OutLogin;
import com.zalmelia.fms.entity.resp.Resp_Login;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.service.HttpRequestService;
import com.zalmelia.fms.utils.ACache;

import java.lang.ref.WeakReference;

/**
 * 设置
 *
 */
public class MyShezhiActivity extends BaseActivity {

    @ViewInject(R.id.actionbar_title)
    private TextView mTvTitle;
    @ViewInject(R.id.actionbar_return)
    private ImageView mImBack;

    //数据缓存
    private ACache mACache;
    //网络请求结果处理
    private HttpHandler mHttpHandler = new HttpHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shezhi_activity);
        ViewUtils.inject(this);
        mACache = ACache.get(this);
        initView();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        mTvTitle.setText("设置");
    }

    /**
     * 退出登录
     */
    private void outLoginMethod() {
        String token = null;
        // Without a cached login the token stays null, and the logout request is still sent with
        // it.
        if (mACache.getAsObject(Constant.KEY_MY_DATA) != null) {
            token = ((Resp_Login.Login) mACache.getAsObject(Constant.KEY_MY_DATA)).token;
        }
        Req_OutLogin reqOutLogin = new Req_OutLogin();
        reqOutLogin.v = Constant.FMS_VERSION;
        reqOutLogin.token = token;
        reqOutLogin.timeToken = "";
        reqOutLogin.sign = "";
        HttpRequestService.getInstance().doRequestAsync(MyShezhiActivity.this, reqOutLogin, mHttpHandler);
    }

    /**
     * 退出登录 结果处理：清除登录缓存，清空任务栈后打开登录页
     */
    private void outLoginDetails() {
        Intent intent = new Intent();
        // FMSApplication checks KEY_MY_DATA at startup, so removing it means the next launch skips
        // the token check and starts logged out.
        mACache.remove(Constant.KEY_MY_DATA);
        mACache.remove(Constant.KEY_MY_IDENTIFIED);
        FMSApplication.getInstance().setLogin(false);
        intent.setClass(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity of the current task before LoginActivity
        // starts, so back from the login page cannot reach pages of the logged-out session.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @OnClick({R.id.actionbar_return, R.id.shezhi_activity_ll_modify, R.id.shezhi_activity_tv_out_login})
    public void ClickMethod(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            //返回按钮
            case R.id.actionbar_return:
                finish();
                break;
            //修改密码
            case R.id.shezhi_activity_ll_modify:
                intent.setClass(this, MyModifyActivity.class);
                startActivity(intent);
                break;
            //退出登录
            case R.id.shezhi_activity_tv_out_login:
                outLoginMethod();
                break;
        }
    }

    /**
     * 网络请求结果处理类
     */
    public static class HttpHandler extends Handler {
        private WeakReference<MyShezhiActivity> actRef;

        public HttpHandler(MyShezhiActivity act) {
            super();
            // The page is held weakly so a queued reply cannot keep a closed settings page alive;
            // replies for a collected page are dropped.
            this.actRef = new WeakReference<MyShezhiActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final MyShezhiActivity act = this.actRef.get();
            if (act == null)
                return;
            switch (msg.what) {
                //退出登录网络请求结果处理
                case Constant.TYPE_OUT_LOGIN:
                    // The reply object in msg.obj is not read, so the local logout happens for
                    // every reply of this type, whatever the server answered.
                    act.outLoginDetails();
                    break;
            }
        }
    }
}
