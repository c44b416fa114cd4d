/*
 * Wraps one list of phone numbers as strings, read-only and null when absent.
 */
package com.calletro.card.lingqi.app.android.entity;

import java.util.List;

/**
 * The numbers the user has recharged before.
 */
public class RechargeRecordListBean {

    private List<String> phoneList;

    public List<String> getPhoneList() {
        return phoneList;
    }
}
