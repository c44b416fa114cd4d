package com.elririo.sdk.adwall.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * In OverlayTaskListAdapter, count picks the shown item (2 the first, 1 the first incomplete), and
 * a kind above 0 shows a step number.
 */
public class TaskReward implements Parcelable {
    private int kind;
    private int count;
    private List<AnswerItem> items;

    public TaskReward(int kind, int count, List<AnswerItem> items) {
        this.kind = kind;
        this.count = count;
        this.items = items;
    }

    /**
     * A null items list is written as null and read back as null, not as an empty list.
     */
    protected TaskReward(Parcel in) {
        kind = in.readInt();
        count = in.readInt();
        items = in.createTypedArrayList(AnswerItem.CREATOR);
    }

    public static final Creator<TaskReward> CREATOR = new Creator<TaskReward>() {
        @Override
        public TaskReward createFromParcel(Parcel in) {
            return new TaskReward(in);
        }

        @Override
        public TaskReward[] newArray(int size) {
            return new TaskReward[size];
        }
    };

    public int getCount() {
        return count;
    }

    public int getKind() {
        return kind;
    }

    public List<AnswerItem> getItems() {
        return items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(kind);
        dest.writeInt(count);
        dest.writeTypedList(items);
    }
}
