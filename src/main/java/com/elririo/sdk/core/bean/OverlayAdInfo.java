/*
 * An immutable Parcelable value that carries one ad's id, name, icon, package name and task list
 * between components. The task list is written as a typed list and rebuilt through
 * TaskReward.CREATOR, so TaskReward must itself be Parcelable. The read order in the Parcel
 * constructor must match writeToParcel field for field.
 */
package com.elririo.sdk.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.elririo.sdk.adwall.model.TaskReward;

import java.util.List;

/**
 * What the floating helper shows over the target app.
 */
public class OverlayAdInfo implements Parcelable {
    private final String adId;
    private final String name;
    private final String icon;
    private final String packageName;
    private final List<TaskReward> tasks;

    public OverlayAdInfo(String adId, String name, String icon, String packageName, List<TaskReward> tasks) {
        this.adId = adId;
        this.name = name;
        this.icon = icon;
        this.packageName = packageName;
        // The list is stored as given, not copied, so later changes by the caller show through
        // getTasks.
        this.tasks = tasks;
    }

    protected OverlayAdInfo(Parcel in) {
        adId = in.readString();
        name = in.readString();
        icon = in.readString();
        packageName = in.readString();
        // createTypedArrayList returns null when writeTypedList was given null, so a null task
        // list stays null through the round trip.
        tasks = in.createTypedArrayList(TaskReward.CREATOR);
    }

    public static final Creator<OverlayAdInfo> CREATOR = new Creator<OverlayAdInfo>() {
        @Override
        public OverlayAdInfo createFromParcel(Parcel in) {
            return new OverlayAdInfo(in);
        }

        @Override
        public OverlayAdInfo[] newArray(int size) {
            return new OverlayAdInfo[size];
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

    /**
     * Returns the stored list itself, so the caller and this object share one list.
     */
    public List<TaskReward> getTasks() {
        return tasks;
    }
}
