/*
 * Models one row of a sectioned list, tagged by kind. Kind 1 holds a step and its skipped flag,
 * kind 2 a list of answer items with a done count and an optional index, kind 3 nothing, and kind
 * 4 an offer. Each constructor sets kind and only its own fields, so the other fields keep their
 * defaults. The getters at the end return the same fields under other names.
 */
package com.elririo.sdk.adwall.model;

import java.util.List;

public class AnswerSection {

    private int done;
    private int index;
    private int kind;
    private TaskDetail step;
    private boolean skipped;
    private AdInfo offer;
    private List<AnswerItem> items;

    public AnswerSection() {
        // Kind 3 carries no data, so every other field stays null, 0 or false.
        this.kind = 3;
    }

    public AnswerSection(boolean skipped, TaskDetail step) {
        this.kind = 1;
        this.skipped = skipped;
        this.step = step;
    }

    /**
     * Leaves index at 0.
     */
    public AnswerSection(int done, List<AnswerItem> items) {
        this.kind = 2;
        this.done = done;
        this.items = items;
    }

    public AnswerSection(int index, int done, List<AnswerItem> items) {
        this.kind = 2;
        this.index = index;
        this.done = done;
        this.items = items;
    }

    public AnswerSection(AdInfo offer) {
        this.kind = 4;
        this.offer = offer;
    }

    public int getDone() {
        return done;
    }

    public int getIndex() {
        return index;
    }

    public AdInfo getOffer() {
        return offer;
    }

    public List<AnswerItem> getItems() {
        return items;
    }

    public TaskDetail getStep() {
        return step;
    }

    public int getKind() {
        return kind;
    }

    public boolean isSkipped() {
        return skipped;
    }

    // Names used by TaskListAdapter and the detail screen
    public int getViewType() {
        return kind;
    }

    public TaskDetail getTask() {
        return step;
    }

    /**
     * isSelected returns the skipped flag. A kind 1 section built with skipped true therefore
     * reports itself as selected.
     */
    public boolean isSelected() {
        return skipped;
    }

    public AdInfo getAdInfo() {
        return offer;
    }

    public AdInfo getAd() {
        return offer;
    }
}
