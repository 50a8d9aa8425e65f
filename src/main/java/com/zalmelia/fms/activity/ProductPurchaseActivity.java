/*
 * Shows a form titled "认/申购预约" whose personal and institution sections are switched by two radio
 * buttons, with the personal section shown first. The product-name field is filled from a centered
 * popup list. Leaving through either the title return button or the back key shows a
 * PurchaseDialog, and only its click listener finishes the activity. Views and click handlers are
 * bound by ViewUtils.inject, which has to run before initView simulates the first click.
 */
package com.zalmelia.fms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalmelia.fms.R;
import com.zalmelia.fms.base.BaseActivity;
import com.zalmelia.fms.utils.HideKeyboardUtil;
import com.zalmelia.fms.view.PurchaseDialog;
import com.zalmelia.fms.view.TheIDCardChoosePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品（认）申购预约
 */
public class ProductPurchaseActivity extends BaseActivity {
    /* 活动标题 */
    @ViewInject(R.id.actionbar_title)
    private TextView mTvTitle;
    /* 整体布局 */
    @ViewInject(R.id.purchase_activity_item_ll)
    private LinearLayout mLlAll;
    /* 产品名称 */
    @ViewInject(R.id.purchase_activity_item_et_product_name)
    private EditText mEdProductName;

    /* 个人 */
    @ViewInject(R.id.purchase_activity_item_ll_personal)
    private LinearLayout mLLPersonal;
    /* 机构 */
    @ViewInject(R.id.purchase_activity_item_ll_institutions)
    private LinearLayout mLLInstitutions;

    /**
     * Rebuilt each time the popup opens; the selection listener reads from the same list the popup
     * was built with.
     */
    private List<String> mProductsList;

    /* 个人/机构选择 */
    private RadioButton[] mButtons = new RadioButton[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_activity_item);
        // Must precede initView, because performClick there reaches ClickMethod only once the
        // click handlers are bound.
        ViewUtils.inject(this);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        mTvTitle.setText("认/申购预约");
        mButtons[0] = (RadioButton) findViewById(R.id.purchase_rb_personal);
        mButtons[1] = (RadioButton) findViewById(R.id.purchase_rb_institutions);
        // Checks the personal button and runs ClickMethod for it, so the personal section starts
        // visible and the institution section hidden.
        mButtons[0].performClick();
    }

    @OnClick({R.id.actionbar_return, R.id.purchase_activity_item_ll, R.id.purchase_activity_item_im_up_other
            ,R.id.purchase_rb_personal,R.id.purchase_rb_institutions})
    public void ClickMethod(View v) {
        Intent mIntent = new Intent();
        switch (v.getId()) {
            case R.id.actionbar_return://返回
                // The return button does not close the screen directly; only the dialog's click
                // listener calls finish.
                PurchaseDialog purchaseDialog = new PurchaseDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                purchaseDialog.show();
                break;
            case R.id.purchase_activity_item_ll://隐藏软键盘
                HideKeyboardUtil.hideKeyboard(mLlAll, this);
                break;
            case R.id.purchase_activity_item_im_up_other://产品名称
                productShowPopupWindow();
                break;
            case R.id.purchase_rb_personal://个人
                // The two sections are exclusive: each radio button shows its own section and
                // hides the other.
                mLLPersonal.setVisibility(View.VISIBLE);
                mLLInstitutions.setVisibility(View.GONE);
                break;
            case R.id.purchase_rb_institutions://机构
                mLLPersonal.setVisibility(View.GONE);
                mLLInstitutions.setVisibility(View.VISIBLE);
                break;
        }
    }
    /***** 产品名称 *****/
    private void productShowPopupWindow() {
        mProductsList = new ArrayList<String>();
        // Ten entries, "0" through "9", so each popup position maps directly onto a list index.
        for (int i =0;i<10;i++){
            mProductsList.add(i+"");
        }
        final TheIDCardChoosePopupWindow mProductPopupWindow = new TheIDCardChoosePopupWindow(this, mProductsList);
        // Width comes from a dimension resource; the popup is centered over the whole window.
        int width = getResources().getDimensionPixelSize(R.dimen.popupWindow_width);
        mProductPopupWindow.setWidth(width);
        mProductPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        mProductPopupWindow.setShowPopupWindowListener(new TheIDCardChoosePopupWindow.ShowPopupWindowListener() {

            @Override
            public void selectItem( int position) {
                // Writes the chosen entry into the product-name field and closes the popup.
                mEdProductName.setText(mProductsList.get(position));
                mProductPopupWindow.dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Mirrors the return button; ProductPurchaseActivity.this is needed because a plain
            // this here would be the listener.
            PurchaseDialog purchaseDialog = new PurchaseDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProductPurchaseActivity.this.finish();
                }
            });
            purchaseDialog.show();
            // consume the back key so the activity waits for the dialog's confirmation
            return true;
        }
        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

}
