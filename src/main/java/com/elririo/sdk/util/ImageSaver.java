/*
 * Works on the bitmap an ImageView currently shows. extractUrl decodes a QR code from it with
 * ZXing. saveImage inserts it into the MediaStore gallery and tells the user the outcome by toast.
 * Both give up when the drawable is not a BitmapDrawable, and readImage and save are aliases.
 */
package com.elririo.sdk.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.elririo.sdk.ui.util.ToastHelper;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Saves the picture an ImageView shows into the gallery.
 */
public class ImageSaver {

    /**
     * The link a picture carries as a QR code, or null.
     */
    public static String extractUrl(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // The whole bitmap is copied at one int per pixel, so 1000 by 1000 needs a 4 MB array, and
        // the reader searches all of it.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    public static String readImage(ImageView view) {
        return extractUrl(view);
    }

    public static void saveImage(ImageView view, String url) {
        Drawable drawable = view.getDrawable();
        boolean saved = false;
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // The title is the URL's file name. A null return from insertImage means the save
            // failed.
            saved = MediaStore.Images.Media.insertImage(view.getContext().getContentResolver(),
                    bitmap, FileUtils.getFileName(url), null) != null;
        }
        // The toast says, in Chinese, either that the image was saved to the album or that saving
        // failed.
        ToastHelper.showToast(view.getContext(), saved ? "已保存到相册" : "保存失败");
    }

    public static void save(ImageView view, String url) {
        saveImage(view, url);
    }
}
