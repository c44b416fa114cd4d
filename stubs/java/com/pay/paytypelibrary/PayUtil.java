// Stand-in for Sandpay's PayUtil (vendor payment SDK, not served): opens no cashier and pays nothing, so every
// order stays unpaid; it keeps the last request ("Alipay" or "Wxpay" and the data handed in) for tests.
package com.pay.paytypelibrary;

import android.content.Context;

public class PayUtil {
    public static String lastChannel;
    public static String lastData;

    public static void Alipay(Context context, String data) {
        lastChannel = "Alipay";
        lastData = data;
    }

    public static void Wxpay(Context context, String data) {
        lastChannel = "Wxpay";
        lastData = data;
    }
}
