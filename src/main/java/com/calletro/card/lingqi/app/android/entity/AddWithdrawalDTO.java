/*
 * Holds a withdrawal's success flag and nickname with getter and setter pairs. Being Serializable,
 * it can travel in a Bundle or an Intent extra.
 */
package com.calletro.card.lingqi.app.android.entity;

import java.io.Serializable;

/**
 * The outcome of a withdrawal. fastjson fills it, so it keeps its setters.
 */
public class AddWithdrawalDTO implements Serializable {

    private boolean success;
    private String nickname;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
