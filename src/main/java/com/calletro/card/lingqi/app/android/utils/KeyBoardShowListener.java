/*
 * Detects the soft keyboard from global layout changes of the activity's content view. The
 * listener is told only when the state flips, never on every layout pass.
 */
package com.calletro.card.lingqi.app.android.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells when the soft keyboard opens or closes: the visible part of the window shrinks by more
 * than a quarter of the screen.
 */
public class KeyBoardShowListener {

    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean isShow);
    }

    /**
     * Last reported state. It starts false, so a keyboard already open when listening begins is
     * reported on the first layout pass.
     */
    private boolean mShown;

    public void setKeyboardListener(OnKeyboardVisibilityListener listener, Activity activity) {
        View root = activity.findViewById(android.R.id.content);
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int screenHeight = root.getRootView().getHeight();
            // For example, with a root height of 2000 and visible.bottom at 1200, the 800 px gap
            // exceeds 500, so the keyboard counts as shown.
            boolean shown = screenHeight - visible.bottom > screenHeight / 4;
            if (shown != mShown) {
                mShown = shown;
                listener.onVisibilityChanged(shown);
            }
        });
    }
}
