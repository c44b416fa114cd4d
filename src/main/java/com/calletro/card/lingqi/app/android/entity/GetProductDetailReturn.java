/*
 * Adds a single ProductListBean to the state inherited from BaseReturn; the product stays null
 * until setProduct is called.
 */
package com.calletro.card.lingqi.app.android.entity;

public class GetProductDetailReturn extends BaseReturn {

    private ProductListBean product;

    public ProductListBean getProduct() {
        return product;
    }

    public void setProduct(ProductListBean product) {
        this.product = product;
    }

}
