/*
 * Pairs the prenticeList entries with their PageBean. Each PrenticeBean holds a name, phone and
 * createTime, read through getters only.
 */
package com.calletro.card.lingqi.app.android.entity;

import java.util.List;

/**
 * One page of the users that registered with the maker's invite code.
 */
public class MakerFirendBean {

    private List<PrenticeBean> prenticeList;
    private PageBean page;

    public List<PrenticeBean> getPrenticeList() {
        return prenticeList;
    }

    public PageBean getPage() {
        return page;
    }

    public static class PrenticeBean {

        private String name;
        private String phone;
        /**
         * Kept as the reply's text, not parsed into a date.
         */
        private String createTime;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
