/*
 * Stores one task's listing data: name, download link, package name, money string, description,
 * day counters, type, level, limit, icon, labels and a blur flag. Each real setter stores its
 * value unchanged, and the matching getter returns it. Strings and the labels list stay null until
 * set.
 */
package com.elririo.sdk.adwall.model;

import java.util.List;

/**
 * Plain holder for one task's fields. Nothing here validates or orders them, so level and limit
 * mean only what callers make of them.
 */
public class TaskInfo {

    private String name;
    private String downloadUrl;
    private String vipId;
    /**
     * totalMoney is kept as a String, so no numeric parsing, formatting or rounding happens here.
     */
    private String totalMoney;
    private String description;
    private String packageName;

    /**
     * Numeric fields default to 0 and blurImage to false until set.
     */
    private int totalDays;
    private int taskType;
    /**
     * currentDay and totalDays are independent ints, and no check keeps currentDay within
     * totalDays.
     */
    private int currentDay;
    private boolean blurImage;
    private int level;
    private int limit;
    private String iconUrl;
    /**
     * labels is stored by reference, so later changes to the caller's list show through getLabels.
     */
    private List<String> labels;

    public String getName() {
        return name;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    /**
     * Accepts the value and stores nothing. setIgnoredEndTime, setIgnoredPackageSize and
     * setIgnoredStartTime do the same.
     */
    public void setIgnoredAdId(String adId) {

    }

    public void setBlurImage(boolean blurImage) {
        this.blurImage = blurImage;
    }

    /**
     * taskType is stored as given, and no range of types is enforced here.
     */
    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCurrentDay(int currentDay) {
        this.currentDay = currentDay;
    }

    public int getCurrentDay() {
        return currentDay;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getDescription() {
        return description;
    }

    public void setIgnoredEndTime(String endTime) {

    }

    /**
     * limit takes any int. Since 0 is both the default and a value a caller may set, a 0 alone
     * cannot show whether setLimit ran.
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setTotalDays(int totalDays) {
        this.totalDays = totalDays;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getLevel() {
        return level;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getLimit() {
        return limit;
    }

    public void setIgnoredPackageSize(String packageSize) {

    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setIgnoredStartTime(String startTime) {

    }

    public String getTotalMoney() {
        return totalMoney;
    }

    /**
     * vipId is a plain string, and null and empty values are stored alike.
     */
    public void setVipId(String vipId) {
        this.vipId = vipId;
    }

    public int getTotalDays() {
        return totalDays;
    }

    public String getVipId() {
        return vipId;
    }

    public boolean isBlurImage() {
        return blurImage;
    }
}
