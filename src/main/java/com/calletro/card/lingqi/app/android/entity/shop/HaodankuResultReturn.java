/*
 * Two read-only strings; this class does not parse the nested JSON held in result.
 */
package com.calletro.card.lingqi.app.android.entity.shop;

/**
 * result is JSON text that the screens parse again into the bean they need.
 */
public class HaodankuResultReturn {

    private String pid;
    private String result;

    public String getPid() {
        return pid;
    }

    public String getResult() {
        return result;
    }
}
