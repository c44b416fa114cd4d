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
 * by its index, reward and award notices, and the loading, empty, retry and completion states.
 */
public interface AdWallCallback {

    void onConfigLoaded(CpaTaskInfo cpzTaskInfo);

    void onListLoaded(List<AnswerSection> groupList);

    void onItemUpdate(int index, AnswerItem item);

    void onTaskUpdated(AwardNotice taskInfo);

    void onRefresh();

    void onShowLoading();

    void showRewardNotice(OnRewardNoticeListener l, String newReward, String unit);

    void showAwardNotice(AdwallInfo notice);

    void onEmpty();

    void onHideLoading();

    void showMessage(String message);

    void onRetry();

    void onTimestamp(Long current);

    void onComplete();
}
