// Stand-in for Alibaba Baichuan's AlibcTradeSDK (vendor SDK, not served): nothing to release.
package com.alibaba.baichuan.android.trade;

public class AlibcTradeSDK {
    /**
     * The body is empty in this stub, unlike Baichuan, which releases its SDK here.
     */
    public static void destory() {
    }
}
