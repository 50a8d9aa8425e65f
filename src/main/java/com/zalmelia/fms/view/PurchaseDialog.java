/*
 * Shows view_purchase_dialog in a title-less dialog set up entirely in the constructor. Cancel
 * only dismisses. OK dismisses and then passes the clicked view on to the listener, which must not
 * be null.
 */
package com.zalmelia.fms.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.zalmelia.fms.R;

/**
 * 询问是否放弃本次预约：确定时关闭对话框并回调 listener，取消只关闭对话框。
 */
public class PurchaseDialog extends Dialog {

    public PurchaseDialog(Context context, final View.OnClickListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_purchase_dialog);
        findViewById(R.id.view_purchase_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.view_purchase_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so the dialog is already closing
                // when the listener runs.
                dismiss();
                listener.onClick(v);
            }
        });
    }
}
