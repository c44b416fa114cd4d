package com.elririo.sdk.widget.gallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

public class GalleryBuilder {
    private Activity context;
    private Rect sourceBounds;
    private ArrayList<String> imageUrls = new ArrayList<>();
    private int selectedPosition;

    private GalleryBuilder(Activity context) {
        this.context = context;
    }

    public static GalleryBuilder from(Activity mainActivity) {
        return new GalleryBuilder(mainActivity);
    }

    public GalleryBuilder setSourceView(View shareImageView) {
        int[] location = new int[2];
        shareImageView.getLocationInWindow(location);
        // Bounds are in window coordinates, e.g. a 100x50 view at (20, 300) gives Rect(20, 300,
        // 120, 350); the gallery later shifts them by its own top offset.
        sourceBounds = new Rect(location[0], location[1], location[0] + shareImageView.getWidth(), location[1] + shareImageView.getHeight());
        return this;
    }

    public GalleryBuilder setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        return this;
    }

    public GalleryBuilder setImageUrls(String... imageUrls) {
        // Each call replaces the previous list; a null or empty call leaves it empty, and start()
        // then does nothing.
        this.imageUrls.clear();
        if (imageUrls != null && imageUrls.length > 0) {
            this.imageUrls.addAll(Arrays.asList(imageUrls));
        }
        return this;
    }

    public void start() {
        if (imageUrls != null && imageUrls.size() > 0) {
            Intent intent = new Intent(context, GalleryActivity.class);
            intent.putStringArrayListExtra("image_urls", imageUrls);
            // sourceBounds stays null unless setSourceView was called; the gallery then animates
            // from an empty rect.
            intent.putExtra("rect", sourceBounds);
            intent.putExtra("selected_position", selectedPosition);
            context.startActivity(intent);
            // Zero transitions let the gallery's own zoom-in animation replace the system activity
            // transition.
            context.overridePendingTransition(0, 0);
        } else {
            Log.d("GalleryBuilder", "please load imageUrl first");
        }
    }
}
