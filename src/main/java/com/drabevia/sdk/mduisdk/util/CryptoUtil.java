/*
 * Encrypts a string with AES under the fixed KEY and Base64-encodes the result on one line. Any
 * failure returns "".
 */
package com.drabevia.sdk.mduisdk.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the reports' sign parameter: AES/ECB/PKCS5Padding, Base64. The service's real key isn't
 * in the tree; KEY is a placeholder like the SDK's other YOUR_* keys.
 */
public class CryptoUtil {
    private static final String KEY = "YOUR_SIGN_KEY_16";

    public static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // AES needs a 16, 24 or 32-byte key; any other length makes init throw, and encrypt
            // then returns "".
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
            // NO_WRAP keeps the output on one line, so it can be sent as a single parameter.
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            // Every exception, including a null text, becomes "". Callers can't tell a failure
            // from an encrypted value.
            return "";
        }
    }
}
