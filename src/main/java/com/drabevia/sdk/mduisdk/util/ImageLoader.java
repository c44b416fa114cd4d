/*
 * Loads a URL into an ImageView with Glide, scoped to the application context rather than the
 * view's.
 */
package com.drabevia.sdk.mduisdk.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {

    public static void load(String url, ImageView view) {
        Glide.with(view.getContext().getApplicationContext()).load(url).into(view);
    }
}
