package com.elririo.sdk.adwall.model;

import java.io.File;

/**
 * Immutable once built: every field is set in the constructor and has no setter. Values are stored
 * without checks, so any may be null.
 */
public class AwardItem implements TaskAnswer {
    private String packageName;
    private String name;
    private int versionCode;
    private String md5;
    private String url;
    private File file;

    public AwardItem(String packageName, String name, int versionCode, String md5, String url, File file) {
        this.packageName = packageName;
        this.name = name;
        this.versionCode = versionCode;
        this.md5 = md5;
        this.url = url;
        this.file = file;
    }

    public String getUrl() {
        return url;
    }

    public String getMd5() {
        return md5;
    }

    public String getName() {
        return name;
    }

    public File getFile() {
        return file;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    // As built by TaskListAdapter.getAwardItems: (itemId, groupId, type, hint, answer, screenshot)
    @Override
    public String getItemId() {
        return packageName;
    }

    @Override
    public String getGroupId() {
        return name;
    }

    @Override
    public String getAnswer() {
        return url;
    }
}
