/*
 * A Dialog themed by loadingDialogStyle whose only content is a plain ProgressBar, which spins
 * without showing any amount.
 */
package com.calletro.card.lingqi.android.lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import net.base.library.R;

/**
 * A spinner shown while a network request runs.
 */
public class CustomNetProgressDialog extends Dialog {

    public CustomNetProgressDialog(Context context) {
        super(context, R.style.loadingDialogStyle);
        setContentView(new ProgressBar(context));
    }
}
