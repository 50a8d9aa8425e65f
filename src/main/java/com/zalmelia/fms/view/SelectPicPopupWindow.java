/*
 * Builds a full-width popup from view_select_pic_popup_window. The take-photo and pick-photo
 * buttons share the caller's listener, which receives the clicked button as its argument. Cancel
 * only dismisses the popup, and the popup's size, focus and background are all set in the
 * constructor.
 */
package com.zalmelia.fms.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalmelia.fms.R;

/**
 * 选择头像来源的弹出窗口：拍照、从相册选择（交给 listener）和取消。
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_select_pic_popup_window, null);
        // Both buttons go to the same listener, so the caller has to check which view was clicked.
        view.findViewById(R.id.takePhotoBtn).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.pickPhotoBtn).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.view_select_pic_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable, with a background set, lets Back or a touch
        // outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.view_popup_bg)));
    }
}
