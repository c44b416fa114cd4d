/*
 * An immutable snapshot of answer counts that decides whether every answer can be submitted
 * together.
 */
package com.elririo.sdk.adwall.model;

/**
 * Counts of the answers shown at once (sections of kind 2), as TaskListAdapter.getAnswerState
 * gives them: mixed is true once one of them needs an answer, stepCount counts the screenshot
 * items and uploadCount those of them that have an image chosen.
 */
public class AnswerState {
    private final boolean mixed;
    private final int uploadCount;
    private final int stepCount;

    public AnswerState(boolean mixed, int uploadCount, int stepCount) {
        this.mixed = mixed;
        this.uploadCount = uploadCount;
        this.stepCount = stepCount;
    }

    /**
     * All answers can go out together once every screenshot item has its image.
     */
    public boolean canSubmit() {
        // Always false when mixed is false, even with every image chosen. With mixed true, 3
        // uploads of 3 steps passes and 2 of 3 does not; 0 steps passes at once, since 0 >= 0.
        return mixed && uploadCount >= stepCount;
    }

    public int getPassCount() {
        return uploadCount;
    }

    public int getItemCount() {
        return stepCount;
    }
}
