/*
 * A read-only entry with an image URL, a name, a subhead and an int VIP flag;
 * DiscountPrivilegeListBean extends it.
 */
package com.calletro.card.lingqi.app.android.entity.home;

/**
 * An icon of the home page; isVip 1 shows the VIP label.
 */
public class SlideFixIconBean {

    private String imgUrl;
    private String name;
    private String subhead;
    /**
     * An int rather than a boolean; it reads 0 when absent.
     */
    private int isVip;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getSubhead() {
        return subhead;
    }

    public int getIsVip() {
        return isVip;
    }
}
