/*
 * Holds a list of recharge plans, each with an id, a name and two prices kept as strings. The
 * outer class has only the list getter, so the list is null when the data leaves it out. Each plan
 * also has writable type, imgUrl and linkParam fields, which let code build an extra entry in the
 * same list that the server never sent.
 */
package com.calletro.card.lingqi.app.android.entity;

import java.util.List;

/**
 * The phone-recharge plans.
 */
public class RechargeConfBean {

    private List<RechargePhoneConfListBean> rechargePhoneConfList;

    public List<RechargePhoneConfListBean> getRechargePhoneConfList() {
        return rechargePhoneConfList;
    }

    public static class RechargePhoneConfListBean {

        private int id;
        private String name;
        /**
         * Both prices are text, so any comparison or sum of vipPrice and regularPrice needs
         * parsing first.
         */
        private String vipPrice;
        private String regularPrice;
        /**
         * 1 marks an ad cell that the app adds itself (imgUrl, linkParam).
         */
        private int type;
        private String imgUrl;
        private String linkParam;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getVipPrice() {
            return vipPrice;
        }

        public String getRegularPrice() {
            return regularPrice;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getLinkParam() {
            return linkParam;
        }

        public void setLinkParam(String linkParam) {
            this.linkParam = linkParam;
        }
    }
}
