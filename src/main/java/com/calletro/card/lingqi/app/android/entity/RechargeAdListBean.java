/*
 * Groups three lists of ad entries, each entry holding a title, an image link and a link
 * parameter. The outer holder is not Serializable, but its nested entry type is, so single entries
 * or lists of them can be stored apart from the holder.
 */
package com.calletro.card.lingqi.app.android.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The Serializable import serves only the nested AdListBean. Serializing this outer class itself
 * would throw NotSerializableException.
 */
public class RechargeAdListBean {

    /**
     * The three lists are told apart only by the numeric suffix in their names, and each stays
     * null until set, so callers must check for null before iterating.
     */
    private List<AdListBean> adList13;
    private List<AdListBean> adList12;
    private List<AdListBean> adList11;

    public List<AdListBean> getAdList13() {
        return adList13;
    }

    public void setAdList13(List<AdListBean> adList13) {
        this.adList13 = adList13;
    }

    public List<AdListBean> getAdList12() {
        return adList12;
    }

    public void setAdList12(List<AdListBean> adList12) {
        this.adList12 = adList12;
    }

    public List<AdListBean> getAdList11() {
        return adList11;
    }

    public void setAdList11(List<AdListBean> adList11) {
        this.adList11 = adList11;
    }

    /**
     * Serializable, so that its subclass BannerBean.AdListBean can be cached whole.
     */
    public static class AdListBean implements Serializable {

        /**
         * All three strings default to null, and linkParam is passed through untouched with no
         * parsing here.
         */
        private String title;
        private String imgUrl;
        private String linkParam;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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
