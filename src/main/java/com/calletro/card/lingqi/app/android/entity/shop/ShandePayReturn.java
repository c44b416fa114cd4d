/*
 * One public mutable field with no accessors, null when absent.
 */
package com.calletro.card.lingqi.app.android.entity.shop;

/**
 * data is the cashier order handed to the Sandpay SDK.
 */
public class ShandePayReturn {

    public String data;
}
