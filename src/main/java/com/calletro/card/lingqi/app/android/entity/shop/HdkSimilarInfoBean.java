/*
 * A list of items that reuse the list item's fields unchanged; its DataBean subclass adds nothing.
 */
package com.calletro.card.lingqi.app.android.entity.shop;

import java.util.List;

/**
 * Goods like the one on show.
 */
public class HdkSimilarInfoBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean extends HaodankuItemListBean.DataBean {

    }
}
