/*
 * Wraps Android's Base64 with DEFAULT flags: padded output, with every 3 bytes becoming 4
 * characters.
 */
package com.calletro.card.lingqi.android.lib.utils.image;

import android.util.Base64;

public class Base64Coder {

    /** Base64 in lines of 76 characters, each ended by a line feed. */
    public static String encodeLines(byte[] in) {
        return Base64.encodeToString(in, Base64.DEFAULT);
    }
}
