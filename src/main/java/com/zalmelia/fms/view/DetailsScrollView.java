/*
 * A ScrollView that shows or hides a floating view as it scrolls, by comparing the scroll offset
 * with the bottom of a top view.
 */
package com.zalmelia.fms.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滚动超过顶部区域 (top) 后显示悬浮的标签栏 (flow)，回到上方时再隐藏。
 */
public class DetailsScrollView extends ScrollView {
    private View mTopView;
    private View mFlowView;

    public DetailsScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void listenerFlowViewScrollState(View top, View flow) {
        mTopView = top;
        mFlowView = flow;
        // One check runs right away, so the floating view matches the current scroll position
        // before any scroll happens.
        checkFlowView(getScrollY());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        checkFlowView(t);
    }

    private void checkFlowView(int scrollY) {
        if (mTopView == null || mFlowView == null) {
            return;
        }
        // top 的底边（在滚动内容中的位置）滚出顶部后，内容里的标签栏也就看不到了
        if (scrollY > 0 && scrollY >= mTopView.getBottom()) {
            mFlowView.setVisibility(View.VISIBLE);
        } else {
            mFlowView.setVisibility(View.GONE);
        }
    }
}
