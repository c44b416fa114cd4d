/*
 * Checks that the home tab renders its server-fed icon labels and that each entry icon starts its
 * own service screen.
 */
package com.calletro.card.lingqi.app.android.ui;

import static org.junit.Assert.assertNotNull;

import com.calletro.card.lingqi.app.android.HomeJobsTestBase;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.biz.tryplay.TryPlayProductListActivity;
import com.calletro.card.lingqi.app.android.biz.zeroshop.ZeroShopListActivity;
import com.calletro.card.lingqi.app.android.ui.defaul.HomeLoansActivity;
import com.calletro.card.lingqi.app.android.ui.shop.ShopNewActivity;
import com.calletro.card.lingqi.app.android.ui.todaygoods.TodayGoodsActivity;

import org.junit.Test;

public class HomeTest extends HomeJobsTestBase {

    @Test
    public void theHomeTabShowsItsIconsAndOpensTheServices() throws Exception {
        mainTab();
        // Both labels come from the server, so the test polls until they render before checking
        // the third.
        waitFor(() -> findText(root(main), "领券再省") != null && findText(root(main), "会员享95折") != null);
        assertNotNull(findText(root(main), "爱奇艺/优酷/腾讯"));

        // entries and screens are parallel arrays: tapping entries[i] must start screens[i], so a
        // new entry needs a matching screen at the same index.
        int[] entries = {R.id.tv_home_recharge, R.id.tv_home_sound_track, R.id.tv_home_loans, R.id.tv_home_today_goods,
                R.id.tv_home_shop, R.id.tv_home_try_play, R.id.tv_home_zero_shop};
        Class<?>[] screens = {RechargeActivity.class, SoundTrackActivity.class, HomeLoansActivity.class, TodayGoodsActivity.class,
                ShopNewActivity.class, TryPlayProductListActivity.class, ZeroShopListActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            started(screens[i]);
        }
    }
}
