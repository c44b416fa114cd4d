/*
 * Holds a list of order records whose fields are all read-only strings, except the numeric status
 * code. The outer list getter returns null when the data carries no list, so callers check it
 * before iterating.
 */
package com.calletro.card.lingqi.app.android.entity;

import java.util.List;

/**
 * The user's phone-recharge orders.
 */
public class RechargeOrderBean {

    private List<DtoListBean> dtoList;

    public List<DtoListBean> getDtoList() {
        return dtoList;
    }

    public static class DtoListBean {

        private String orderNo;
        private String createTime;
        private String rechargeConfName;
        private String rechargePhone;
        private String payPrice;
        /**
         * 10 unpaid, 20 recharging, 30 done, 40 failed, 50 cancelled, 60 refunded.
         */
        private int status;

        public String getOrderNo() {
            return orderNo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getRechargeConfName() {
            return rechargeConfName;
        }

        public String getRechargePhone() {
            return rechargePhone;
        }

        public String getPayPrice() {
            return payPrice;
        }

        /**
         * Returns the raw code; a missing value reads as 0, which matches none of the listed
         * states.
         */
        public int getStatus() {
            return status;
        }
    }
}
