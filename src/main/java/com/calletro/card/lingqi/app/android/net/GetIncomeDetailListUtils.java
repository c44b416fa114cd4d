package com.calletro.card.lingqi.app.android.net;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.entity.IncomeDetailListBean;
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNextNetUtils;

public class GetIncomeDetailListUtils extends BaseNextNetUtils {
    public GetIncomeDetailListUtils(Object obj) {
        super(obj);
    }

    public void getIncomeDetailList(int pageNum, int type) {
        // Page size is fixed at 10; callers page by pageNum and can treat a page shorter than 10
        // as the last.
        forNet(getMainApi().getIncomeDetailList(SharedPreferenceUtil.getUserSessionKey(), pageNum, type, 10), IncomeDetailListBean.class);
    }
}
