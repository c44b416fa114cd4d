/*
 * Adds token to BaseReturn's msg; the getter is the only way to read it.
 */
package com.calletro.card.lingqi.app.android.entity;

/**
 * token becomes the session key of the later requests.
 */
public class LoginReturn extends BaseReturn {

    private String token;

    public String getToken() {
        return token;
    }
}
