/*
 * Wraps a Dialog around a view inflated once, at construction. The dialog is made on the first
 * show and then reused, and each show reapplies bottom gravity, full width, height in dp,
 * outside-touch behavior and animation.
 */
package com.calletro.card.lingqi.android.lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.calletro.card.lingqi.android.lib.utils.PixelUtil;

/**
 * A sheet at the bottom of the screen: a dialog in the given style around an inflated layout.
 */
public class BottomView {
    private final Context context;
    private final int style;
    private final View view;
    private Dialog dialog;
    private int animation;

    public BottomView(Context context, int style, int layout) {
        this.context = context;
        this.style = style;
        // Inflated with no parent, so the layout root's layout_ attributes are dropped and the
        // window size set in showBottomView decides the size.
        this.view = LayoutInflater.from(context).inflate(layout, null);
    }

    /** A window animation style, e.g. one that slides the sheet in from the bottom. */
    public void setAnimation(int animation) {
        this.animation = animation;
    }

    public View getView() {
        return view;
    }

    /** Shows the sheet heightDp high, full width; a touch outside it closes it if canceledOnTouchOutside. */
    public void showBottomView(boolean canceledOnTouchOutside, int heightDp) {
        // Made lazily and kept, so later shows reuse it and the view never goes to a second
        // dialog.
        if (dialog == null) {
            dialog = new Dialog(context, style);
            dialog.setContentView(view);
        }
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Example: 300 dp at density 3 gives a sheet 900 pixels high.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtil.dp2px(heightDp, context));
        // 0 keeps the animations from the dialog's style.
        if (animation != 0) {
            window.setWindowAnimations(animation);
        }
        dialog.show();
    }

    public void dismissBottomView() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
