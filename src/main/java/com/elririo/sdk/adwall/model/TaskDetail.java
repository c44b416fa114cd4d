package com.elririo.sdk.adwall.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of a task with its answer items, which can be passed through a Parcel.
 */
public class TaskDetail implements Parcelable {

    /**
     * progress and level are not written to the parcel, so a copy read back has both at 0.
     */
    private int progress = 0;
    private int level = 0;
    private String name;
    private String description;
    private String hint;
    private boolean done;
    private boolean optional;
    private int order;
    private int status;
    private long duration;
    private Long timestamp;
    private int index;
    private List<AnswerItem> items;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or moving a field needs
     * the same change in both methods.
     */
    protected TaskDetail(Parcel in) {
        name = in.readString();
        description = in.readString();
        order = in.readInt();
        duration = in.readLong();
        done = in.readByte() != 0;
        optional = in.readByte() != 0;
        status = in.readInt();
        // Written with writeValue, so a null timestamp comes back as null.
        timestamp = (Long) in.readValue(Long.class.getClassLoader());
        index = in.readInt();
        // After reading, items is always a non-null list, even if the written list was null.
        items = new ArrayList<>();
        in.readList(items, AnswerItem.class.getClassLoader());
        hint = in.readString();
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

    public void setLevel(int level) {
        this.level = level;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setItems(List<AnswerItem> items) {
        this.items = items;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public int getLevel() {
        return level;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public int getIndex() {
        return index;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getProgress() {
        return progress;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHint() {
        return hint;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Accepts the value and stores nothing.
     */
    public void setIgnoredSlot(int slot) {
    }

    public int getOrder() {
        return order;
    }

    public List<AnswerItem> getItems() {
        return items;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public boolean isDone() {
        return done;
    }

    public boolean isOptional() {
        return optional;
    }

    public TaskDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(order);
        dest.writeLong(duration);
        dest.writeByte((byte) (done ? 1 : 0));
        dest.writeByte((byte) (optional ? 1 : 0));
        dest.writeInt(status);
        dest.writeValue(timestamp);
        dest.writeInt(index);
        dest.writeList(items);
        dest.writeString(hint);
    }

    // Names used by TaskListAdapter and the detail screen
    public boolean isToday() {
        return optional;
    }

    public int getStatus() {
        return order;
    }

    public int getMode() {
        return index;
    }

    public String getAward() {
        return description;
    }

    public String getRemark() {
        return hint;
    }

    public int getShowStart() {
        return status;
    }

    public boolean isReached() {
        return done;
    }

    public int getErrorCount() {
        return level;
    }

    public void setErrorCount(int errorCount) {
        this.level = errorCount;
    }
}
