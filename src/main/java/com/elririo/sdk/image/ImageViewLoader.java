/*
 * Loads images into ImageViews through the shared CacheManager image manager, then applies round
 * corners, a circle crop or blur before display. Every load overload ends in the ten-argument one,
 * which waits until the view has a size and then calls loadIntoView. loadIntoView derives an MD5
 * key from the model and the transform options, and skips the load when the view's tag already
 * holds that key. It also records a fresh token per view in CURRENT_REQUESTS. On completion only
 * the request whose token is still current may change the image, and the tag is set only once a
 * bitmap is shown.
 */
package com.elririo.sdk.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.elririo.sdk.core.http.Response;
import com.elririo.sdk.util.Md5Utils;
import com.elririo.sdk.util.ViewSizeUtils;

import java.util.Map;
import java.util.WeakHashMap;

/* 图片加载工具 */
public class ImageViewLoader {

    // The latest request per view. Results of earlier requests for the same view are not shown.
    private static final Map<ImageView, Object> CURRENT_REQUESTS = new WeakHashMap<>();

    /**
     * Zero resource ids, overrides and radius mean none: no placeholder or error image, the size
     * taken from the view, and no transform.
     */
    public static void load(final ImageView view, final Object model) {
        load(view, model, 0, 0, 0, 0, 0, false, false, null);
    }

    public static void load(final ImageView view, final Object model, final int roundCornerRadius) {
        load(view, model, 0, 0, 0, 0, roundCornerRadius, false, false, null);
    }

    public static void load(final ImageView view, final Object model, final int placeHolderResId, final int errorResId, final int overrideWidth, final int overrideHeight, final int roundCornerRadius, final boolean toCircle, final boolean toBlur) {
        load(view, model, placeHolderResId, errorResId, overrideWidth, overrideHeight, roundCornerRadius, toCircle, toBlur, null);
    }

