/*
 * Collects the strings for one feedback submission as plain getter and setter pairs, with no
 * checks on any value.
 */
package com.calletro.card.lingqi.app.android.entity.model;

public class FeedbackAddModel {
    /**
     * Every field starts as an empty string rather than null, so a getter called before its setter
     * returns an empty string and string calls on the result do not throw; a setter given null
     * still stores null.
     */
    private String content = "";
    private String mobile = "";
    private String dev_resolution = "";
    private String dev_net = "";
    private String dev_city = "";
    private String qd_name = "";
    private String app_version = "";
    private String sessionKey = "";

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDev_resolution() {
        return dev_resolution;
    }

    public void setDev_resolution(String dev_resolution) {
        this.dev_resolution = dev_resolution;
    }

    public String getDev_net() {
        return dev_net;
    }

    public void setDev_net(String dev_net) {
        this.dev_net = dev_net;
    }

    public String getDev_city() {
        return dev_city;
    }

    public void setDev_city(String dev_city) {
        this.dev_city = dev_city;
    }

    public String getQd_name() {
        return qd_name;
    }

    public void setQd_name(String qd_name) {
        this.qd_name = qd_name;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }
}
