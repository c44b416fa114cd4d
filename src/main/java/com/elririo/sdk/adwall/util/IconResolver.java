/*
 * Maps a task level to a drawable resource id from a fixed five-entry table.
 */
package com.elririo.sdk.adwall.util;

import com.elririo.sdk.R;

/**
 * The badge of a task level; 0 (no badge) outside 1 to 5.
 */
public class IconResolver {
    private static final int[] ICONS = {R.drawable.adwall_ic_level_1, R.drawable.adwall_ic_level_2,
            R.drawable.adwall_ic_level_3, R.drawable.adwall_ic_level_4, R.drawable.adwall_ic_level_5};

    public static int resolve(int level) {
        // Level 1 maps to index 0, so level 3 gives adwall_ic_level_3. Level 0 or 6 gives 0, which
        // stands for no drawable.
        return level >= 1 && level <= ICONS.length ? ICONS[level - 1] : 0;
    }
}
