/*
 * Fetches banners of one type: getBannerList passes the stored session key and the type string to
 * the main API's getBannerList and hands that call to forNet with BannerListReturn.class.
 */
package com.calletro.card.lingqi.app.android.net;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.entity.BannerListReturn;
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNextNetUtils;

/***
 * 获取Banner列表
 */
public class GetBannerListUtils extends BaseNextNetUtils {

    public GetBannerListUtils(Object obj) {
        super(obj);
    }

    public void getBannerList(String type) {
        forNet(getMainApi().getBannerList(SharedPreferenceUtil.getUserSessionKey(), type), BannerListReturn.class);
    }
}
