/*
 * Holds the settings for one keyword search as plain string getter and setter pairs, with no
 * defaults beyond null and no checks on any value.
 */
package com.calletro.card.lingqi.app.android.entity.model;

public class HdkSuperSearchModel {
    private String back;
    /**
     * is_coupon and is_tmall are strings rather than booleans, so whatever flag encoding the
     * caller uses is stored unchanged.
     */
    private String is_coupon;
    private String is_tmall;
    private String keyword;
    private String limitrate;
    /**
     * min_id is a String here, unlike the int min_id in HaodankuListModel, and stays null rather
     * than 0 until set.
     */
    private String min_id;
    private String sort;
    private String startprice;
    private String tb_p;

    public String getBack() {
        return back;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public String getIs_coupon() {
        return is_coupon;
    }

    public void setIs_coupon(String is_coupon) {
        this.is_coupon = is_coupon;
    }

    public String getIs_tmall() {
        return is_tmall;
    }

    public void setIs_tmall(String is_tmall) {
        this.is_tmall = is_tmall;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getLimitrate() {
        return limitrate;
    }

    public void setLimitrate(String limitrate) {
        this.limitrate = limitrate;
    }

    public String getMin_id() {
        return min_id;
    }

    public void setMin_id(String min_id) {
        this.min_id = min_id;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getStartprice() {
        return startprice;
    }

    public void setStartprice(String startprice) {
        this.startprice = startprice;
    }

    public String getTb_p() {
        return tb_p;
    }

    public void setTb_p(String tb_p) {
        this.tb_p = tb_p;
    }
}
