/*
 * Carries an answer-item list together with an index and a count across Android parcels. The
 * constructor sets all three once, and only getters follow.
 */
package com.elririo.sdk.adwall.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * In OverlayTaskListAdapter, count picks the shown item (2 the first, 1 the first incomplete), and
 * an index above 0 shows a step number.
 */
public class TaskReward implements Parcelable {
    private int index;
    private int count;
    private List<AnswerItem> items;

    /**
     * The list is kept by reference, not copied.
     */
    public TaskReward(int index, int count, List<AnswerItem> items) {
        this.index = index;
        this.count = count;
        this.items = items;
    }

    protected TaskReward(Parcel in) {
        index = in.readInt();
        count = in.readInt();
        // createTypedArrayList pairs with writeTypedList below and rebuilds each element through
        // AnswerItem.CREATOR. A null list written there reads back as null.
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

    public int getIndex() {
        return index;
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
        // The order is index, count, then items, and it must match the parcel constructor.
        dest.writeInt(index);
        dest.writeInt(count);
        dest.writeTypedList(items);
    }
}
