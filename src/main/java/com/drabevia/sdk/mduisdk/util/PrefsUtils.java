/*
 * Stores and reads int and String values in a named, app-private SharedPreferences file, doing
 * nothing or returning a fixed value when the context is null.
 */
package com.drabevia.sdk.mduisdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {
	public static void saveInt(Context context, String prefsName, String key,
			int value) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(prefsName,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(key, value);
			// commit() writes synchronously on the calling thread.
			editor.commit();
		}
	}

	public static void saveString(Context context, String prefsName,
			String key, String value) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(prefsName,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	public static int getInt(Context context, String prefsName, String key,
			int defaultValue) {
		if (context == null) {
			// A null context yields -1 whatever defaultValue was passed.
			return -1;
		}
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return sp.getInt(key, defaultValue);
	}

	public static String getString(Context context, String prefsName,
			String key, String defaultValue) {
		if (context == null) {
			// A null context yields null rather than defaultValue.
			return null;
		}
		SharedPreferences sp = context.getSharedPreferences(prefsName,
				Context.MODE_PRIVATE);
		return sp.getString(key, defaultValue);
	}
}
