package com.elririo.sdk.adwall.model;

public class AwardNotice {

    private String label;
    /**
     * Boxed, so getTime() returns null until setTime is called.
     */
    private Long time;
    private int count;

    public String getLabel() {
        return label;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getCount() {
        return count;
    }

    public Long getTime() {
        return time;
    }

    // Names used by the detail screen
    public String getUrl() {
        return label;
    }

    public int getOpenType() {
        return count;
    }
}
