/*
 * A ScrollView with two optional listeners. One receives every vertical scroll offset; the other
 * is told when a downward scroll reaches the bottom of the first child.
 */
package com.calletro.card.lingqi.app.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports each scroll offset and reaching the bottom.
 */
public class CustomScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    public interface OnScrollToBottomListener {
        void onScrollToBottom();
    }

    private OnScrollListener mScrollListener;
    private OnScrollToBottomListener mBottomListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrolListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public void setOnScrollToBottomListener(OnScrollToBottomListener listener) {
        mBottomListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            // Called on every scroll change, up or down, with the new top offset.
            mScrollListener.onScroll(t);
        }
        // Fires only while moving down. For example, with a 1000 px view and a 3000 px child it
        // fires once t reaches 2000, and again on any later downward change there.
        if (mBottomListener != null && t > oldt && getChildCount() > 0
                && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
            mBottomListener.onScrollToBottom();
        }
    }
}
