package com.elririo.sdk.callback;

import com.elririo.sdk.OnRewardNoticeListener;
import com.elririo.sdk.adwall.model.AdwallInfo;
import com.elririo.sdk.adwall.model.AnswerItem;
import com.elririo.sdk.adwall.model.AnswerSection;
import com.elririo.sdk.adwall.model.AwardNotice;
import com.elririo.sdk.adwall.model.CpaTaskInfo;

import java.util.List;

/**
 * Receives ad-wall events: loading of the configuration and the grouped list, updates to one item
 * by its index, reward and award notices, and the loading, refresh, remaining-time and completion
 * states. The task detail screen implements it.
 */
public interface AdWallCallback {

    void showTaskInfo(CpaTaskInfo cpzTaskInfo);

    void showAnswers(List<AnswerSection> groupList);

    void onAnswerChanged(int index, AnswerItem item);

    void onAwardClaimed(AwardNotice taskInfo);

    void showRefreshing();

    void showLoading();

    void onRewardNotice(OnRewardNoticeListener l, String newReward, String unit);

    void showAwardNotice(AdwallInfo notice);

    void onRefreshed();

    void dismissLoadingDialog();

    void onTaskError(String message);

    void showTopRemainTime();

    void showRemainTime(Long current);

    void onTaskCompleted();
}
