/*
 * Data holder for a task configuration: a few top-level int values, a per-user TaskUserRecord of
 * four counters, and a list of TaskConfListBean task entries with type, texts, image, gold
 * amounts, sort, status and counts. GetTaskConfListUtils names this class as the result type of
 * its request. Nothing here computes or checks values; every member only stores or returns what it
 * is given.
 */
package com.calletro.card.lingqi.app.android.event;

import java.util.List;

public class TaskConfBean {

    /**
     * Of the top-level values, only diankanProbability has a setter; quweishipingMaxNum,
     * diankanMaxNum, withdrawalLimit and kanDianTaskUserRecord can be read but not assigned
     * through methods.
     */
    private int quweishipingMaxNum;
    private int diankanProbability;
    private int diankanMaxNum;
    private int withdrawalLimit;
    /**
     * getKanDianTaskUserRecord returns this object itself, and its counters are public, so a
     * caller can change them in place.
     */
    private TaskUserRecord kanDianTaskUserRecord;
    /**
     * 观看激励视频的第二次广告
     */
    public static final int MISSION_TYPE_REWARD_VIDEO_SECOND = 10;
    /**
     * 试用的任务
     */

    public static final int MISSION_TYPE_TRIAL = 11;

    public int getQuweishipingMaxNum() {
        return quweishipingMaxNum;
    }

    public int getDiankanProbability() {
        return diankanProbability;
    }

    public void setDiankanProbability(int diankanProbability) {
        this.diankanProbability = diankanProbability;
    }

    public TaskUserRecord getKanDianTaskUserRecord() {
        return kanDianTaskUserRecord;
    }

    public int getDiankanMaxNum() {
        return diankanMaxNum;
    }

    public int getWithdrawalLimit() {
        return withdrawalLimit;
    }

    /**
     * Four public int counters with no accessors or checks; each is 0 on a new instance.
     */
    public static class TaskUserRecord {
        public int shipingNum;
        public int kanNum;
        public int shiping2Num;
        public int dianNum;
    }

    /**
     * Null on a new instance; getTaskConfList returns and setTaskConfList stores the list
     * reference without copying, so changes made through either side show in both.
     */
    private List<TaskConfListBean> taskConfList;

    public List<TaskConfListBean> getTaskConfList() {
        return taskConfList;
    }

    public void setTaskConfList(List<TaskConfListBean> taskConfList) {
        this.taskConfList = taskConfList;
    }

    public static class TaskConfListBean {

        private long id;
        private int taskType;
        private String taskName;
        private String desText;
        private String buttonText;
        private String imgUrl;
        private double goldAmount;
        private double vipGoldAmount;

        private String linkParam;
        /**
         * sort and status are stored as given; this class applies no ordering to taskConfList by
         * sort and gives status no meaning.
         */
        private int sort;
        private int status;

        /**
         * 用户领取数量
         */
        private int currentNum;
        /**
         * currentNum and maxNum are separate ints with no check between them; a caller that wants
         * remaining claims, say 5 minus 3 giving 2, computes it itself.
         */
        private int maxNum;

        public int getCurrentNum() {
            return currentNum;
        }

        public void setCurrentNum(int currentNum) {
            this.currentNum = currentNum;
        }

        public int getMaxNum() {
            return maxNum;
        }

        public void setMaxNum(int maxNum) {
            this.maxNum = maxNum;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getTaskName() {
            return taskName;
        }

        public void setTaskName(String taskName) {
            this.taskName = taskName;
        }

        public String getDesText() {
            return desText;
        }

        public void setDesText(String desText) {
            this.desText = desText;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public double getGoldAmount() {
            return goldAmount;
        }

        public void setGoldAmount(double goldAmount) {
            this.goldAmount = goldAmount;
        }

        public double getVipGoldAmount() {
            return vipGoldAmount;
        }

        public void setVipGoldAmount(double vipGoldAmount) {
            this.vipGoldAmount = vipGoldAmount;
        }

        public int getTaskType() {
            return taskType;
        }

        public void setTaskType(int taskType) {
            this.taskType = taskType;
        }

        public String getLinkParam() {
            return linkParam;
        }


        public void setLinkParam(String linkParam) {
            this.linkParam = linkParam;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
