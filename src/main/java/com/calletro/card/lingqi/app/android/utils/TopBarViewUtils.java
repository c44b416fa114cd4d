/*
 * Wires a top bar view: its back icon gets the given listener and its title view shows the given
 * text.
 */
package com.calletro.card.lingqi.app.android.utils;

import android.view.View;
import android.widget.TextView;

import com.calletro.card.lingqi.app.android.R;

/**
 * The shared top bar: iv_topbar_back closes the screen through the given listener, tv_topbar_title shows
 * the title.
 */
public class TopBarViewUtils {

    /**
     * The bar must contain both ids. A missing one makes findViewById return null and the call
     * fails.
     */
    public static void initTopBarView(View topBar, View.OnClickListener backListener, String title) {
        topBar.findViewById(R.id.iv_topbar_back).setOnClickListener(backListener);
        ((TextView) topBar.findViewById(R.id.tv_topbar_title)).setText(title);
    }
}
