/*
 * Holds one answer entry of a task step and moves it between components as a Parcelable. Most
 * fields are plain setter and getter pairs. The parcel constructor and writeToParcel must stay in
 * step, field by field. answer and uploaded live only in memory.
 */
package com.elririo.sdk.adwall.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.List;

/**
 * One answer entry of a step. Its type selects what OverlayTaskListAdapter shows: 2 the fill field,
 * 3 the choice list, 4 the screenshot block.
 */
public class AnswerItem implements Parcelable {
    private String id;
    private String group;
    private int type;
    private String title;
    private String copyText;
    private String imageUrl;
    private String hint;
    private int sort;
    private String icon;
    private boolean completed;
    /**
     * The screenshot goes through the parcel as a Serializable File, so its path is carried, not
     * the file's contents.
     */
    private File screenshot;
    private List<String> options;

    public AnswerItem() {
    }

    /**
     * The read order must match writeToParcel exactly: id, group, type, title, imageUrl, sort,
     * copyText, options, completed, hint, icon, screenshot.
     */
    protected AnswerItem(Parcel in) {
        id = in.readString();
        group = in.readString();
        type = in.readInt();
        title = in.readString();
        imageUrl = in.readString();
        sort = in.readInt();
        copyText = in.readString();
        // createStringArrayList pairs with writeStringList, so a null options list reads back as
        // null, not as an empty list.
        options = in.createStringArrayList();
        // completed is written as one byte, 1 for true and 0 for false. Any nonzero byte reads
        // back as true.
        completed = in.readByte() != 0;
        hint = in.readString();
        icon = in.readString();
        // The cast holds because writeToParcel writes a File or null in this last slot. Moving or
        // adding a field means keeping both sides in the same order.
        screenshot = (File) in.readSerializable();
    }

    public static final Creator<AnswerItem> CREATOR = new Creator<AnswerItem>() {
        @Override
        public AnswerItem createFromParcel(Parcel in) {
            return new AnswerItem(in);
        }

        @Override
        public AnswerItem[] newArray(int size) {
            return new AnswerItem[size];
        }
    };

    public String getIcon() {
        return icon;
    }

    /**
     * sort has only this setter. In this class it is otherwise used only by the parcel read and
     * write.
     */
    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setScreenshot(File screenshot) {
        this.screenshot = screenshot;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getHint() {
        return hint;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getGroup() {
        return group;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setCopyText(String copyText) {
        this.copyText = copyText;
    }

    public String getCopyText() {
        return copyText;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public File getScreenshot() {
        return screenshot;
    }

    public int getType() {
        return type;
    }

    public boolean isCompleted() {
        return completed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(group);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(imageUrl);
        dest.writeInt(sort);
        dest.writeString(copyText);
        dest.writeStringList(options);
        dest.writeByte((byte) (completed ? 1 : 0));
        dest.writeString(hint);
        dest.writeString(icon);
        dest.writeSerializable(screenshot);
    }

    // Names used by TaskListAdapter and the detail screen
    private String answer;
    /**
     * Neither answer nor uploaded is written to the parcel, so a copy read back has answer null
     * and uploaded false.
     */
    private boolean uploaded;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * uploaded has no getter here, so in this class the value is only stored.
     */
    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}
