package com.elririo.sdk.adwall.model;

import java.util.List;

/**
 * Plain holder for one task's fields. Nothing here validates or orders them, so priority and sort
 * mean only what callers make of them.
 */
public class TaskInfo {

    private String url;
    private String title;
    private String extra;
    private String iconUrl;
    private String shareUrl;
    private String subtitle;

    /**
     * Numeric fields default to 0 and finished to false until set.
     */
    private int level;
    private int count;
    private int score;
    private boolean finished;
    private int priority;
    private int sort;
    private String reward;
    /**
     * Kept as the given list, not copied; may be null.
     */
    private List<String> images;

    public String getUrl() {
        return url;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * Accepts the value and stores nothing. setIgnoredTag, setIgnoredLabel and setIgnoredHint do
     * the same.
     */
    public void setIgnoredNote(String note) {

    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setIgnoredTag(String tag) {

    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<String> getImages() {
        return images;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getReward() {
        return reward;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPriority() {
        return priority;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getSort() {
        return sort;
    }

    public void setIgnoredLabel(String label) {

    }

    public String getTitle() {
        return title;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setIgnoredHint(String hint) {

    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getLevel() {
        return level;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isFinished() {
        return finished;
    }

    // Names used by the detail screen
    public int getTaskType() {
        return count;
    }

    public String getDownloadUrl() {
        return title;
    }

    public String getName() {
        return url;
    }

    public String getPackageName() {
        return subtitle;
    }

    public boolean isUploadEnabled() {
        return finished;
    }

    public void setUploadEnabled(boolean uploadEnabled) {
        this.finished = uploadEnabled;
    }

    public String getDescription() {
        return shareUrl;
    }

    public List<String> getLabels() {
        return images;
    }

    public String getTotalMoney() {
        return iconUrl;
    }

    public String getVipId() {
        return extra;
    }

    public int getCurrentDay() {
        return score;
    }

    public int getTotalDays() {
        return level;
    }
}
