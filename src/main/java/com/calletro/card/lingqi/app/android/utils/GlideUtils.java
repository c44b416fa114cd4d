/*
 * Thin Glide wrappers that load a URL into an ImageView, either plain or with rounded corners. The
 * request is tied to the view's lifecycle.
 */
package com.calletro.card.lingqi.app.android.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.calletro.card.lingqi.android.lib.utils.PixelUtil;

public class GlideUtils {

    public static void display(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * radius in dp
     */
    public static void displayHasConers(ImageView imageView, String url, int radius) {
        // Converted to pixels first. For example, 8 dp on a density-2 screen rounds the corners by
        // 16 px.
        int px = PixelUtil.dp2px(radius, imageView.getContext());
        Glide.with(imageView).load(url).apply(RequestOptions.bitmapTransform(new RoundedCorners(px))).into(imageView);
    }
}
