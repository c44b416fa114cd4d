package com.calletro.card.lingqi.app.android.entity;

import com.calletro.card.lingqi.app.android.widget.banner.BannerEntity;

import java.util.List;

/**
 * A banner reply: BaseReturn's msg plus bannerList, the BannerEntity items.
 */
public class BannerListReturn extends BaseReturn {

    private List<BannerEntity> bannerList;

    public List<BannerEntity> getBannerList() {
        return bannerList;
    }
}
