/*
 * Builds a title-less dialog from view_notic_dialog. The Builder collects a title, a message and
 * up to two button texts with listeners, and create() then inflates the layout, fills both text
 * views and passes each button through initButton. A button whose text is null is hidden. A button
 * with text sends its clicks to its listener together with the dialog and BUTTON_NEGATIVE or
 * BUTTON_POSITIVE. The click does not dismiss the dialog, so the listener has to do that.
 */
package com.zalmelia.fms.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zalmelia.fms.R;

/**
 * 提示对话框：标题、内容和左右两个按钮，由 Builder 创建。
 */
public class NoticDialog extends Dialog {

    private NoticDialog(Context context) {
        super(context);
    }

    /**
     * Holds the settings until create(). Each setter returns the builder so calls can be chained,
     * and calling the same setter again overwrites the earlier value.
     */
    public static class Builder {
        private Context mContext;
        private String mTitle;
        private String mMessage;
        private String mNegativeText;
        private String mPositiveText;
        private DialogInterface.OnClickListener mNegativeListener;
        private DialogInterface.OnClickListener mPositiveListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        /**
         * Null text hides this button even when a listener is given. Text with a null listener
         * shows a button whose clicks do nothing.
         */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public NoticDialog create() {
            final NoticDialog dialog = new NoticDialog(mContext);
            // This must run before setContentView, because Android rejects window features
            // requested after content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The layout is inflated with no parent, so the layout_ attributes on its root are not
            // applied.
            View layout = LayoutInflater.from(mContext).inflate(R.layout.view_notic_dialog, null);
            dialog.setContentView(layout);
            ((TextView) layout.findViewById(R.id.view_notic_dialog_title)).setText(mTitle);
            ((TextView) layout.findViewById(R.id.view_notic_dialog_message)).setText(mMessage);
            // The which value lets one shared listener tell the two buttons apart.
            initButton(dialog, (Button) layout.findViewById(R.id.view_notic_dialog_negative),
                    mNegativeText, mNegativeListener, DialogInterface.BUTTON_NEGATIVE);
            initButton(dialog, (Button) layout.findViewById(R.id.view_notic_dialog_positive),
                    mPositiveText, mPositiveListener, DialogInterface.BUTTON_POSITIVE);
            return dialog;
        }

        private void initButton(final NoticDialog dialog, Button button, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            // 没有设置的按钮不显示
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener gets the dialog so it can dismiss it, since this click
                        // leaves the dialog open.
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