    public static void load(final ImageView view, final Object model, final int placeHolderResId, final int errorResId, final int overrideWidth, final int overrideHeight, final int roundCornerRadius, final boolean toCircle, final boolean toBlur, final ImageLoadCallback callback) {
        // If the view is not measured yet, loading waits for the first pre-draw, when its size is
        // known.
        final int previewWidth = view.getWidth();
        final int previewHeight = view.getHeight();
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            loadIntoView(view, model, placeHolderResId, errorResId, overrideWidth, overrideHeight, roundCornerRadius, toCircle, toBlur, previewWidth, previewHeight, callback);
        } else {
            // The listener fires only when the view is about to draw, so a view that is never
            // drawn never loads.
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int width = ViewSizeUtils.getViewWidth(view);
                    int height = ViewSizeUtils.getViewHeight(view);
                    loadIntoView(view, model, placeHolderResId, errorResId, overrideWidth, overrideHeight, roundCornerRadius, toCircle, toBlur, width, height, callback);
                    ViewTreeObserver observer = view.getViewTreeObserver();
                    // Removing a listener from a dead observer throws, hence the check. The
                    // observer is fetched again because the view's current one can differ from the
                    // one the listener was added to.
                    if (observer.isAlive()) {
                        // Removed after the first call so the load runs once, not on every frame.
                        // Returning true lets the draw go ahead.
                        observer.removeOnPreDrawListener(this);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Non-zero override sizes replace the measured size and also become part of the cache key.
     */
    public static void load(final ImageView view, final Object model, final int overrideWidth, final int overrideHeight, final boolean toBlur) {
        load(view, model, 0, 0, overrideWidth, overrideHeight, 0, false, toBlur, null);
    }

    public static void load(final ImageView view, final Object model, final ImageLoadCallback callback) {
        load(view, model, 0, 0, 0, 0, 0, false, false, callback);

    }

    public static void load(final ImageView view, final Object model, final boolean toBlur) {
        load(view, model, 0, 0, 0, 0, 0, false, toBlur, null);
    }

    private static void loadIntoView(final ImageView view, final Object model, final int placeHolderResId, final int errorResId, final int overrideWidth, final int overrideHeight, final int roundCornerRadius, final boolean toCircle, final boolean toBlur, int previewWidth, int previewHeight, final ImageLoadCallback callback) {
        // The key covers the model and every transform, so the same url with a different radius
        // counts as a different image.
        String newTag = cacheKey(model, overrideWidth, overrideHeight, roundCornerRadius, toCircle, toBlur);
        // The tag must be null or a String. A tag of any other type set elsewhere makes this cast
        // throw.
        String oldTag = (String) view.getTag();
        // This view already shows exactly this image, so nothing is reloaded.
        if (newTag.equals(oldTag)) {
            return;
        }
        // The tag is set only on success, so a pending or failed load never blocks a later call
        // with the same key.
        view.setTag(null);
        // 加载默认图
        if (placeHolderResId != 0) {
            view.setImageResource(placeHolderResId);
        } else {
            // With no placeholder the old image is cleared, so a recycled view does not show stale
            // content while loading.
            view.setImageDrawable(null);
        }
        // 回调
        if (callback != null) {
            callback.onLoadStart();
        }
        // An override wins over the measured size. For example, override 0 and a view 300 wide
        // gives 300.
        int width = overrideWidth != 0 ? overrideWidth : previewWidth;
        int height = overrideHeight != 0 ? overrideHeight : previewHeight;
        // A new object each time, compared by identity, so two requests with the same key can
        // still be told apart.
        final Object requestToken = new Object();
        // Putting replaces the view's previous token. The weak keys let the entry go once the view
        // is collected.
        CURRENT_REQUESTS.put(view, requestToken);
        CacheManager.getInstance(view.getContext()).getImageManager().load(model, new Response.Callback<Bitmap>() {
            @Override
            public void onSuccess(Response<Bitmap> response) {
                // 加载图片成功，回调
                Bitmap bitmap = response.getResult();
                // The callback runs before the token check, so it also hears results of requests
                // that a newer one has replaced, and bitmap may be null.
                if (callback != null) {
                    // A callback returning true also leaves the tag unset, so the next call with
                    // the same key loads again.
                    if (callback.onLoadComplete(bitmap)) {
                        // 如果回调返回 true 则不做框架的自动展示
                        return;
                    }
                }
                // 成功加载图片，进行加载
                if (CURRENT_REQUESTS.get(view) != requestToken) {
                    return;
                }
                // The key is rebuilt from the same arguments, so it equals newTag.
                view.setTag(cacheKey(model, overrideWidth, overrideHeight, roundCornerRadius, toCircle, toBlur));
                view.setImageBitmap(transformBitmap(view.getContext(), bitmap, roundCornerRadius, toCircle, toBlur));
            }

            @Override
            public void onError(Response<Bitmap> response) {
                // error 图片展示
                if (CURRENT_REQUESTS.get(view) == requestToken) {
                    if (errorResId != 0) {
                        view.setImageResource(errorResId);
                    } else {
                        view.setImageDrawable(null);
                    }
                }
                // error 回调
                if (callback != null) {
                    callback.onLoadFailed(response.getError());
                }
            }
        }, width, height, view.getScaleType());
    }

    private static Bitmap transformBitmap(Context context, Bitmap bitmap, int roundCornerRadius, boolean toCircle, boolean toBlur) {
        // A null result passes through, and the view is cleared.
        if (bitmap == null) {
            return null;
        }
        Bitmap roundBitmap = bitmap;
        // A radius above zero takes precedence over toCircle. Blur is applied after either one.
        if (roundCornerRadius > 0) {
            // 圆角
            roundBitmap = BitmapUtils.roundCorners(bitmap, roundCornerRadius);
        } else if (toCircle) {
            // 转圆型
            roundBitmap = BitmapUtils.cropToCircle(bitmap, bitmap.getWidth(), bitmap.getHeight());
        }
        // Blur works on the output of the corner step and takes its size, so a circle crop is
        // blurred after cropping.
        if (toBlur) {
            // 模糊
            roundBitmap = BitmapUtils.blurScaled(context, roundBitmap, roundBitmap.getWidth(), roundBitmap.getHeight());
        }
        return roundBitmap;
    }

    /**
     * Only the override sizes enter the key, not the measured size. The same model with the same
     * options in a view of another size therefore matches the tag and is not reloaded.
     */
    private static String cacheKey(Object model, int overrideWidth, int overrideHeight, int roundCornerRadius, boolean toCircle, boolean toBlur) {
        // The model is concatenated by its toString. A url with radius 8 gives
        // "url-overrideWidth:0-overrideHeight:0-radius:8-circle:false-blur:false", which is then
        // hashed with MD5.
        String transform = "-overrideWidth:" + overrideWidth + "-overrideHeight:" + overrideHeight + "-radius:" + roundCornerRadius + "-circle:" + toCircle + "-blur:" + toBlur;
        return Md5Utils.md5(model + transform);
    }

    /**
     * Subclass this to follow a load. Only onLoadComplete must be written; the other two do
     * nothing by default.
     */
    public static abstract class ImageLoadCallback {

        /**
         * Return true to display the bitmap yourself. The loader then sets neither image nor tag,
         * leaving the placeholder or the empty view.
         */
        public abstract boolean onLoadComplete(Bitmap bitmap);

        public void onLoadFailed(Exception e) {

        }

        public void onLoadStart() {
        }
    }

}
