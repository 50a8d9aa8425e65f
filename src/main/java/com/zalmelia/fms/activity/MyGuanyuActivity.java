/*
 * Shows the About screen: a fixed version label and a customer-service phone number read from the
 * ACache store. Tapping the phone row opens the dialer for that number, and tapping the version
 * row only shows a toast.
 */
package com.zalmelia.fms.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalmelia.fms.R;
import com.zalmelia.fms.base.BaseActivity;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.utils.ACache;
import com.zalmelia.fms.utils.ToastUtil;

/**
 * 关于
 *
 */
public class MyGuanyuActivity extends BaseActivity {

    @ViewInject(R.id.actionbar_title)
    private TextView mTvTitle;
    @ViewInject(R.id.actionbar_return)
    private ImageView mImBack;
    @ViewInject(R.id.guanyu_activity_ll_version_number)
    private LinearLayout mLlVersionNumber;
    @ViewInject(R.id.guanyu_activity_ll_customer_phone)
    private LinearLayout mLlCustomerPhone;
    @ViewInject(R.id.guanyu_activity_tv_version_number)
    private TextView mTvVersionNumber;
    @ViewInject(R.id.guanyu_activity_tv_customer_phone)
    private TextView mTvCustomerPhone;
    //数据缓存
    private ACache mACache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guanyu_activity);
        ViewUtils.inject(this);
        // The cache must be obtained before initView, which reads the customer phone from it under
        // KEY_PHONE_CUSTOMER.
        mACache = ACache.get(this);
        initView();
    }

    /**
     * 初始化页面
     */
    private void initView() {
        mTvTitle.setText("关于");
        mTvCustomerPhone.setText(mACache.getAsString(Constant.KEY_PHONE_CUSTOMER));
        // The version shown is a literal in code, not read from package info.
        mTvVersionNumber.setText("1.0.4");
    }

    @OnClick({R.id.actionbar_return, R.id.guanyu_activity_ll_version_number, R.id.guanyu_activity_ll_customer_phone})
    public void ClickMethod(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.actionbar_return:
                finish();
                break;
            //版本更新
            case R.id.guanyu_activity_ll_version_number:
                // No update check is made; this row always shows the same toast.
                ToastUtil.show(this,"当前以经是最新版本");
                break;
            //客服电话
            case R.id.guanyu_activity_ll_customer_phone:
                intent.setAction(Intent.ACTION_VIEW);
                // ACTION_VIEW with a tel: URI opens the dialer with the number filled in but does
                // not place the call. The number is taken from the displayed text, trimmed.
                intent.setData(Uri.parse("tel:" + mTvCustomerPhone.getText().toString().trim()));
                startActivity(intent);
                break;
        }
    }
}
