/*
 * Stores each ad's step notes in PreferenceStore as one newline-joined string, under the key
 * task_cache_ followed by the ad id.
 */
package com.elririo.sdk.core.helper;

import android.content.Context;
import android.text.TextUtils;

import com.elririo.sdk.util.PreferenceStore;

import java.util.List;

/**
 * Keeps, per ad, the step notes (the top-level stepList of /details) seen while the task was
 * still unclaimed.
 */
public class TaskCache {

    public static void put(Context context, String adId, List<String> notes) {
        // Example: the notes [a, b] are stored as a and b on two lines. A null or empty list is
        // passed as null instead of an empty string.
        PreferenceStore.getInstance(context).putString("task_cache_" + adId,
                notes == null || notes.isEmpty() ? null : TextUtils.join("\n", notes));
    }

    public static boolean isCached(Context context, String adId) {
        // Checks only whether a value is present; the stored notes are never read back here.
        return PreferenceStore.getInstance(context).getString("task_cache_" + adId) != null;
    }
}
