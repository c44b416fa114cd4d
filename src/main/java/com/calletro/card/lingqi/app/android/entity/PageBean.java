/*
 * A serializable holder of one page count, read only through its getter.
 */
package com.calletro.card.lingqi.app.android.entity;

import java.io.Serializable;

public class PageBean implements Serializable {

    private int totalPage;

    public int getTotalPage() {
        return totalPage;
    }
}
