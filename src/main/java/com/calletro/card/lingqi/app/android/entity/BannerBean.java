/*
 * Ad-list reply body: adList holds AdListBean entries, which add a link type and a splash-screen
 * source to the recharge ad's fields.
 */
package com.calletro.card.lingqi.app.android.entity;

import java.util.List;

public class BannerBean {

    private List<AdListBean> adList;

    public List<AdListBean> getAdList() {
        return adList;
    }

    /**
     * A recharge-page ad with how it opens; Serializable, as the splash ad is cached in a file.
     */
    public static class AdListBean extends RechargeAdListBean.AdListBean {

        /**
         * 1 opens linkParam as a web page.
         */
        private int linkType;
        /**
         * Splash source: 1 own image, 2 Pangle, 3 GDT.
         */
        private int splash_screen_type;

        public int getLinkType() {
            return linkType;
        }

        /**
         * Keeps the field's underscore name, so the property reads as splash_screen_type.
         */
        public int getSplash_screen_type() {
            return splash_screen_type;
        }
    }
}
