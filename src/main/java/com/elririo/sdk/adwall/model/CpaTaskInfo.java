/*
 * Collects one task's data: its TaskInfo, a TaskGroup strategy, two string lists, the step list,
 * day and minute limits and two URLs. Apart from plain accessors, findActiveStep picks today's
 * step from the list once and caches it. getTaskDetail returns that same cached step.
 */
package com.elririo.sdk.adwall.model;

import java.util.List;

public class CpaTaskInfo {

    private TaskInfo taskInfo;
    private TaskGroup strategy;
    private List<String> cacheData;
    private List<String> keyFiles;
    private List<TaskDetail> steps;
    /**
     * activeStep and searched form the cache for findActiveStep. searched turns true on the first
     * call whatever the outcome, and activeStep then holds the step found, or null.
     */
    private TaskDetail activeStep;
    private boolean searched = false;

    /**
     * limitDays and limitMinutes default to 7 and 10 until set.
     */
    private Long limitDays = 7L;
    private Long limitMinutes = 10L;

    private String supportUrl;
    private String rewardNoticeUrl;

    public TaskInfo getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }

    public void setStrategy(TaskGroup strategy) {
        this.strategy = strategy;
    }

    public void setLimitDays(Long limitDays) {
        this.limitDays = limitDays;
    }

    public void setRewardNoticeUrl(String rewardNoticeUrl) {
        this.rewardNoticeUrl = rewardNoticeUrl;
    }

    /**
     * Replacing steps after findActiveStep has run does not reset the cache, so the earlier
     * result, or null, is still returned.
     */
    public void setSteps(List<TaskDetail> steps) {
        this.steps = steps;
    }

    public List<TaskDetail> getSteps() {
        return steps;
    }

    public void setKeyFiles(List<String> keyFiles) {
        this.keyFiles = keyFiles;
    }

    public void setLimitMinutes(Long limitMinutes) {
        this.limitMinutes = limitMinutes;
    }

    public void setSupportUrl(String supportUrl) {
        this.supportUrl = supportUrl;
    }

    public List<String> getKeyFiles() {
        return keyFiles;
    }

    public void setCacheData(List<String> cacheData) {
        this.cacheData = cacheData;
    }

    public Long getLimitDays() {
        return limitDays;
    }

    public Long getLimitMinutes() {
        return limitMinutes;
    }

    public String getRewardNoticeUrl() {
        return rewardNoticeUrl;
    }

    public List<String> getCacheData() {
        return cacheData;
    }

    public String getSupportUrl() {
        return supportUrl;
    }

    public TaskGroup getStrategy() {
        return strategy;
    }

    /**
     * 查找第一个 isToday() 为 true 的步骤，只查找一次并缓存结果
     */
    public TaskDetail findActiveStep() {
        // Example: with steps [A today false, B today true, C today true], the first call returns
        // B. Every later call returns B without scanning again.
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
    public TaskDetail getTaskDetail() {
        // Delegates to findActiveStep, so it shares the same one-time search and cached step.
        return findActiveStep();
    }
}
