/*
 * Holds the values that come back with a client version check on top of those inherited from
 * BaseReturn: update text, download and ad links, a contact number, several string flags and a
 * boolean forced-update flag. No getter or setter adds logic; each reads or writes its one field.
 * The first five strings start as "" and the next six as null, so callers must treat the two
 * groups differently when a value was never set.
 */
package com.calletro.card.lingqi.app.android.entity;

public class GetClientVersionReturn extends BaseReturn {
    /**
     * These five strings start as "" rather than null, so their getters return a non-null value
     * unless a setter stores null.
     */
    private String isChange = "";
    private String tel = "";
    private String blackCardUrl = "";
    private String showMarket = "";
    private String checkVersion = "";
    /**
     * These six strings have no initialiser and stay null until set, so callers must null-check
     * them before using string methods.
     */
    private String updateDes;
    private String downloadUrl;
    private String adImageUrl;
    private String clientVersion;
    private String adImageLink;
    private String target;
    /**
     * Defaults to false, so an instance that never received this value reports that no update is
     * forced.
     */
    private boolean mustUpdate = false;

    public String getUpdateDes() {
        return updateDes;
    }

    public void setUpdateDes(String updateDes) {
        this.updateDes = updateDes;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getAdImageUrl() {
        return adImageUrl;
    }

    public void setAdImageUrl(String adImageUrl) {
        this.adImageUrl = adImageUrl;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getAdImageLink() {
        return adImageLink;
    }

    public void setAdImageLink(String adImageLink) {
        this.adImageLink = adImageLink;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getIsChange() {
        return isChange;
    }

    public void setIsChange(String isChange) {
        this.isChange = isChange;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getBlackCardUrl() {
        return blackCardUrl;
    }

    public void setBlackCardUrl(String blackCardUrl) {
        this.blackCardUrl = blackCardUrl;
    }

    public String getShowMarket() {
        return showMarket;
    }

    public void setShowMarket(String showMarket) {
        this.showMarket = showMarket;
    }

    public String getCheckVersion() {
        return checkVersion;
    }

    public void setCheckVersion(String checkVersion) {
        this.checkVersion = checkVersion;
    }

    /**
     * Uses the boolean "is" prefix, so bean tools that follow that convention map this pair to a
     * property named mustUpdate.
     */
    public boolean isMustUpdate() {
        return mustUpdate;
    }

    public void setMustUpdate(boolean mustUpdate) {
        this.mustUpdate = mustUpdate;
    }
}
