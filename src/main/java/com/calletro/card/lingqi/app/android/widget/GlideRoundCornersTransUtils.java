/*
 * Glide transformation that centre-crops to the target size and draws the result as a rounded
 * rectangle. For TOP it squares off the bottom corners. equals, hashCode and the disk-cache key
 * all come from radius and corner type, so Glide reuses cached results only for matching settings.
 */
package com.calletro.card.lingqi.app.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation: centre-crop, then round all corners or only the top two.
 */
public class GlideRoundCornersTransUtils extends BitmapTransformation {

    public enum CornerType {
        ALL, TOP
    }

    private final float radius;
    private final CornerType cornerType;

    public GlideRoundCornersTransUtils(Context context, float radius, CornerType cornerType) {
        this.radius = radius;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first makes the rounded shape cover the whole output, with no empty bands.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The crop is painted through a shader, so the rounded shape is filled with the image
        // itself.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        if (cornerType == CornerType.TOP) {
            // Repaints everything below the first radius pixels, covering the two lower rounded
            // corners. For example, with radius 20 the bottom corners become square and only the
            // top two stay round.
            canvas.drawRect(0, radius, width, height, paint);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Glide compares transformations to decide cache hits, so both fields must match.
        return o instanceof GlideRoundCornersTransUtils && ((GlideRoundCornersTransUtils) o).radius == radius
                && ((GlideRoundCornersTransUtils) o).cornerType == cornerType;
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The same key string feeds the disk cache. Changing key() invalidates earlier cached
        // results.
        messageDigest.update(key().getBytes(StandardCharsets.UTF_8));
    }

    private String key() {
        return "GlideRoundCornersTransUtils" + radius + cornerType;
    }
}
