/*
 * Holds one task step and passes it between components as a Parcelable. A step has a name, award
 * and remark, reached and today flags, status, showStart, duration, timeout, mode and answer
 * items. The parcel constructor reads fields in the order writeToParcel writes them, so an added
 * field must go into both at the same position. setIgnoredUpperLimit takes a value and keeps
 * nothing.
 */
package com.elririo.sdk.adwall.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TaskDetail implements Parcelable {

    /**
     * level and errorCount are not written to the parcel, so a copy read back has both at 0.
     */
    private int level = 0;
    private int errorCount = 0;
    private String name;
    private String award;
    private String remark;
    private boolean reached;
    private boolean today;
    private int status;
    private int showStart;
    /**
     * duration is a primitive and is always written. timeout is the boxed, nullable one.
     */
    private long duration;
    private Long timeout;
    private int mode;
    private List<AnswerItem> items;

    protected TaskDetail(Parcel in) {
        name = in.readString();
        award = in.readString();
        status = in.readInt();
        duration = in.readLong();
        // Each flag comes from one byte written as 1 or 0, reached before today. Swapping the
        // reads would cross the two values.
        reached = in.readByte() != 0;
        today = in.readByte() != 0;
        showStart = in.readInt();
        // Written with writeValue, so a null timeout comes back as null.
        timeout = (Long) in.readValue(Long.class.getClassLoader());
        mode = in.readInt();
        // After unparcelling, items is always a new list and never null. readList fills it in
        // place using AnswerItem's class loader, so a null list that was written comes back empty.
        items = new ArrayList<>();
        in.readList(items, AnswerItem.class.getClassLoader());
        remark = in.readString();
    }

    public static final Creator<TaskDetail> CREATOR = new Creator<TaskDetail>() {
        @Override
        public TaskDetail createFromParcel(Parcel in) {
            return new TaskDetail(in);
        }

        @Override
        public TaskDetail[] newArray(int size) {
            return new TaskDetail[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTimeout(Long timeout) {
        this.timeout = timeout;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItems(List<AnswerItem> items) {
        this.items = items;
    }

    public void setReached(boolean reached) {
        this.reached = reached;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public int getMode() {
        return mode;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public int getLevel() {
        return level;
    }

    public void setShowStart(int showStart) {
        this.showStart = showStart;
    }

    public String getRemark() {
        return remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAward() {
        return award;
    }

    /**
     * The upper limit is accepted and discarded, and no field keeps it.
     */
    public void setIgnoredUpperLimit(int upperLimit) {
    }

    public int getStatus() {
        return status;
    }

    public List<AnswerItem> getItems() {
        return items;
    }

    public Long getTimeout() {
        return timeout;
    }

    public boolean isReached() {
        return reached;
    }

    public boolean isToday() {
        return today;
    }

    /**
     * Leaves every field at its default: level, errorCount and status 0, the flags false, and
     * items and timeout null.
     */
    public TaskDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(award);
        dest.writeInt(status);
        dest.writeLong(duration);
        dest.writeByte((byte) (reached ? 1 : 0));
        dest.writeByte((byte) (today ? 1 : 0));
        dest.writeInt(showStart);
        dest.writeValue(timeout);
        dest.writeInt(mode);
        // writeList writes each AnswerItem as a type-tagged value, which matches readList in the
        // constructor.
        dest.writeList(items);
        dest.writeString(remark);
    }

    public int getShowStart() {
        return showStart;
    }
}
