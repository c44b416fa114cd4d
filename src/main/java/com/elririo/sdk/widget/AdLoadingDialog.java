package com.elririo.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.elririo.sdk.util.ResourceUtil;

public class AdLoadingDialog extends Dialog {

    private final ImageView loadingView;
    private final Animation rotateAnimation;

    public AdLoadingDialog(Context context) {
        // The dialog style is looked up by name at runtime, so renaming the style resource breaks
        // the dialog without a compile error.
        super(context, ResourceUtil.getStyleId(context, "AdWallCustomDialog"));
        View loadingLayout = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "adwall_dialog_loading"), null, false);

        setContentView(loadingLayout);
        loadingLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                return false;
            }
        });
        loadingView = (ImageView) findViewById(ResourceUtil.getViewId(context, "ad_loading"));
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), ResourceUtil.getAnimId(context, "adwall_anim_progress_rotate"));
        rotateAnimation.setInterpolator(new LinearInterpolator());
        setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch dismisses the dialog; the caller must always dismiss
        // it.
        setCancelable(false);
    }

    @Override
    public void onAttachedToWindow() {
        // The spinner runs only while attached, and detaching clears it so no animation keeps
        // running after dismissal.
        loadingView.startAnimation(rotateAnimation);
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        loadingView.clearAnimation();
        super.onDetachedFromWindow();
    }
}
