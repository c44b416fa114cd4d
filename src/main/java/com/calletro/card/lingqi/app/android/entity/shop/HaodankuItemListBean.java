/*
 * Holds one page of goods and the paging values that a caller sends back to get the next page.
 * Each item has an id, a picture, a title, sales, and prices and a coupon amount, all as strings.
 * The detail and similar-goods beans reuse this item shape.
 */
package com.calletro.card.lingqi.app.android.entity.shop;

import java.util.ArrayList;

/**
 * One page of goods; min_id asks for the next page, tb_p carries the search position.
 */
public class HaodankuItemListBean {

    /**
     * Declared as ArrayList, not List, so callers get the concrete type without a cast.
     */
    private ArrayList<DataBean> data;
    /**
     * An int, so it reads 0 rather than null when the reply leaves it out.
     */
    private int min_id;
    private String tb_p;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public int getMin_id() {
        return min_id;
    }

    public String getTb_p() {
        return tb_p;
    }

    /**
     * The base item that HdkDetailBean.DataBean and HdkSimilarInfoBean.DataBean extend.
     */
    public static class DataBean {

        private String itemid;
        private String itempic;
        private String itemtitle;
        private String itemsale;
        /**
         * Prices, sales and coupon amounts are text, so any arithmetic on them needs parsing
         * first.
         */
        private String itemendprice;
        private String couponmoney;
        private String itemprice;

        public String getItemid() {
            return itemid;
        }

        public String getItempic() {
            return itempic;
        }

        public String getItemtitle() {
            return itemtitle;
        }

        public String getItemsale() {
            return itemsale;
        }

        public String getItemendprice() {
            return itemendprice;
        }

        public String getCouponmoney() {
            return couponmoney;
        }

        public String getItemprice() {
            return itemprice;
        }
    }
}
