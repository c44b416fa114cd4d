/*
 * Adjusts SwipeRefreshLayout's gesture tests: the top check can come from a chosen view, and
 * intercepting stops for drags that are more sideways than vertical.
 */
package com.calletro.card.lingqi.android.lib.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pull-to-refresh around a page with a horizontal pager (banner): sideways drags are left to the pager,
 * and the pull starts only when the view given to setScroller is at its top.
 */
public class VpSwipeRefresh extends SwipeRefreshLayout {
    private View scroller;
    private float startX;
    private float startY;

    public VpSwipeRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroller(View scroller) {
        this.scroller = scroller;
    }

    @Override
    public boolean canChildScrollUp() {
        // canScrollVertically(-1) stays true while the view isn't at its top, and that blocks the
        // pull.
        return scroller != null ? scroller.canScrollVertically(-1) : super.canChildScrollUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startX = ev.getX();
            startY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - startX) > Math.abs(ev.getY() - startY)) {
            // Example: 30 px right and 10 px down is sideways, so the child keeps the move. A tie
            // goes to super.
            return false;
        }
        // DOWN still reaches super, so it records where the gesture started.
        return super.onInterceptTouchEvent(ev);
    }
}
