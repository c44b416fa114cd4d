/*
 * Wraps one detailed item that reuses the list item's fields and adds description and coupon data.
 * Every value is a read-only string, so counts and times must be parsed by the caller.
 */
package com.calletro.card.lingqi.app.android.entity.shop;

/**
 * One goods item with its description and coupon.
 */
public class HdkDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Inherits itemid through itemprice from the list item and adds a description, a second
     * picture and coupon details.
     */
    public static class DataBean extends HaodankuItemListBean.DataBean {

        private String itemdesc;
        private String itempic_copy;
        private String couponnum;
        private String couponexplain;
        /**
         * Epoch seconds.
         */
        private String couponstarttime;
        private String couponendtime;
        private String couponurl;

        public String getItemdesc() {
            return itemdesc;
        }

        public String getItempic_copy() {
            return itempic_copy;
        }

        public String getCouponnum() {
            return couponnum;
        }

        public String getCouponexplain() {
            return couponexplain;
        }

        /**
         * Returns the raw text; for Java's millisecond clock APIs, parse it and multiply by 1000,
         * so "1600000000" becomes 1600000000000.
         */
        public String getCouponstarttime() {
            return couponstarttime;
        }

        public String getCouponendtime() {
            return couponendtime;
        }

        public String getCouponurl() {
            return couponurl;
        }
    }
}
