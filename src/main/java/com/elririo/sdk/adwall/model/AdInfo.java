/*
 * A Parcelable holder of one ad's fields. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them, so the two must change together. The three Long counters go
 * through writeValue and readValue, which keep a null separate from a number. Setters fill every
 * field, while getters expose only the id, name, intro, image URL and displayed money, several of
 * them under more than one name.
 */
package com.elririo.sdk.adwall.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ad of the list (/list) or of the recommendations (/recommend).
 */
public class AdInfo implements Parcelable {
    private int type;
    private String adId;
    private String adName;
    private String intro;
    private String imgUrl;
    private String showMoney;
    private String startTime;
    private String stopTime;
    private String adLink;
    private String pageName;
    private String userStatus;
    private String tag;
    private String unit;
    private Long dayCount;
    private Long totalCount;
    private Long longMoney;

    public AdInfo() {
    }

    /**
     * Reads in the same order as writeToParcel. Adding, removing or reordering a field on only one
     * side shifts every later field, and the parcel is then misread.
     */
    protected AdInfo(Parcel in) {
        type = in.readInt();
        adId = in.readString();
        adName = in.readString();
        intro = in.readString();
        imgUrl = in.readString();
        showMoney = in.readString();
        startTime = in.readString();
        stopTime = in.readString();
        adLink = in.readString();
        pageName = in.readString();
        userStatus = in.readString();
        tag = in.readString();
        unit = in.readString();
        // readValue returns null when null was written, so these Long fields keep a missing value
        // apart from zero; readLong has no null.
        dayCount = (Long) in.readValue(Long.class.getClassLoader());
        totalCount = (Long) in.readValue(Long.class.getClassLoader());
        longMoney = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Parcelable requires this field so Android can rebuild an AdInfo, or an array of them, from a
     * parcel.
     */
    public static final Creator<AdInfo> CREATOR = new Creator<AdInfo>() {
        @Override
        public AdInfo createFromParcel(Parcel in) {
            return new AdInfo(in);
        }

        @Override
        public AdInfo[] newArray(int size) {
            return new AdInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the read order of the Parcel constructor: type, then the twelve
        // strings, then dayCount, totalCount and longMoney.
        dest.writeInt(type);
        dest.writeString(adId);
        dest.writeString(adName);
        dest.writeString(intro);
        dest.writeString(imgUrl);
        dest.writeString(showMoney);
        dest.writeString(startTime);
        dest.writeString(stopTime);
        dest.writeString(adLink);
        dest.writeString(pageName);
        dest.writeString(userStatus);
        dest.writeString(tag);
        dest.writeString(unit);
        // writeValue records a type tag before each value, so a null Long comes back as null and
        // not as 0.
        dest.writeValue(dayCount);
        dest.writeValue(totalCount);
        dest.writeValue(longMoney);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public String getAdId() {
        return adId;
    }

    /**
     * getTitle returns adName. getIntro and getDesc return the same intro, and getImage,
     * getImageUrl and getIconUrl all return imgUrl, so changing one of those fields changes every
     * getter that reads it.
     */
    public String getTitle() {
        return adName;
    }

    public String getIntro() {
        return intro;
    }

    public String getDesc() {
        return intro;
    }

    public String getImage() {
        return imgUrl;
    }

    public String getImageUrl() {
        return imgUrl;
    }

    public String getIconUrl() {
        return imgUrl;
    }

    /**
     * Returns the display string showMoney, not the numeric longMoney.
     */
    public String getMoney() {
        return showMoney;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setShowMoney(String showMoney) {
        this.showMoney = showMoney;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setDayCount(Long dayCount) {
        this.dayCount = dayCount;
    }

    public void setTotalCount(Long totalCount) {
        this.totalCount = totalCount;
    }

    public void setLongMoney(Long longMoney) {
        this.longMoney = longMoney;
    }
}
