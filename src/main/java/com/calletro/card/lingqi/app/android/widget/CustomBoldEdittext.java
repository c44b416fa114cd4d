/*
 * An EditText whose paint uses fake bold, so every character is drawn bold.
 */
package com.calletro.card.lingqi.app.android.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * An EditText in bold.
 */
public class CustomBoldEdittext extends AppCompatEditText {

    /**
     * Delegates to the two-argument constructor so bold is set in both cases.
     */
    public CustomBoldEdittext(Context context) {
        this(context, null);
    }

    public CustomBoldEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        getPaint().setFakeBoldText(true);
    }
}
