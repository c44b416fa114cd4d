/*
 * A FrameLayout used as the root of a floating window's layout. setFloatWindow links it to the
 * FloatView that shows it, and the AttributeSet constructor lets it be inflated from XML.
 */
package com.elririo.sdk.cpa.overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root of a floating window's layout, linked to the window that shows it.
 */
public class FloatViewGroup extends FrameLayout {
    private FloatView floatWindow;

    public FloatViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFloatWindow(FloatView floatWindow) {
        this.floatWindow = floatWindow;
    }
}
