/*
 * Holds a titled list of Choice entries, each a line of text. getContent and getSteps return title
 * and items under other names, and Choice.setIgnoredIndex keeps nothing.
 */
package com.elririo.sdk.adwall.model;

import java.util.List;

public class TaskGroup {

    private String title;
    private List<Choice> items;

    public List<Choice> getItems() {
        return items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(List<Choice> items) {
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public static class Choice {

        /**
         * text is package-private, so classes in this package can read or set it directly without
         * the accessors.
         */
        String text;

        public String getText() {
            return text;
        }

        public void setIgnoredIndex(int index) {
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    // Names used by the detail screen
    public String getContent() {
        return title;
    }

    public List<Choice> getSteps() {
        return items;
    }
}
