/*
 * A name and phone pair with setters on both, so a contact can be filled field by field as it is
 * read.
 */
package com.calletro.card.lingqi.app.android.entity;

/**
 * A contact of the phone book.
 */
public class LocalContactBean {

    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
