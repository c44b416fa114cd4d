/*
 * Holds the settings for one list request as getter and setter pairs: back, cid, nav, item_type
 * and sort strings, minimum and maximum bounds for several measures, and an int min_id. Every
 * value except min_id is a string this class never parses, so the bounds get no numeric checks,
 * and a min larger than its max is stored as given.
 */
package com.calletro.card.lingqi.app.android.entity.model;

public class HaodankuListModel {

    private String back;
    private String cid;
    private String coupon_max;
    private String coupon_min;
    private String item_type;
    /**
     * min_id is the only primitive field, so it reads 0 until set while every other field stays
     * null; HdkSuperSearchModel keeps its min_id as a String, so moving a value between the two
     * needs a conversion.
     */
    private int min_id;
    private String nav;
    private String price_max;
    private String price_min;
    private String sale_max;
    private String sale_min;
    private String sort;
    /**
     * tkmoney has only a minimum here, while coupon, price, sale and tkrates each have both a _min
     * and a _max field.
     */
    private String tkmoney_min;
    private String tkrates_max;
    private String tkrates_min;

    public String getBack() {
        return back;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCoupon_max() {
        return coupon_max;
    }

    public void setCoupon_max(String coupon_max) {
        this.coupon_max = coupon_max;
    }

    public String getCoupon_min() {
        return coupon_min;
    }

    public void setCoupon_min(String coupon_min) {
        this.coupon_min = coupon_min;
    }

    public String getItem_type() {
        return item_type;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public int getMin_id() {
        return min_id;
    }

    public void setMin_id(int min_id) {
        this.min_id = min_id;
    }

    public String getNav() {
        return nav;
    }

    public void setNav(String nav) {
        this.nav = nav;
    }

    public String getPrice_max() {
        return price_max;
    }

    public void setPrice_max(String price_max) {
        this.price_max = price_max;
    }

    public String getPrice_min() {
        return price_min;
    }

    public void setPrice_min(String price_min) {
        this.price_min = price_min;
    }

    public String getSale_max() {
        return sale_max;
    }

    public void setSale_max(String sale_max) {
        this.sale_max = sale_max;
    }

    public String getSale_min() {
        return sale_min;
    }

    public void setSale_min(String sale_min) {
        this.sale_min = sale_min;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getTkmoney_min() {
        return tkmoney_min;
    }

    public void setTkmoney_min(String tkmoney_min) {
        this.tkmoney_min = tkmoney_min;
    }

    public String getTkrates_max() {
        return tkrates_max;
    }

    public void setTkrates_max(String tkrates_max) {
        this.tkrates_max = tkrates_max;
    }

    public String getTkrates_min() {
        return tkrates_min;
    }

    public void setTkrates_min(String tkrates_min) {
        this.tkrates_min = tkrates_min;
    }
}
