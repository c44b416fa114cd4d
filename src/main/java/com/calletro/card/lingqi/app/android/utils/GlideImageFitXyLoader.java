/*
 * Uses GlideImageLoader's loading unchanged and only swaps the scale type for FIT_XY.
 */
package com.calletro.card.lingqi.app.android.utils;

import android.widget.ImageView;

/**
 * Banner pages through Glide, stretched to the page.
 */
public class GlideImageFitXyLoader extends GlideImageLoader {

    @Override
    ImageView.ScaleType scaleType() {
        return ImageView.ScaleType.FIT_XY;
    }
}
