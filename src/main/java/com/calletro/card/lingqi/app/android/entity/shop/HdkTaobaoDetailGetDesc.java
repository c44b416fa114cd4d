/*
 * Nests the HTML string one level down, so a reader checks both data and pcDescContent for null
 * before using it.
 */
package com.calletro.card.lingqi.app.android.entity.shop;

/**
 * The description page of a Taobao item as HTML.
 */
public class HdkTaobaoDetailGetDesc {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String pcDescContent;

        public String getPcDescContent() {
            return pcDescContent;
        }
    }
}
