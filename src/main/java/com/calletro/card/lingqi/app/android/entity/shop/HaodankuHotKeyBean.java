/*
 * Holds a list of entries, each with one keyword string; the list or a keyword may be null when
 * the data lacks it.
 */
package com.calletro.card.lingqi.app.android.entity.shop;

import java.util.List;

/**
 * The hot search words.
 */
public class HaodankuHotKeyBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String keyword;

        public String getKeyword() {
            return keyword;
        }
    }
}
