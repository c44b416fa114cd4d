/*
 * Bitmap transformations that each return a new bitmap: blurring at a fitted size through
 * BlurProcessor, scaling by the longest side, circular cropping, rounded corners and PNG encoding.
 * Circular cropping relies on two shared paints. The plain paint draws a circle, and the mask
 * paint's SRC_IN mode then keeps the source pixels only where that circle was drawn. Each call's
 * output bitmap is owned by the caller.
 */
package com.elririo.sdk.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    private static final Paint sPlainPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);

    /**
     * Shared mask paint. Its SRC_IN transfer mode, set in the static block, is what confines the
     * drawn bitmap to the circle.
     */
    private static Paint sMaskPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);

    static {
        sMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    public static Bitmap blurScaled(Context ctx, Bitmap bitmap, int destinationWidth, int destinationHeight) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();

        int scaledWidth = width;
        int scaledHeight = height;

        // Fits the bitmap inside the destination using the smaller scale factor, keeping the
        // aspect ratio. For example, 400x200 into 100x100 gives a scale of 0.25 and a size of
        // 100x50.
        if ((width != destinationWidth) || (height != destinationHeight)) {
            final float widthScale = destinationWidth / (float) width;
            final float heightScale = destinationHeight / (float) height;
            final float scale = Math.min(widthScale, heightScale);
            scaledWidth = Math.round(width * scale);
            scaledHeight = Math.round(height * scale);
        }

        // The blur radius is fixed at 25.
        return BlurProcessor.getInstance().blur(ctx, bitmap, 25, scaledWidth, scaledHeight);
    }


    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth) {
        int finalWidth = bitmap.getWidth();
        int finalHeight = bitmap.getHeight();

        // Scales so that the longer side equals maxWidth. For example, 800x400 with maxWidth 200
        // gives a ratio of 2.0 and a size of 200x100, while a square takes the else branch and
        // gives 200x200. The other side is truncated, and images smaller than maxWidth are
        // enlarged.
        final float ratio = 1.0f * finalWidth / finalHeight;
        if (ratio > 1.0f) {
            finalWidth = maxWidth;
            finalHeight = (int) (finalWidth / ratio);
        } else {
            finalHeight = maxWidth;
            finalWidth = (int) (finalHeight * ratio);
        }
        return Bitmap.createScaledBitmap(bitmap, finalWidth, finalHeight, true);

    }

    public static Bitmap cropToCircle(Bitmap bitmap, int width, int height) {
        // The output is a square whose side is the smaller of width and height; cornerRadius holds
        // that side length, not a radius.
        final float cornerRadius = Math.min(width, height);
        final float radius = cornerRadius / 2.0f;
        final int bitmapWidth = bitmap.getWidth();
        final int bitmapHeight = bitmap.getHeight();

        // Uses a center-crop scale: the larger factor makes the bitmap cover the whole square. For
        // example, 200x100 into a side of 50 gives a scale of 0.5, a size of 100x50, left -25 and
        // top 0, so both sides overflow equally.
        final float scale = Math.max(cornerRadius / bitmapWidth, cornerRadius / bitmapHeight);
        final float scaledWidth = scale * bitmapWidth;
        final float scaledHeight = scale * bitmapHeight;
        final float left = (cornerRadius - scaledWidth) / 2;
        final float top = (cornerRadius - scaledHeight) / 2;
        final RectF rect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        Bitmap output = Bitmap.createBitmap((int) cornerRadius, (int) cornerRadius, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        // The circle must be drawn before the bitmap. SRC_IN then paints the bitmap only over the
        // circle's pixels, which leaves the corners transparent.
        canvas.drawCircle(radius, radius, radius, sPlainPaint);
        canvas.drawBitmap(bitmap, null, rect, sMaskPaint);
        canvas.setBitmap(null);

        return output;
    }

    /**
     * 将Bitmap转换为Png
     *
     * @param bytes Bitmap
     * @return byte数组
     */
    public static byte[] bitmapToPngBytes(Bitmap bytes) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bytes.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return bos.toByteArray();
    }

    public static Bitmap roundCorners(Bitmap bitmap, int roundCorner) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // 必须设置为透明，否则圆角外面部分会变成黑色，导致下面透明不起效果的情况
        output.setHasAlpha(true);
        // With CLAMP tiling and a rectangle the same size as the source, pixels map one to one, so
        // only the corners are clipped.
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(bitmapShader);
        // 矩形
        final RectF rectF = new RectF(0, 0, output.getWidth(), output.getHeight());
        // 相同矩形画圆角矩形
        Canvas canvas = new Canvas(output);
        // Clears the new bitmap to full transparency before drawing, so everything outside the
        // rounded rectangle stays transparent.
        canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
        canvas.drawRoundRect(rectF, roundCorner, roundCorner, paint);

        canvas.setBitmap(null);
        return output;
    }
}
