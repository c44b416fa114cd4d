/*
 * Builds the home tab. Two grids get empty adapters, a CashLoanFragment is placed in the container
 * below them, and the home index request runs once from initView. The reply fills each grid only
 * when its list is non-empty, so an empty or missing list leaves what the grid already shows.
 * initListener binds seven entry views to onClick, which maps each view id to a screen class and
 * starts that screen.
 */
package com.calletro.card.lingqi.app.android.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.calletro.card.lingqi.android.lib.base.BaseFragment;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.adapter.home.DiscountPrivilegeAdapter;
import com.calletro.card.lingqi.app.android.adapter.home.IndustryAdapter;
import com.calletro.card.lingqi.app.android.biz.tryplay.TryPlayProductListActivity;
import com.calletro.card.lingqi.app.android.biz.zeroshop.ZeroShopListActivity;
import com.calletro.card.lingqi.app.android.entity.home.GetHomePageIndexReturn;
import com.calletro.card.lingqi.app.android.net.retrofit.AppointSubscriber;
import com.calletro.card.lingqi.app.android.rx.BaseCom;
import com.calletro.card.lingqi.app.android.ui.RechargeActivity;
import com.calletro.card.lingqi.app.android.ui.SoundTrackActivity;
import com.calletro.card.lingqi.app.android.ui.defaul.HomeLoansActivity;
import com.calletro.card.lingqi.app.android.ui.shop.ShopNewActivity;
import com.calletro.card.lingqi.app.android.ui.todaygoods.TodayGoodsActivity;

import java.util.ArrayList;

/**
 * 首页: the entries to the card's services, the icons and privileges of homePage/index, and the loan
 * market (CashLoanFragment) below them.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private IndustryAdapter mIndustryAdapter;
    private DiscountPrivilegeAdapter mDiscountPrivilegeAdapter;

    @Override
    public void initView() {
        // Starts with an empty list so the grid can be bound before the reply arrives.
        mIndustryAdapter = new IndustryAdapter(context, new ArrayList<>());
        ((GridView) layoutView.findViewById(R.id.gv_industry)).setAdapter(mIndustryAdapter);
        // The second grid's adapter gets its data later, through setAllData.
        mDiscountPrivilegeAdapter = new DiscountPrivilegeAdapter(context);
        ((GridView) layoutView.findViewById(R.id.gv_discount_privilege)).setAdapter(mDiscountPrivilegeAdapter);
        // Uses the child fragment manager, so the loan fragment is tied to this fragment's
        // lifecycle; replace puts in a new CashLoanFragment each time initView runs.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_cash_loan, new CashLoanFragment()).commit();
        // Requested once per initView; nothing else here reloads the index.
        loadHomePageIndex();
    }

    @Override
    public void initListener() {
        // Must list every id that onClick handles; an id left out here gets no listener.
        int[] entries = {R.id.tv_home_recharge, R.id.tv_home_sound_track, R.id.tv_home_loans, R.id.tv_home_today_goods,
                R.id.tv_home_shop, R.id.tv_home_try_play, R.id.tv_home_zero_shop};
        for (int id : entries) {
            layoutView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_home;
    }

    private void loadHomePageIndex() {
        // No onError override here, so a failure gets only the subscriber's default handling and
        // both grids keep their content.
        BaseCom.getHomePageIndex(getUserSessionKey(), new AppointSubscriber<GetHomePageIndexReturn>() {
            @Override
            public void onNext(GetHomePageIndexReturn index) {
                // A null or empty list is skipped rather than passed on, leaving the grid
                // unchanged.
                if (EmptyUtils.isNotEmpty(index.getSlideFixIconList())) {
                    mIndustryAdapter.update(index.getSlideFixIconList());
                }
                if (EmptyUtils.isNotEmpty(index.getDiscountPrivilegeList())) {
                    // Copied into a new ArrayList, so the adapter holds its own list rather than
                    // the reply's.
                    mDiscountPrivilegeAdapter.setAllData(new ArrayList<>(index.getDiscountPrivilegeList()));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Class<?> screen;
        switch (v.getId()) {
            case R.id.tv_home_recharge:
                screen = RechargeActivity.class;
                break;
            case R.id.tv_home_sound_track:
                screen = SoundTrackActivity.class;
                break;
            case R.id.tv_home_loans:
                screen = HomeLoansActivity.class;
                break;
            case R.id.tv_home_today_goods:
                screen = TodayGoodsActivity.class;
                break;
            case R.id.tv_home_shop:
                screen = ShopNewActivity.class;
                break;
            case R.id.tv_home_try_play:
                screen = TryPlayProductListActivity.class;
                break;
            // Catches tv_home_zero_shop and also any other view that gets this listener, so a new
            // entry needs its own case.
            default:
                screen = ZeroShopListActivity.class;
                break;
        }
        // Starts the chosen screen with no extras.
        startActivity(new Intent(context, screen));
    }
}
