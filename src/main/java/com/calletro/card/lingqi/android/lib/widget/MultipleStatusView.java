/*
 * A FrameLayout that inflates each state layout on first use and keeps it by layout id. On every
 * switch it sets each child to VISIBLE or GONE, with layout id 0 standing for the content.
 */
package com.calletro.card.lingqi.android.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import net.base.library.R;

/**
 * Shows either its content (the children from the layout) or one state view: empty, error, loading or
 * no network. The error and no-network views call the retry listener when tapped.
 */
public class MultipleStatusView extends FrameLayout {
    /**
     * State views keyed by layout id. Every other child counts as content.
     */
    private final SparseArray<View> stateViews = new SparseArray<>();
    private OnClickListener onRetryClickListener;

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        onRetryClickListener = listener;
    }

    public void showEmpty() {
        showState(R.layout.lib_status_empty);
    }

    public void showError() {
        showState(R.layout.lib_status_error);
    }

    public void showLoading() {
        showState(R.layout.lib_status_loading);
    }

    public void showNoNetwork() {
        showState(R.layout.lib_status_no_network);
    }

    public void showContent() {
        showState(0);
    }

    private void showState(int layoutId) {
        if (layoutId != 0 && stateViews.get(layoutId) == null) {
            // With attachToRoot false, addView below appends the view as the last child.
            View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
            if (layoutId == R.layout.lib_status_error || layoutId == R.layout.lib_status_no_network) {
                // The listener is read at tap time, so setOnRetryClickListener works whether it is
                // called before or after this view exists.
                view.setOnClickListener(v -> {
                    if (onRetryClickListener != null) {
                        onRetryClickListener.onClick(v);
                    }
                });
            }
            stateViews.put(layoutId, view);
            addView(view);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Content mode shows every child not in stateViews; a state shows only its own view.
            // Example: showLoading then showContent hides the spinner and shows the layout's
            // children again.
            boolean shown = layoutId == 0 ? stateViews.indexOfValue(child) < 0 : child == stateViews.get(layoutId);
            child.setVisibility(shown ? VISIBLE : GONE);
        }
    }
}
