package com.calletro.card.lingqi.app.android.net;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.entity.IncomeDetailListBean;
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNextNetUtils;

public class GetIncomeDetailListUtils extends BaseNextNetUtils {
    public GetIncomeDetailListUtils(Object obj) {
        super(obj);
    }

    public void getIncomeDetailList(int signType, int pageNo) {
        // Page size is fixed at 10; callers page by pageNo and can treat a page shorter than 10
        // as the last.
        forNet(getMainApi().getIncomeDetailList(SharedPreferenceUtil.getUserSessionKey(), signType, pageNo, 10), IncomeDetailListBean.class);
    }
}
