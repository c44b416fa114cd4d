/*
 * A single int code, read-only, and 0 when the reply omits it.
 */
package com.calletro.card.lingqi.app.android.entity;

/**
 * code 100: the goods page opens; 102: the user must first authorize Taobao.
 */
public class ZeroBuyAuthResBean {

    private int code;

    public int getCode() {
        return code;
    }
}
