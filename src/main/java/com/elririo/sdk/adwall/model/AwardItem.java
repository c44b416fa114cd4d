/*
 * Answer record for one item in a group, set once by its constructor and never changed. It exposes
 * item id, group id and answer through TaskAnswer, and type, hint and screenshot through its own
 * getters.
 */
package com.elririo.sdk.adwall.model;

import java.io.File;

public class AwardItem implements TaskAnswer {
    private String itemId;
    private String groupId;
    private int type;
    private String hint;
    private String answer;
    private File screenshot;

    /**
     * No argument is checked, so null ids, answer or screenshot are stored as given.
     */
    public AwardItem(String itemId, String groupId, int type, String hint, String answer, File screenshot) {
        this.itemId = itemId;
        this.groupId = groupId;
        this.type = type;
        this.hint = hint;
        this.answer = answer;
        this.screenshot = screenshot;
    }

    public String getHint() {
        return hint;
    }

    public File getScreenshot() {
        return screenshot;
    }

    public int getType() {
        return type;
    }

    @Override
    public String getItemId() {
        return itemId;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public String getAnswer() {
        return answer;
    }
}
