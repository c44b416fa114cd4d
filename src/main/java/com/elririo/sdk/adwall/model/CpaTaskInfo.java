package com.elririo.sdk.adwall.model;

import java.util.List;

public class CpaTaskInfo {

    private TaskInfo info;
    private TaskGroup group;
    private List<String> tags;
    private List<String> options;
    private List<TaskDetail> steps;
    private TaskDetail activeStep;
    private boolean searched = false;

    /**
     * Start and end delay default to 7 and 10 until set.
     */
    private Long startDelay = 7L;
    private Long endDelay = 10L;

    private String title;
    private String desc;

    public TaskInfo getInfo() {
        return info;
    }

    public void setInfo(TaskInfo info) {
        this.info = info;
    }

    public void setGroup(TaskGroup group) {
        this.group = group;
    }

    public void setStartDelay(Long startDelay) {
        this.startDelay = startDelay;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setSteps(List<TaskDetail> steps) {
        this.steps = steps;
    }

    public List<TaskDetail> getSteps() {
        return steps;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setEndDelay(Long endDelay) {
        this.endDelay = endDelay;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public Long getStartDelay() {
        return startDelay;
    }

    public Long getEndDelay() {
        return endDelay;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public TaskGroup getGroup() {
        return group;
    }

    /**
     * 查找第一个 isToday() 为 true 的步骤，只查找一次并缓存结果
     */
    public TaskDetail findActiveStep() {
        // The search runs only once and its result is kept even when it is null. Calling setSteps
        // afterwards does not reset it, so steps must be set before the first call.
        if (!searched) {
            searched = true;
            if (steps != null && steps.size() > 0) {
                for (TaskDetail step : steps) {
                    // Takes the first step of today in list order. The result is null for a null
                    // or empty list, or when no step is today's.
                    if (step.isToday()) {
                        activeStep = step;
                        break;
                    }
                }
            }
        }
        return activeStep;
    }

    // Names used by the detail screen
    public TaskInfo getTaskInfo() {
        return info;
    }

    public TaskDetail getTaskDetail() {
        return findActiveStep();
    }

    public TaskGroup getStrategy() {
        return group;
    }

    public String getSupportUrl() {
        return title;
    }

    public Long getInstallCheckType() {
        return startDelay;
    }

    public Long getInstallCheckTime() {
        return endDelay;
    }

    public List<String> getInstallCheckValue() {
        return options;
    }

    public List<String> getCacheData() {
        return tags;
    }
}
