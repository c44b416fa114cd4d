package com.elririo.sdk.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.elririo.sdk.image2.FileUtils;
import com.elririo.sdk.ui.util.ToastHelper;

/**
 * Saves the picture an ImageView shows into the gallery.
 */
public class ImageSaver {

    /**
     * The link a picture carries, such as a QR code. The build has no QR decoder, so there is none.
     */
    public static String extractUrl(ImageView view) {
        return null;
    }

    public static String readImage(ImageView view) {
        return extractUrl(view);
    }

    public static void saveImage(ImageView view, String url) {
        Drawable drawable = view.getDrawable();
        boolean saved = false;
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            saved = MediaStore.Images.Media.insertImage(view.getContext().getContentResolver(),
                    bitmap, FileUtils.getFileName(url), null) != null;
        }
        ToastHelper.showToast(view.getContext(), saved ? "已保存到相册" : "保存失败");
    }

    public static void save(ImageView view, String url) {
        saveImage(view, url);
    }
}
