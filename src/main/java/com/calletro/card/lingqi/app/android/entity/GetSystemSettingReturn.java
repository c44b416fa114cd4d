/*
 * Adds a download link, a contact number and a client version to BaseReturn, all plain strings
 * with no logic in their accessors.
 */
package com.calletro.card.lingqi.app.android.entity;

public class GetSystemSettingReturn extends BaseReturn {
    /**
     * None of these fields has an initialiser, so each getter returns null until its setter runs.
     */
    private String downloadUrl;
    private String tel;
    private String clientVersion;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }
}
