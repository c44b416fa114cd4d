/*
 * Carries two lists of icon entries, each null when absent, which is why HomeFragment checks each
 * list before it updates its grid. Privilege entries reuse every icon field and add one more.
 */
package com.calletro.card.lingqi.app.android.entity.home;

import com.calletro.card.lingqi.app.android.entity.BaseReturn;

import java.util.List;

/**
 * The home page: its privileges and its icons.
 */
public class GetHomePageIndexReturn extends BaseReturn {

    private List<DiscountPrivilegeListBean> discountPrivilegeList;
    private List<SlideFixIconBean> slideFixIconList;

    public List<DiscountPrivilegeListBean> getDiscountPrivilegeList() {
        return discountPrivilegeList;
    }

    public List<SlideFixIconBean> getSlideFixIconList() {
        return slideFixIconList;
    }

    /**
     * An icon with an introduction.
     */
    public static class DiscountPrivilegeListBean extends SlideFixIconBean {

        /**
         * The only field a privilege entry adds to the inherited image, name, subhead and isVip.
         */
        private String introduce;

        public String getIntroduce() {
            return introduce;
        }
    }
}
