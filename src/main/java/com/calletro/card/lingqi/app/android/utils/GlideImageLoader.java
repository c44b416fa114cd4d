/*
 * Banner image loader that sets a scale type and then loads the path with Glide. Subclasses change
 * only the scaleType hook.
 */
package com.calletro.card.lingqi.app.android.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner pages through Glide, cropped to fill the page.
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The scale type is set before the load, so the image is scaled this way from its first
        // frame.
        imageView.setScaleType(scaleType());
        Glide.with(context).load(path).into(imageView);
    }

    /**
     * Package-private hook overridden by GlideImageFitXyLoader.
     */
    ImageView.ScaleType scaleType() {
        return ImageView.ScaleType.CENTER_CROP;
    }
}
