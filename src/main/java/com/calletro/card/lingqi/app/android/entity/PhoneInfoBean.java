/*
 * Holds three strings behind getters only; with no setters or constructor, the fields stay null
 * unless something sets them by reflection, such as a JSON parser.
 */
package com.calletro.card.lingqi.app.android.entity;

/**
 * Where a phone number is registered, and its carrier.
 */
public class PhoneInfoBean {

    private String province;
    private String city;
    private String operator;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getOperator() {
        return operator;
    }
}
