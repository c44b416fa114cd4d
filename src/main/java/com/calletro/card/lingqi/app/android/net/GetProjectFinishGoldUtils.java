/*
 * Sends a mission type with the stored session key through getProjectFinishGold; forNet gets a
 * null result class, so no response bean type is named.
 */
package com.calletro.card.lingqi.app.android.net;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNextNetUtils;

/**
 * 获取任务完成的金币
 */
public class GetProjectFinishGoldUtils extends BaseNextNetUtils {
    public GetProjectFinishGoldUtils(Object obj) {
        super(obj);
    }

    public void getProjectFinishGold(int missionType) {
        forNet(getMainApi().getProjectFinishGold(SharedPreferenceUtil.getUserSessionKey(), missionType), null);
    }
}
