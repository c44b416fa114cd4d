/*
 * Wraps one view with its layout params and window manager, and tracks whether the view is
 * currently added, so show and hide can be called repeatedly.
 */
package com.elririo.sdk.cpa.overlay;

import android.view.View;
import android.view.WindowManager;

/**
 * One floating window; shown means added to the window manager.
 */
public class FloatView {
    private final WindowManager windowManager;
    private final View view;
    private final WindowManager.LayoutParams params;
    private boolean showing;

    FloatView(WindowManager windowManager, View view, WindowManager.LayoutParams params) {
        this.windowManager = windowManager;
        this.view = view;
        this.params = params;
    }

    public void show() {
        // Prevents adding the same view twice, which the window manager would reject with an
        // exception.
        if (!showing) {
            windowManager.addView(view, params);
            showing = true;
        }
    }

    public void hide() {
        // Hiding a window that isn't shown does nothing, so OverlayManager.destroy can call it
        // without checking first.
        if (showing) {
            windowManager.removeView(view);
            showing = false;
        }
    }

    public boolean isShowing() {
        return showing;
    }
}
