/*
 * Adds a view to an activity's content frame at a start position and handles its touches. A move
 * past the touch slop drags it, clamped to the parent. Releasing without a drag counts as a click.
 * Releasing after a drag slides it to the nearer side edge when needNearEdge is set. Touch state
 * lives in fields set on ACTION_DOWN and read by the later events.
 */
package com.calletro.card.lingqi.app.android.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A floating view over an activity's content that the finger can drag; a tap without a drag
 * still clicks it, and with needNearEdge it settles at the nearer side edge on release.
 */
public class SonnyJackDragView {

    private final Builder mBuilder;
    /**
     * Finger position at ACTION_DOWN and the view's position at that time. Every move is measured
     * from these, not from the previous event.
     */
    private float mDownX, mDownY, mStartX, mStartY;
    /**
     * Reset on each ACTION_DOWN. Once set, it stays on for the rest of that gesture.
     */
    private boolean mDragging;

    private SonnyJackDragView(Builder builder) {
        mBuilder = builder;
        View view = builder.view;
        // The view is made square, size by size in pixels. With size left at 0 it takes no space.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(builder.size, builder.size);
        // The activity and view must be set on the builder. The content frame is a FrameLayout,
        // hence the matching layout params.
        ViewGroup content = builder.activity.findViewById(android.R.id.content);
        content.addView(view, params);
        view.setX(builder.defaultLeft);
        view.setY(builder.defaultTop);
        view.setOnTouchListener(this::onTouch);
    }

    @SuppressLint("ClickableViewAccessibility")
    private boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mStartX = view.getX();
                mStartY = view.getY();
                mDragging = false;
                // Returning true claims the gesture, so this view receives the following move and
                // up events.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                // Once the slop is passed the view follows every move, even back inside the slop.
                // For example, with a slop of 16 px a 10 px jitter doesn't start a drag.
                if (mDragging || Math.abs(dx) > slop || Math.abs(dy) > slop) {
                    mDragging = true;
                    View parent = (View) view.getParent();
                    // Clamped so the view stays fully inside the parent. For example, with a 1080
                    // px parent and a 150 px view, x stays within 0..930.
                    view.setX(Math.max(0, Math.min(parent.getWidth() - view.getWidth(), mStartX + dx)));
                    view.setY(Math.max(0, Math.min(parent.getHeight() - view.getHeight(), mStartY + dy)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    // A tap never moved the view, so it is turned into a normal click and ordinary
                    // click listeners still work.
                    view.performClick();
                } else if (mBuilder.needNearEdge) {
                    int parentWidth = ((View) view.getParent()).getWidth();
                    // The view's centre decides the side. For example, in a 1080 px parent a view
                    // centred at 500 goes to x = 0, and one centred at 600 goes to 1080 minus its
                    // width.
                    boolean left = view.getX() + view.getWidth() / 2f < parentWidth / 2f;
                    view.animate().x(left ? 0 : parentWidth - view.getWidth()).start();
                }
                return true;
            default:
                // Other actions, including cancel, are not handled and leave the view where it is.
                return false;
        }
    }

    /**
     * Collects settings and builds the drag view. build adds the view at once, so it must be
     * called after the activity has its content.
     */
    public static class Builder {
        private Activity activity;
        private int defaultLeft;
        private int defaultTop;
        /**
         * Off by default, so the view stays where the finger leaves it.
         */
        private boolean needNearEdge;
        private int size;
        private View view;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setDefaultLeft(int defaultLeft) {
            this.defaultLeft = defaultLeft;
            return this;
        }

        public Builder setDefaultTop(int defaultTop) {
            this.defaultTop = defaultTop;
            return this;
        }

        public Builder setNeedNearEdge(boolean needNearEdge) {
            this.needNearEdge = needNearEdge;
            return this;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public SonnyJackDragView build() {
            // Each build adds the view again. A view that already has a parent can't be added a
            // second time.
            return new SonnyJackDragView(this);
        }
    }
}
