/*
 * Blurs a bitmap on the device with RenderScript's intrinsic Gaussian blur after resizing it to
 * the requested size. The single, lazily created instance holds no state. Each call builds and
 * destroys its own RenderScript context, script and allocations, so nothing is kept between calls.
 */
package com.elririo.sdk.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Scales a bitmap and blurs it with RenderScript.
 */
public class BlurProcessor {

    private static BlurProcessor sInstance;

    public static BlurProcessor getInstance() {
        // Double-checked locking, so only the first caller creates the instance.
        if (sInstance == null) {
            synchronized (BlurProcessor.class) {
                if (sInstance == null) {
                    sInstance = new BlurProcessor();
                }
            }
        }
        return sInstance;
    }

    private BlurProcessor() {
    }


    public Bitmap blur(Context ctx, Bitmap bitmap, float radius, int scaledWidth, int scaledHeight) {

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
        // Separate input and output bitmaps back the two allocations the blur reads from and
        // writes to.
        Bitmap bitmapCopy = Bitmap.createBitmap(scaledBitmap);

        RenderScript renderScript = RenderScript.create(ctx);
        // U8_4 matches four 8-bit channels per pixel, as in ARGB_8888 bitmaps.
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));

        Allocation inputAllocation = Allocation.createFromBitmap(renderScript, scaledBitmap);
        Allocation outputAllocation = Allocation.createFromBitmap(renderScript, bitmapCopy);

        //Set blur radius
        if (Build.VERSION.SDK_INT >= 17) {
            // setRadius accepts values greater than 0 and up to 25. The 25 passed by BitmapUtils
            // is the maximum.
            scriptIntrinsicBlur.setRadius(radius);
        }
        scriptIntrinsicBlur.setInput(inputAllocation);
        scriptIntrinsicBlur.forEach(outputAllocation);
        // Copies the blurred pixels back into the bitmap that is returned to the caller.
        outputAllocation.copyTo(bitmapCopy);

        // Releases the native resources on every call.
        inputAllocation.destroy();
        outputAllocation.destroy();
        scriptIntrinsicBlur.destroy();
        renderScript.destroy();

        return bitmapCopy;
    }

}
