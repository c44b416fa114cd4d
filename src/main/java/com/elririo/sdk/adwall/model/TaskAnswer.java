/*
 * A read-only view of one answer: its item id, group id and answer text.
 */
package com.elririo.sdk.adwall.model;

/**
 * One answer of a /submitTaskList request.
 */
public interface TaskAnswer {
    String getItemId();

    String getGroupId();

    String getAnswer();
}
