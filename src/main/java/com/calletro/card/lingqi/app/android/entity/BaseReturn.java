/*
 * Holds only msg. Subclasses add each reply's own fields and share msg through getMsg.
 */
package com.calletro.card.lingqi.app.android.entity;

import java.io.Serializable;

/**
 * Common parent of the server's replies: msg is the text the app shows as a toast.
 */
public class BaseReturn implements Serializable {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
