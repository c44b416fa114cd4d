package com.calletro.card.lingqi.app.android.entity;

import java.util.ArrayList;

/**
 * An index reply: BaseReturn's msg plus recommendList, a list of ProductListBean entries.
 */
public class GetIndexReturn extends BaseReturn {

    private ArrayList<ProductListBean> recommendList;

    public ArrayList<ProductListBean> getRecommendList() {
        return recommendList;
    }
}
