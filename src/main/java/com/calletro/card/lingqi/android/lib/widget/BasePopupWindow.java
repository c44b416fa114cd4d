/*
 * Both constructors pass straight to PopupWindow. The sized one takes pixel sizes or the
 * LayoutParams constants and makes a window that isn't focusable.
 */
package com.calletro.card.lingqi.android.lib.widget;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The app's popup window: built around a content view of a given size, or empty for a view set later.
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(Context context) {
        super(context);
    }

    public BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
