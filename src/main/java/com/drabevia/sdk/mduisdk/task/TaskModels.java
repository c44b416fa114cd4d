/*
 * Holds the data for one task as a plain bean: TaskInfo keeps strings describing an app package,
 * its download and icon locations, file paths, status codes and reward figures, each read or
 * written through its own getter or setter. Apart from one setter that logs, the accessors only
 * copy values in and out, so the class keeps no invariants; callers decide which fields to fill
 * and what the int codes mean. Fields never set keep Java defaults (null, 0, 0.0), except
 * updateVersion, which starts at "0".
 */
package com.drabevia.sdk.mduisdk.task;

import com.drabevia.sdk.mduisdk.util.Logger;

import java.io.Serializable;

/**
 * Serves only as a namespace for the nested model; it has no fields or methods of its own, so the
 * type is referred to as TaskModels.TaskInfo.
 */
public class TaskModels {

    /**
     * Serializable with no custom hooks and no declared serialVersionUID, so the default id is
     * computed from the class shape; adding, removing or retyping a field changes it and makes
     * earlier serialized instances unreadable.
     */
    public static class TaskInfo implements Serializable{
        private String downloadUrl;
        /**
         * Status code supplied by callers; the shown code gives its values no meaning and it
         * starts at 0.
         */
        private int taskStatus;
        private String packageName;
        private String versionName;

        /**
         * filePath, localPath, iconPath and fileName are separate strings; nothing here keeps them
         * consistent with each other.
         */
        private String filePath;
        private int priority;
        private String packageId;
        private String appId;
        private String title;
        private String description;

        private String appName;

        private String appTitle;

        private String iconPath;

        private String appDesc;

        /**
         * Size is kept as text, so no unit handling or parsing happens in this class.
         */
        private String size;

        private String appVersion;

        private String category;

        private String fileName;

        private String group;

        private String hash;

        private String checksum;

        private String localPath;

        private String remark;

        /**
         * Separate from taskStatus; both are plain ints copied through their accessors without
         * range checks.
         */
        private int installStatus;

        /**
         * packageUrl, sourceUrl, iconUrl and downloadUrl are independent fields; none is derived
         * from another here.
         */
        private String packageUrl;

        private String iconUrl;

        private String sourceUrl;
        private int downloadType;
        /**
         * Reward and bonus figures are stored as given, with no sign or bound checks, so a
         * rewardAmount above rewardMax is kept unchanged.
         */
        private double rewardAmount;
        private double rewardMax;
        private double bonusRate;
        private double bonusLimit;

        /**
         * Explicitly initialised to 0.0, the same value a double field gets by default, so the
         * initializer does not change behaviour.
         */
        private double minRatio = 0.0;
        private double maxRatio = 0.0;

        /**
         * Held as an int rather than a boolean, so any value a caller passes, not just 0 or 1, is
         * kept.
         */
        private int isUpdateInstalled;

        /**
         * Starts at "0" rather than null, so getUpdateVersion returns a non-null string until a
         * caller sets null.
         */
        private String updateVersion = "0";

        private String extraInfo;

        public String getUpdateVersion() {
            return updateVersion;
        }

        public void setBonusLimit(double bonusLimit) {
            this.bonusLimit = bonusLimit;
        }

        public void setIsUpdateInstalled(int isUpdateInstalled) {
            // Logs every call at error level under tag sdklog, e.g. passing 1 logs
            // setIs_update_installed:1; the field is assigned after the log in all cases.
            Logger.error("sdklog","setIs_update_installed:"+isUpdateInstalled);
            this.isUpdateInstalled = isUpdateInstalled;
        }

        public void setUpdateVersion(String updateVersion) {
            this.updateVersion = updateVersion;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setBonusRate(double bonusRate) {
            this.bonusRate = bonusRate;
        }



        public void setTaskStatus(int taskStatus) {
            this.taskStatus = taskStatus;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setRewardMax(double rewardMax) {
            this.rewardMax = rewardMax;
        }

        public void setDownloadType(int downloadType) {
            this.downloadType = downloadType;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setRewardAmount(double rewardAmount) {
            this.rewardAmount = rewardAmount;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setInstallStatus(int installStatus) {
            this.installStatus = installStatus;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }



        public int getIsUpdateInstalled() {
            return isUpdateInstalled;
        }

        public void setPackageId(String packageId) {
            this.packageId = packageId;
        }

        public String getPackageId() {
            return packageId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }

        public void setSourceUrl(String sourceUrl) {
            this.sourceUrl = sourceUrl;
        }

        public String getAppName() {
            return appName;
        }

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public int getTaskStatus() {
            return taskStatus;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getPackageUrl() {
            return packageUrl;
        }

        public String getIconPath() {
            return iconPath;
        }

        public void setIconPath(String iconPath) {
            this.iconPath = iconPath;
        }

        public String getAppTitle() {
            return appTitle;
        }

        public void setPackageUrl(String packageUrl) {
            this.packageUrl = packageUrl;
        }

        public String getAppDesc() {
            return appDesc;
        }

        public void setAppTitle(String appTitle) {
            this.appTitle = appTitle;
        }

        public String getSize() {
            return size;
        }

        public void setAppDesc(String appDesc) {
            this.appDesc = appDesc;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getCategory() {
            return category;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public String getHash() {
            return hash;
        }

        public void setHash(String hash) {
            this.hash = hash;
        }

        public int getPriority() {
            return priority;
        }

        public void setChecksum(String checksum) {
            this.checksum = checksum;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getInstallStatus() {
            return installStatus;
        }

        public void setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
        }

        /**
         * Returns the stored string as is, null if never set; this class does no parsing of its
         * contents.
         */
        public String getExtraInfo() {
            return extraInfo;
        }

    }
}
