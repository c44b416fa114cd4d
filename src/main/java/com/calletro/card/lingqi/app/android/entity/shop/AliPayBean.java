/*
 * One read-only string field, null when the reply lacks it.
 */
package com.calletro.card.lingqi.app.android.entity.shop;

/**
 * data is the order string handed to Alipay.
 */
public class AliPayBean {

    private String data;

    public String getData() {
        return data;
    }
}
