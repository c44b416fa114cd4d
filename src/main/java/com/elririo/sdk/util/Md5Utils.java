/*
 * Hashes a string into a 32-character lowercase hex MD5 digest. Null or empty input, or MD5 being
 * unavailable, gives an empty string.
 */
package com.elririo.sdk.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {


    /**
     * 获取字符串的MD5值
     *
     * @param res 输入字符串
     * @return MD5 字符串
     */
    public static String md5(String res) {
        if (res == null || res.length() <= 0) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Encodes the input with the platform default charset before hashing.
            byte[] results = md.digest(res.getBytes());
            StringBuilder resultString = new StringBuilder();
            for (byte aResult : results) {
                // Masking with 0xFF maps a negative byte into 0-255, and the padding keeps two
                // digits per byte. For example, byte -1 yields "ff" and byte 10 yields "0a".
                String str = Integer.toHexString(0xFF & aResult);
                if (str.length() == 1) {
                    str = "0" + str;
                }
                resultString.append(str);
            }
            return resultString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


}
