package com.calletro.card.lingqi.app.android.widget.banner;

import com.calletro.card.lingqi.app.android.entity.RechargeAdListBean;

/**
 * A banner: image, title and the page it opens (the same data as an ad).
 */
public class BannerEntity extends RechargeAdListBean.AdListBean {

}
