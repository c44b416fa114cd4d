/*
 * Subclasses the support library's pull-to-refresh layout without changing it, so layouts can name
 * it under the SDK's package; both constructors only delegate.
 */
package com.elririo.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The support library's pull-to-refresh layout under the name the SDK's layouts use.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
