/*
 * Adds three write-only strings to LoginModel; with no getters, they are read only reflectively,
 * for example when the object is serialized.
 */
package com.calletro.card.lingqi.app.android.entity.model;

/**
 * Register request: the login fields plus the VIP card number, its password and the user's name.
 */
public class RegisterModel extends LoginModel {
    private String cardNo;
    /**
     * Held as a plain string, like the other two fields.
     */
    private String pass;
    private String name;

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setName(String name) {
        this.name = name;
    }
}
