package com.calletro.card.lingqi.app.android.entity;

import java.util.ArrayList;

/**
 * A product-list reply: BaseReturn's msg plus productList, the ProductListBean entries.
 */
public class GetProductListReturn extends BaseReturn {

    private ArrayList<ProductListBean> productList;

    public ArrayList<ProductListBean> getProductList() {
        return productList;
    }
}
