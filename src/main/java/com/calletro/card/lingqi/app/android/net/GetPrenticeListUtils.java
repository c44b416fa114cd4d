/*
 * Requests one page of the prentice list: the page number comes from the caller, the page size is
 * fixed at 10, and the result class is MakerFirendBean.
 */
package com.calletro.card.lingqi.app.android.net;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.entity.MakerFirendBean;
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNextNetUtils;

public class GetPrenticeListUtils extends BaseNextNetUtils {
    public GetPrenticeListUtils(Object obj) {
        super(obj);
    }

    public void getPrenticeList(int pageNum){
        forNet(getMainApi().getPrenticeList(SharedPreferenceUtil.getUserSessionKey(), pageNum, 10), MakerFirendBean.class);
    }
}
