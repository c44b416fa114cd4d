/*
 * Fetches an image with method 0 and decodes the body into a Bitmap with the requested pixel
 * config, with response caching turned off. When maxWidth or maxHeight is set, decoding takes two
 * passes: read the dimensions only, work out the target size per axis with computeTargetSize, pick
 * a power-of-two inSampleSize with computeSampleSize, decode, then scale to the exact target.
 * Decoding across all instances is serialized on one static lock, and OutOfMemoryError becomes an
 * error response.
 */
package com.elririo.sdk.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.elririo.sdk.core.http.NetworkResponse;
import com.elririo.sdk.core.http.Request;
import com.elririo.sdk.core.http.RequestError;
import com.elririo.sdk.core.http.Response;

public class BitmapRequest extends Request<Bitmap> {
    private static final Object LOCK = new Object();
    private Response.Callback<Bitmap> listener3;
    private final Object listenerLock = new Object();
    private final int maxWidth;
    private final int maxHeight;
    private final ImageView.ScaleType scaleType;
    private final Bitmap.Config config;


    public BitmapRequest(String url, Response.Callback<Bitmap> listener, int maxWidth, int maxHeight, ImageView.ScaleType scaleType, Bitmap.Config config) {
        super(0, url, listener);
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.scaleType = scaleType;
        this.config = config;
        setShouldCache(false);
    }

    /**
     * Picks the largest power of two not above the smaller of the width and height ratios, so the
     * sampled image stays at least the desired size on both axes; e.g. 4000x3000 to 1000x500 gives
     * ratios 4 and 6, so n goes 1, 2, 4 and returns 4, and any ratio under 2 gives 1.
     */
    private static int computeSampleSize(int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
        double wr = (double)actualWidth / (double)desiredWidth;
        double hr = (double)actualHeight / (double)desiredHeight;
        double ratio = Math.min(wr, hr);
        float n = 1.0f;
        while ((n * 2) <= ratio) {
            n = n * 2;
        }
        return (int) n;
    }

    /**
     * Returns the size along the first argument's axis and is called twice with the axes swapped.
     * Both bounds zero keeps the source size, FIT_XY takes the bound or the source size, and a
     * single bound either keeps the aspect ratio from the other axis or is used directly.
     */
    private static int computeTargetSize(int tryWidth, int otherTryHeight, int sourceWidth, int sourceHeight, ImageView.ScaleType scaleType) {
        if (tryWidth == 0 && otherTryHeight == 0) {
            return sourceWidth;
        }
        if (scaleType == ImageView.ScaleType.FIT_XY) {
            return tryWidth == 0 ? sourceWidth : tryWidth;
        }
        if (tryWidth == 0) {
            double ratio = (double)otherTryHeight / (double)sourceHeight;
            return (int) (sourceWidth * ratio);
        }
        if (otherTryHeight == 0) {
            return tryWidth;
        }
        double ratio = (double)sourceHeight / (double)sourceWidth;
        // Cover: grows so the other axis reaches its bound, e.g. source 400x200 into 100x100 gives
        // ratio 0.5, 50 < 100, so width 200; the swapped call keeps height 100.
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            int resizeWidth = tryWidth;
            if (resizeWidth * ratio < otherTryHeight) {
                resizeWidth = (int)(otherTryHeight / ratio);
            }
            return resizeWidth;
        }

        // Fit: shrinks so the other axis stays within its bound; the same 400x200 into 100x100
        // gives width 100 and, from the swapped call with ratio 2, height 50.
        int resizeWidth = tryWidth;
        if (resizeWidth * ratio > otherTryHeight) {
            resizeWidth = (int)(otherTryHeight / ratio);
        }
        return resizeWidth;
    }

    private Response<Bitmap> decodeBitmap(NetworkResponse response) {
        byte[] data = response.data;
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = config;

        Bitmap bitmap = null;
        // With no bounds the image is decoded once at full size.
        if (maxWidth == 0 && maxHeight == 0) {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
        } else {
            // 获取图片原始的尺寸
            decodeOptions.inJustDecodeBounds = true;
            // In this pass no bitmap is returned; only outWidth and outHeight are filled.
            BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
            int actualWidth = decodeOptions.outWidth;
            int actualHeight = decodeOptions.outHeight;

            // 计算图片需要的尺寸
            int desiredWidth = computeTargetSize(maxWidth, maxHeight, actualWidth, actualHeight, scaleType);
            int desiredHeight = computeTargetSize(maxHeight, maxWidth, actualHeight, actualWidth, scaleType);

            // 解码
            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.inSampleSize = computeSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
            Bitmap tempBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
            // createScaledBitmap makes a new bitmap here because the size differs, so the sampled
            // one can be recycled.
            if (tempBitmap != null && (tempBitmap.getWidth() != desiredWidth || tempBitmap.getHeight() != desiredHeight)) {
                bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
                tempBitmap.recycle();
            } else {
                bitmap = tempBitmap;
            }
        }
        if (bitmap == null) {
            return Response.fromError(new RequestError("can't parse bitmap"));
        } else {
            return Response.fromResult(bitmap);
        }
    }

    @Override
    public Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        Response<Bitmap> parsed;
        // The lock is static, so at most one decode runs at a time across all instances, and
        // returning from inside the block still releases it.
        synchronized (LOCK) {
            try {
                parsed = decodeBitmap(response);
            } catch (OutOfMemoryError e) {
                return  Response.fromError(new RequestError("out of memory"));
            }
        }
        return parsed;
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (listenerLock) {
            listener3 = null;
        }
    }

    /**
     * The extra callback is copied under listenerLock and called outside it, so a concurrent
     * cancel either clears it before the read or takes effect after this delivery.
     */
    @Override
    public void deliverResponse(final Response<Bitmap> response) {
        super.deliverResponse(response);
        Response.Callback<Bitmap> listener;
        synchronized (listenerLock) {
            listener = listener3;
        }
        if (listener != null) {
            listener.onSuccess(response);
        }
    }

}
