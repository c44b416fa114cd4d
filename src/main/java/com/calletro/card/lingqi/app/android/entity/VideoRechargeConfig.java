/*
 * Holds one configuration record as plain JavaBean state: a handful of descriptive strings, an int
 * id and a list of RechargeDetail entries, each of which carries weekly, monthly, quarterly and
 * yearly card ids and price strings. RechargeTypeDetai is a separate holder with one card id, one
 * price pair and a configId, and no field of the outer class refers to it. None of the classes
 * parses, validates or derives anything; every getter returns exactly what its matching setter
 * last stored, and all three implement Serializable so an instance, with its detail list, can be
 * written out whole.
 */
package com.calletro.card.lingqi.app.android.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and instances serialized before such a change then fail to
 * deserialize with InvalidClassException.
 */
public class VideoRechargeConfig implements Serializable{
    private String remark;
    private String createTime;
    private String icon;
    /**
     * id is a primitive int, so it reads as 0 until set, while the String fields stay null.
     */
    private int id;
    private String link;
    private String name;
    /**
     * Stays null until setRechargeDetail is called; nothing here creates an empty list.
     */
    private List<RechargeDetail> rechargeDetail;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it or to its
     * entries, such as toggling selected, are seen through this object.
     */
    public List<RechargeDetail> getRechargeDetail() {
        return rechargeDetail;
    }

    /**
     * Keeps the caller's list reference as given; passing null clears it.
     */
    public void setRechargeDetail(List<RechargeDetail> rechargeDetail) {
        this.rechargeDetail = rechargeDetail;
    }

    /**
     * Must stay Serializable because it is the element type of rechargeDetail; a non-serializable
     * element would make writing the outer object throw NotSerializableException.
     */
    public static class RechargeDetail implements Serializable {
        private String monthCardid;
        /**
         * Prices are kept as strings and never parsed here, so any numeric format check or
         * conversion falls to the code that reads them.
         */
        private String monthPrice;
        private String quaterCardid;
        private String quaterPrice;
        private String sort;
        private String status;
        private String updateTime;
        private String weeklyCardid;
        private String weeklyPrice;
        private String yearCardid;
        private String yearPrice;
        /**
         * Each of the four of-prefixed prices pairs by name with a weekly, monthly, quarterly or
         * yearly price above; this class enforces no rule linking the two values.
         */
        private String ofMonthPrice;
        private String ofQuaterPrice;
        private String ofWeeklyPrice;
        private String ofYearPrice;
        private String rechargeType;
        /**
         * selected starts false and is not transient, so a selection made on an entry travels with
         * it when the entry is serialized.
         */
        private boolean selected=false;

        public String getMonthCardid() {
            return monthCardid;
        }

        public void setMonthCardid(String monthCardid) {
            this.monthCardid = monthCardid;
        }

        public String getMonthPrice() {
            return monthPrice;
        }

        public void setMonthPrice(String monthPrice) {
            this.monthPrice = monthPrice;
        }

        public String getQuaterCardid() {
            return quaterCardid;
        }

        public void setQuaterCardid(String quaterCardid) {
            this.quaterCardid = quaterCardid;
        }

        public String getQuaterPrice() {
            return quaterPrice;
        }

        public void setQuaterPrice(String quaterPrice) {
            this.quaterPrice = quaterPrice;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getWeeklyCardid() {
            return weeklyCardid;
        }

        public void setWeeklyCardid(String weeklyCardid) {
            this.weeklyCardid = weeklyCardid;
        }

        public String getWeeklyPrice() {
            return weeklyPrice;
        }

        public void setWeeklyPrice(String weeklyPrice) {
            this.weeklyPrice = weeklyPrice;
        }

        public String getYearCardid() {
            return yearCardid;
        }

        public void setYearCardid(String yearCardid) {
            this.yearCardid = yearCardid;
        }

        public String getYearPrice() {
            return yearPrice;
        }

        public void setYearPrice(String yearPrice) {
            this.yearPrice = yearPrice;
        }

        public String getOfMonthPrice() {
            return ofMonthPrice;
        }

        public void setOfMonthPrice(String ofMonthPrice) {
            this.ofMonthPrice = ofMonthPrice;
        }

        public String getOfQuaterPrice() {
            return ofQuaterPrice;
        }

        public void setOfQuaterPrice(String ofQuaterPrice) {
            this.ofQuaterPrice = ofQuaterPrice;
        }

        public String getOfWeeklyPrice() {
            return ofWeeklyPrice;
        }

        public void setOfWeeklyPrice(String ofWeeklyPrice) {
            this.ofWeeklyPrice = ofWeeklyPrice;
        }

        public String getOfYearPrice() {
            return ofYearPrice;
        }

        public void setOfYearPrice(String ofYearPrice) {
            this.ofYearPrice = ofYearPrice;
        }

        public String getRechargeType() {
            return rechargeType;
        }

        public void setRechargeType(String rechargeType) {
            this.rechargeType = rechargeType;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Holds a single cardid with one price and one ofPrice, where RechargeDetail holds a set per
     * period; configId is an int like the outer id, and selected again defaults to false.
     */
    public static class RechargeTypeDetai implements Serializable{
        private String cardid;
        private String ofPrice;
        private String price;
        private String name;
        private String totalIcon;
        private int configId;
        private String totalName;
        private boolean selected=false;

        public String getTotalName() {
            return totalName;
        }

        public void setTotalName(String totalName) {
            this.totalName = totalName;
        }

        public String getCardid() {
            return cardid;
        }

        public void setCardid(String cardid) {
            this.cardid = cardid;
        }

        public String getOfPrice() {
            return ofPrice;
        }

        public void setOfPrice(String ofPrice) {
            this.ofPrice = ofPrice;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTotalIcon() {
            return totalIcon;
        }

        public void setTotalIcon(String totalIcon) {
            this.totalIcon = totalIcon;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getConfigId() {
            return configId;
        }

        public void setConfigId(int configId) {
            this.configId = configId;
        }
    }

}
