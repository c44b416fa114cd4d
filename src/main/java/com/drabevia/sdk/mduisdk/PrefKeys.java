/*
 * Holds the prefs key name for the theme color.
 */
package com.drabevia.sdk.mduisdk;

public class PrefKeys {
    public static String themeColor = "theme_color";
}
