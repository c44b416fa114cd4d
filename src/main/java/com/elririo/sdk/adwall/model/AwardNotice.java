/*
 * Mutable holder for a notice link, a time and an open type. time is a boxed Long, so it stays
 * null until set, while openType defaults to 0.
 */
package com.elririo.sdk.adwall.model;

public class AwardNotice {

    private String url;
    private Long time;
    private int openType;

    public String getUrl() {
        return url;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getOpenType() {
        return openType;
    }

    public Long getTime() {
        return time;
    }
}
