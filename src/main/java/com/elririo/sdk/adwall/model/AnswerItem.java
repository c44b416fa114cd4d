package com.elririo.sdk.adwall.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.List;

/**
 * One answer entry of a step. Its type selects what TaskListAdapter2 shows: 2 the fill field, 3
 * the choice list, 4 the screenshot block.
 */
public class AnswerItem implements Parcelable {
    private String key;
    private String name;
    private int type;
    private String value;
    private String action;
    private String label;
    private String image;
    private int weight;
    private String icon;
    private boolean completed;
    private File file;
    private List<String> options;

    public AnswerItem() {
    }

    /**
     * The read order must match writeToParcel exactly: key, name, type, value, label, weight,
     * action, options, completed, image, icon, file.
     */
    protected AnswerItem(Parcel in) {
        key = in.readString();
        name = in.readString();
        type = in.readInt();
        value = in.readString();
        label = in.readString();
        weight = in.readInt();
        action = in.readString();
        // A null options list is written as null and read back as null.
        options = in.createStringArrayList();
        completed = in.readByte() != 0;
        image = in.readString();
        icon = in.readString();
        // The File travels as a Serializable, which carries its path, not the file contents.
        file = (File) in.readSerializable();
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

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setFile(File file) {
        this.file = file;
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

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public File getFile() {
        return file;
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
        dest.writeString(key);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(value);
        dest.writeString(label);
        dest.writeInt(weight);
        dest.writeString(action);
        dest.writeStringList(options);
        dest.writeByte((byte) (completed ? 1 : 0));
        dest.writeString(image);
        dest.writeString(icon);
        dest.writeSerializable(file);
    }

    // Names used by TaskListAdapter and the detail screen
    private String answer;
    private boolean uploaded;

    public boolean isDone() {
        return completed;
    }

    public boolean isPassed() {
        return completed;
    }

    public void setPassed(boolean passed) {
        this.completed = passed;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public File getScreenshotUrl() {
        return file;
    }

    public void setScreenshot(File file) {
        this.file = file;
    }

    public void setImageFile(File file) {
        this.file = file;
    }

    public String getId() {
        return key;
    }

    public String getGroup() {
        return name;
    }

    public String getHint() {
        return image;
    }

    public String getTitle() {
        return value;
    }

    public String getCopyText() {
        return action;
    }

    public String getImageUrl() {
        return label;
    }
}
