/*
 * A TextView whose paint uses fake bold, so every character is drawn bold.
 */
package com.calletro.card.lingqi.app.android.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A TextView in bold.
 */
public class CustomBoldTextView extends AppCompatTextView {

    /**
     * Delegates to the two-argument constructor so bold is set in both cases.
     */
    public CustomBoldTextView(Context context) {
        this(context, null);
    }

    public CustomBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setFakeBoldText(true);
    }
}
