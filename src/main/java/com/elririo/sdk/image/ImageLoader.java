/*
 * Loads bitmaps from resource ids, files or URL strings, optionally scaled for a target size and
 * scale type, and reports them to callbacks on the main thread. load first checks the bitmap cache
 * under a key built from the model, size and scale type; on a miss it joins an identical in-flight
 * load or starts one, with URLs fetched as a stream through the shared RequestQueue. Streams are
 * decoded on a background pool, and results pass from pendingRequests to batchedRequests, whose
 * callbacks run 50 ms later on the main thread. Both maps are guarded by the ImageLoader monitor.
 */
package com.elririo.sdk.image;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.elririo.sdk.image.disk.BitmapCache;
import com.elririo.sdk.core.http.HttpExecutor;
import com.elririo.sdk.core.http.RequestError;
import com.elririo.sdk.core.http.RequestQueue;
import com.elririo.sdk.core.http.Response;
import com.elririo.sdk.request.StreamRequest;
import com.elririo.sdk.util.Md5Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    private BitmapCache diskCache;

    private Context context;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private RequestQueue requestQueue;

    private HttpExecutor scheduler = new HttpExecutor();

    /**
     * Loads still being fetched or decoded, keyed by the RequestKey string; each entry gathers
     * every callback waiting for that key.
     */
    private HashMap<String, PendingRequest> pendingRequests = new HashMap<>();

    /**
     * Loads with a finished bitmap or error awaiting their delayed main-thread delivery; load
     * still attaches new callbacks to these.
     */
    private HashMap<String, PendingRequest> batchedRequests = new HashMap<>();

    private Handler handler = new Handler(Looper.getMainLooper());


    public ImageLoader(Context context,RequestQueue requestQueue) {
        this.context = context.getApplicationContext();
        this.requestQueue = requestQueue;
        this.diskCache = new BitmapCache(new File(context.getCacheDir(), "xiqu-sdk-bitmap"));
    }

    /**
     * Builds an android.resource URI from the package, type and entry names of the id, or returns
     * null when the id is unknown.
     */
    private static Uri getResourceUri(Resources resources, Integer id) {
        try {
            Uri resourceUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                    + "://" + resources.getResourcePackageName(id)
                    + '/' + resources.getResourceTypeName(id)
                    + '/' + resources.getResourceEntryName(id));
            return resourceUri;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * Only URL-loaded bitmaps are stored in the cache, so resource and file models are decoded
     * again on each load.
     */
    private synchronized void deliverBitmap(RequestKey request, Bitmap bitmap) {
        String cacheKey = request.toString();
        if (request.isUrl()) {
            diskCache.put(cacheKey, bitmap);
        }
        PendingRequest pendingRequest = pendingRequests.remove(cacheKey);
        if (pendingRequest != null) {
            pendingRequest.bitmap = bitmap;
            scheduleDelivery(cacheKey, pendingRequest);
        }
    }

    /**
     * Reads the whole stream into memory first, because bounded decoding needs the bytes twice,
     * once for dimensions and once for pixels; the stream is closed in the finally block whatever
     * the outcome.
     */
    private void deliverBitmapDecode(final RequestKey request, final InputStream inputStream) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
                try {
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        outSteam.write(buffer, 0, len);
                    }
                    byte[] data = outSteam.toByteArray();
                    Bitmap bitmap;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With no target size the image is decoded at full size and not rescaled.
                    if (request.width == 0 && request.height == 0) {
                        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    } else {
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(data, 0, data.length, options);
                        int actualWidth = options.outWidth;
                        int actualHeight = options.outHeight;
                        // A bounds pass that reports -1 means the header could not be read, so the
                        // load fails before any pixels are decoded.
                        if (actualWidth == -1 || actualHeight == -1) {
                            deliverError(request, new RequestError("can't decode model:" + request.model));
                            return;
                        }
                        int desiredWidth;
                        int desiredHeight;
                        // Width and height come from the same method with the axes swapped, so
                        // each call treats its first and third arguments as the axis being sized.
                        desiredWidth = calculateTargetSize(request.width, request.height, actualWidth,
                                actualHeight, request.scaleType);
                        desiredHeight = calculateTargetSize(request.height, request.width, actualHeight,
                                actualWidth, request.scaleType);
                        options.inJustDecodeBounds = false;
                        // The power-of-two sample size shrinks the decode cheaply, and the exact
                        // size is then reached by scaling.
                        options.inSampleSize = calculateInSampleSize(actualWidth, actualHeight,
                                desiredWidth, desiredHeight);
                        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                        // The sampled bitmap is recycled once the scaled copy exists, so only the
                        // copy is delivered.
                        if (bitmap != null && (bitmap.getWidth() != desiredWidth || bitmap.getHeight() != desiredHeight)) {
                            Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, true);
                            bitmap.recycle();
                            bitmap = resizedBitmap;
                        }
                    }
                    if (bitmap == null) {
                        deliverError(request, new RequestError("can't decode model:" + request.model));
                        return;
                    }
                    deliverBitmap(request, bitmap);
                } catch (IOException e) {
                    deliverError(request, e);
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (Exception e) {
                        // Ignore
                    }
                    try {
                        outSteam.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Does nothing if the key is no longer pending, for example after clear.
     */
    private synchronized void deliverError(RequestKey request, Exception error) {
        String cacheKey = request.toString();
        PendingRequest pendingRequest = pendingRequests.remove(cacheKey);
        if (pendingRequest != null) {
            pendingRequest.error = error;
            scheduleDelivery(cacheKey, pendingRequest);
        }
    }

    /**
     * Callers hold the ImageLoader monitor. The 50 ms delay lets load calls with the same key
     * attach to the batched entry before its callbacks run on the main thread.
     */
    private void scheduleDelivery(final String cacheKey, PendingRequest pendingRequest) {
        batchedRequests.put(cacheKey, pendingRequest);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PendingRequest pendingRequest;
                synchronized (ImageLoader.this) {
                    pendingRequest = batchedRequests.remove(cacheKey);
                }
                if (pendingRequest != null) {
                    // Callbacks run outside the monitor, and each receives the same bitmap or the
                    // same error.
                    for (Response.Callback<Bitmap> callback : pendingRequest.callbacks) {
                        if (pendingRequest.error == null) {
                            callback.onSuccess(Response.fromResult(pendingRequest.bitmap));
                        } else {
                            callback.onError(Response.fromError(pendingRequest.error));
                        }
                    }
                }
            }
        }, 50);
    }

    /**
     * Doubles n while twice n still fits in the smaller of the two shrink ratios, giving the
     * largest power of two that keeps both sides at or above the target. For 1000x800 shrunk to
     * 240x200 the ratios are 4.17 and 4.0, so n goes 1, 2, 4 and the result is 4.
     */
    private static int calculateInSampleSize(int actualWidth, int actualHeight,
                                             int desiredWidth, int desiredHeight) {
        double wr = actualWidth / (double) desiredWidth;
        double hr = actualHeight / (double) desiredHeight;
        double ratio = Math.min(wr, hr);
        float n = 1.0f;
        while ((n * 2) <= ratio) {
            n *= 2;
        }
        return (int) n;
    }

    /**
     * Returns the size along one axis, with the other axis of the target passed second. FIT_XY
     * keeps the requested value, substituting the actual size for 0; otherwise a target side of 0
     * keeps the aspect ratio. CENTER_CROP enlarges the side so the image covers the box and other
     * types shrink it to fit inside: a 400x200 image in a 100x100 box becomes 200x100 with
     * CENTER_CROP and 100x50 otherwise.
     */
    private static int calculateTargetSize(int desiredWidth, int desiredHeight, int actualWidth,
                                           int actualHeight, ImageView.ScaleType scaleType) {
        if (desiredWidth == 0 && desiredHeight == 0) {
            return actualWidth;
        }
        if (scaleType == ImageView.ScaleType.FIT_XY) {
            int result = (desiredWidth == 0) ? actualWidth : desiredWidth;
            return result;
        } else {
            if (desiredWidth == 0) {
                return (int) (actualWidth * ((double) desiredHeight / actualHeight));
            }
            if (desiredHeight == 0) {
                return desiredWidth;
            }
            double ratio = (double) actualHeight / (double) actualWidth;
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                if (desiredWidth * ratio < desiredHeight) {
                    desiredWidth = (int) (desiredHeight / ratio);
                }
                return desiredWidth;
            }
            if (desiredWidth * ratio > desiredHeight) {
                desiredWidth = (int) (desiredHeight / ratio);
            }
            return desiredWidth;
        }
    }

    /**
     * Collects the callbacks that asked for one key plus the bitmap or error that completes them;
     * the list is synchronized because load adds to it under the monitor while delivery iterates
     * it on the main thread.
     */
    private static class PendingRequest {
        private Bitmap bitmap;
        private Exception error;
        private List<Response.Callback<Bitmap>> callbacks = Collections.synchronizedList(new ArrayList<Response.Callback<Bitmap>>());

        PendingRequest(String key, Response.Callback<Bitmap> callback) {
            callbacks.add(callback);
        }

        void addCallback(Response.Callback<Bitmap> callback) {
            callbacks.add(callback);
        }
    }


    private static class RequestKey {
        Object model;
        int width;
        int height;
        ImageView.ScaleType scaleType;

        RequestKey(Object model, int width, int height, ImageView.ScaleType scaleType) {
            this.model = model;
            this.width = width;
            this.height = height;
            this.scaleType = scaleType;
        }

        boolean isUrl() {
            return model instanceof String;
        }

        /**
         * Combines the model's string form, the target size and the scale type's ordinal, so
         * scaleType must not be null, and passes the result through Md5Utils.md5; the same model
         * at another size gets its own cache entry and load.
         */
        @Override
        public String toString() {
            String key = model + "-width:"+width + "-height:"+height + "-scaleType:"+scaleType.ordinal();
            return Md5Utils.md5(key);
        }
    }

    /**
     * Calls cancelAll on the handles of URL loads and drops all waiting callbacks, so loads that
     * complete afterwards find no pending entry and report nothing.
     */
    public synchronized void clear() {
        scheduler.cancelAll();
        pendingRequests.clear();
        batchedRequests.clear();
    }

    public synchronized void load(Object model, final Response.Callback<Bitmap> callback, int width, int height, ImageView.ScaleType scaleType) {
        // A null model fails at once on the caller's thread, without going through the main-thread
        // handler.
        if (model == null) {
            callback.onError(Response.fromError(new RequestError("model is null")));
            return;
        }
        final RequestKey key = new RequestKey(model, width, height, scaleType);
        final String cacheKey = key.toString();
        final Bitmap cached = diskCache.get(cacheKey);
        // A cache hit is still posted to the main thread, so it is reported asynchronously like a
        // miss.
        if (cached != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // From disk cache.
                    callback.onSuccess(Response.fromResult(cached));
                }
            });
        } else {
            // An identical load in progress, or one awaiting its batched delivery, gets this
            // callback added instead of starting a second fetch.
            PendingRequest pending = pendingRequests.get(cacheKey);
            if (pending == null) {
                pending = batchedRequests.get(cacheKey);
            }
            if (pending != null) {
                pending.addCallback(callback);
            } else {
                PendingRequest pendingRequest = new PendingRequest(cacheKey, callback);
                // The entry is registered before any source is opened, so the error paths below
                // can find and complete it through deliverError.
                pendingRequests.put(cacheKey, pendingRequest);
                try {
                    InputStream inputStream = null;
                    if (key.model instanceof Integer) {
                        ContentResolver resolver = context.getContentResolver();
                        Resources resources = context.getResources();
                        Uri source = getResourceUri(resources, (Integer) key.model);
                        if (source != null) {
                            inputStream = resolver.openInputStream(source);
                        }
                        if (inputStream == null) {
                            deliverError(key, new RequestError("invalid resource id: " + key.model));
                            return;
                        }
                    } else if (key.model instanceof File) {
                        inputStream = new FileInputStream((File) key.model);
                    } else if (key.model instanceof String) {
                        // URLs are fetched as GET (method code 0) on the request queue; the
                        // returned Cancelable is kept in scheduler for clear, and the stream goes
                        // to deliverBitmapDecode.
                        scheduler.add(requestQueue.add(new StreamRequest(0,
                                (String) key.model, new Response.Callback<InputStream>() {
                            @Override
                            public void onSuccess(Response<InputStream> response) {
                                deliverBitmapDecode(key, response.getResult());
                            }

                            @Override
                            public void onError(Response<InputStream> response) {
                                deliverError(key, response.getError());
                            }
                        })));
                        return;
                    } else {
                        // Any other model type fails through deliverError, which reaches the
                        // callback after the batching delay.
                        deliverError(key, new RequestError("engine not support:" + key.model));
                        return;
                    }
                    deliverBitmapDecode(key, inputStream);
                } catch (Exception e) {
                    deliverError(key, e);
                }
            }
        }
    }
}
