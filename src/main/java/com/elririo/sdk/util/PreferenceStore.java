/*
 * Wraps one private SharedPreferences file for the SDK. getInstance and get build a new wrapper on
 * every call, so nothing is cached here, but every wrapper reads and writes the same file. Writes
 * go through apply, so they show in memory at once and reach disk asynchronously.
 */
package com.elririo.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own shared preferences.
 */
public class PreferenceStore {
    private final SharedPreferences preferences;

    private PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("adwall_sdk", Context.MODE_PRIVATE);
    }

    public static PreferenceStore getInstance(Context context) {
        return new PreferenceStore(context);
    }

    public static PreferenceStore get(Context context) {
        return getInstance(context);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Returns null, not an empty string, when the key has never been written.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }
}
