/*
 * Holds the strings gathered for a login as plain getter and setter pairs, covering mobile and
 * mobileCode, inviteCode, appVersion, cityId and three dev-prefixed values. Every field stays null
 * until set, unlike FeedbackAddModel, whose fields start as empty strings, so code reading an
 * unset value here must allow for null.
 */
package com.calletro.card.lingqi.app.android.entity.model;

public class LoginModel {
    private String appVersion;
    private String cityId;
    /**
     * devKey, devType and devUKey are separate fields with no rule tying them together; each is
     * set and read on its own.
     */
    private String devKey;
    private String devType;
    private String devUKey;
    private String inviteCode;
    private String mobile;
    private String mobileCode;
    private String p;

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDevKey() {
        return devKey;
    }

    public void setDevKey(String devKey) {
        this.devKey = devKey;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getDevUKey() {
        return devUKey;
    }

    public void setDevUKey(String devUKey) {
        this.devUKey = devUKey;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobileCode() {
        return mobileCode;
    }

    public void setMobileCode(String mobileCode) {
        this.mobileCode = mobileCode;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }
}
