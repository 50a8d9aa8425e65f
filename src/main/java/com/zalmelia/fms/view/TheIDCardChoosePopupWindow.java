/*
 * Shows the given strings in a ListView, one view_id_card_choose_item row each, inside a popup
 * that wraps its content. A tap reports only the row position to the listener set through
 * setShowPopupWindowListener, so the caller maps it back to its own list. Taps made before a
 * listener is set are ignored, and a tap does not close the popup.
 */
package com.zalmelia.fms.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zalmelia.fms.R;

import java.util.List;

/**
 * 列出若干选项（证件类型、产品名称）的弹出窗口，点中的位置交给 ShowPopupWindowListener。
 */
public class TheIDCardChoosePopupWindow extends PopupWindow {
    /**
     * Null until setShowPopupWindowListener is called, and the item click checks it before use.
     */
    private ShowPopupWindowListener mListener;

    public TheIDCardChoosePopupWindow(Context context, List<String> items) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.view_id_card_choose_popup_window, null);
        ListView listView = (ListView) view.findViewById(R.id.view_id_card_choose_lv);
        // Row positions are indices into items in its given order.
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.view_id_card_choose_item, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (mListener != null) {
                    mListener.selectItem(position);
                }
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 点窗口外面关闭
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.view_popup_bg)));
    }

    /**
     * Can be called after construction or again later. The click reads the field at tap time, so
     * the latest listener wins.
     */
    public void setShowPopupWindowListener(ShowPopupWindowListener listener) {
        mListener = listener;
    }

    public interface ShowPopupWindowListener {
        /**
         * Position is zero-based and matches the index in the list given to the constructor.
         */
        void selectItem(int position);
    }
}
