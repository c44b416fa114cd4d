/*
 * Read-only fields for an ad shown in the task dialog. It has no setters, and each getter returns
 * null until the field has been filled.
 */
package com.drabevia.sdk.mduisdk.shouguan.bean;

/** An ad of the task service as the task dialog shows it (filled from the service's JSON). */
public class ShouGuanAdBean {
    private String mMainTitle;
    private String mSubTitle;
    private String mIconUrl;
    private String price;
    private String sign_price_total_exdw;

    public String getMMainTitle() {
        return mMainTitle;
    }

    public String getMSubTitle() {
        return mSubTitle;
    }

    public String getMIconUrl() {
        return mIconUrl;
    }

    public String getPrice() {
        return price;
    }

    public String getSign_price_total_exdw() {
        return sign_price_total_exdw;
    }
}
