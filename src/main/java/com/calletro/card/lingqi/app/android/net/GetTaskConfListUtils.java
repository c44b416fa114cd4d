/*
 * Loads the task configuration: getTaskConfList sends the stored session key through the main API
 * and passes the call to forNet with TaskConfBean.class, the bean holding task entries and
 * counters.
 */
package com.calletro.card.lingqi.app.android.net;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.event.TaskConfBean;
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNextNetUtils;

/**
 * 获取任务配置的列表
 */
public class GetTaskConfListUtils extends BaseNextNetUtils {
    public GetTaskConfListUtils(Object obj) {
        super(obj);
    }

    public void getTaskConfList() {
        forNet(getMainApi().getTaskConfList(SharedPreferenceUtil.getUserSessionKey()), TaskConfBean.class);
    }
}
