package com.elririo.sdk.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.elririo.sdk.adwall.model.TaskReward;

import java.util.List;

/**
 * What the floating helper shows over the target app.
 */
public class AdInfo2 implements Parcelable {
    private final String adId;
    private final String name;
    private final String icon;
    private final String packageName;
    private final List<TaskReward> tasks;

    public AdInfo2(String adId, String name, String icon, String packageName, List<TaskReward> tasks) {
        this.adId = adId;
        this.name = name;
        this.icon = icon;
        this.packageName = packageName;
        this.tasks = tasks;
    }

    protected AdInfo2(Parcel in) {
        adId = in.readString();
        name = in.readString();
        icon = in.readString();
        packageName = in.readString();
        tasks = in.createTypedArrayList(TaskReward.CREATOR);
    }

    public static final Creator<AdInfo2> CREATOR = new Creator<AdInfo2>() {
        @Override
        public AdInfo2 createFromParcel(Parcel in) {
            return new AdInfo2(in);
        }

        @Override
        public AdInfo2[] newArray(int size) {
            return new AdInfo2[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(adId);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(packageName);
        dest.writeTypedList(tasks);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAdId() {
        return adId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public List<TaskReward> getTasks() {
        return tasks;
    }
}
