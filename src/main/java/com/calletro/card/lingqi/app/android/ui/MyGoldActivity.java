/*
 * Shows the user's gold balance, total earnings and VIP bonus ratio, and hosts two swipeable pages
 * for credited and spent records. initId binds the views, initView builds the pager and shows the
 * progress indicator, and initListener wires the clicks and page changes. onResume then fetches
 * the balance; its callback fills the text views and stores mAmountBean and mDtoBean, which the
 * withdraw and hint clicks read later. Until a fetch succeeds both fields are null, so each click
 * path checks them before acting.
 */
package com.calletro.card.lingqi.app.android.ui;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calletro.card.lingqi.android.lib.BaseApplication;
import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.android.lib.base.BaseFragment;
import com.calletro.card.lingqi.android.lib.utils.Constant;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.adapter.PagerAdapter;
import com.calletro.card.lingqi.app.android.entity.MoneyAmountBean;
import com.calletro.card.lingqi.app.android.net.GetMoneyAmountUtils;
import com.calletro.card.lingqi.app.android.ui.fragment.AccountDetailFragment;
import com.calletro.card.lingqi.app.android.ui.fragment.ExpandDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的金币
 */
public class MyGoldActivity extends BaseActivity implements View.OnClickListener {
    private View mIvBack;
    private TextView mTvIncome;//我的金币
    private TextView mTvIncrease;//多赚百分比
    private TextView mTvTotalIncome;//累计赚取
    private Button mBtWithdraw;//提现
    private View mRlAccountDetail;//已到账明细
    private View mRlExpendDetail;//支出明细
    private TextView mTvAccountDetail;//已到账明细
    private TextView mTvExpendDetail;//支出明细
    private View mLineAccount;
    private View mLineExpend;
    private View mIvClose;//关闭
    private ViewPager mViewPager;
    private View mRlHintRoot;
    private View mRlTopHint;
    /**
     * Tab titles for the pager adapter; their order must match the fragment order built in
     * initView, with index 0 for credited records and index 1 for spent records.
     */
    private String[] titles = {"已到账明细", "支出明细"};
    private GetMoneyAmountUtils mAmountUtils;
    /**
     * Latest balance response. It is null until the first fetch returns and is overwritten on
     * every later callback.
     */
    private MoneyAmountBean mAmountBean;
    private MoneyAmountBean.MyMoneyAmountDTOBean mDtoBean;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_my_gold);
    }

    /**
     * Uses mRlHintRoot and mViewPager without null checks, so initId must have bound them first.
     * The progress indicator shown at the end is hidden only by the fetch callbacks set up in
     * onResume.
     */
    @Override
    public void initView() {
        // The hint bar is shown only when Constant.IS_VIP is false, so a VIP user never sees it.
        boolean showVipGoldHint = Constant.IS_VIP ? false : true;
        //会员不显示的VIP提示
        mRlHintRoot.setVisibility(showVipGoldHint ? View.VISIBLE : View.GONE);

        // Position 0 is the credited list and position 1 the spent list; onPageSelected and the
        // tab clicks in onClick both rely on this order.
        List<BaseFragment> mFragmentList = new ArrayList<>();
        mFragmentList.add(new AccountDetailFragment());//已到账明细
        mFragmentList.add(new ExpandDetailFragment());//支出明细

        PagerAdapter mPageAdapter = new PagerAdapter(getSupportFragmentManager(), mFragmentList, titles);
        mViewPager.setAdapter(mPageAdapter);

        showNetProgress();
    }

    @Override
    public void initListener() {
        super.initListener();
        mIvBack.setOnClickListener(this);
        mRlAccountDetail.setOnClickListener(this);
        mRlExpendDetail.setOnClickListener(this);
        mBtWithdraw.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mRlTopHint.setOnClickListener(this);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 1 is the spent tab, so selecting it passes true. Tab clicks only call
                // setCurrentItem, so a swipe and a tab click both restyle the tabs through this
                // callback alone.
                setDetailStatus(position == 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The helper and its listeners are built once, but the fetch runs on every resume, so the
     * balance refreshes when the user returns, for example from the withdraw screen. Only the
     * first load shows the progress indicator, started in initView.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mAmountUtils == null) {
            mAmountUtils = new GetMoneyAmountUtils(this);
            mAmountUtils.setOnNetListen(data -> {
                hideNetProgress();
                mAmountBean = (MoneyAmountBean) data;
                // mAmountBean is overwritten before this check, but mDtoBean and the texts change
                // only when the response and its DTO are both present. Otherwise they keep their
                // earlier values.
                if (EmptyUtils.isNotEmpty(mAmountBean) && EmptyUtils.isNotEmpty(mAmountBean.getMyMoneyAmountDTO())) {
                    mDtoBean = mAmountBean.getMyMoneyAmountDTO();
                    mTvIncome.setText(String.valueOf(mDtoBean.getMoneyAmount()));
                    mTvTotalIncome.setText("累计赚取 " + mDtoBean.getTotalMoneyAmount() + "个金币");

                    mTvIncrease.setText(mAmountBean.getVipAddRatio());
                }
            });
            // On failure only the progress indicator is cleared; the fields and texts stay as they
            // were.
            mAmountUtils.setOnErrorListen(() -> {
                hideNetProgress();
            });
        }
        mAmountUtils.getMoneyAmount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_account_detail:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rl_expend_detail:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.bt_withdraw:
                // Blocks withdrawal before any successful fetch or when the balance is zero; for
                // example, getMoneyAmount() returning 0 shows the toast and the user stays on this
                // screen.
                if (EmptyUtils.isEmpty(mDtoBean) || mDtoBean.getMoneyAmount() == 0) {
                    showToast("暂无可提现金额");
                    break;
                }

                if (EmptyUtils.isNotEmpty(mAmountBean)) {
                    //进入提现页面
                    Intent intent = new Intent(this, WithDrawWxActivity.class);
                    // The whole response, not just the DTO, goes to the withdraw screen under this
                    // key, so the bean type must remain storable as an Intent extra.
                    intent.putExtra("extra_withdraw_money", mAmountBean);
                    startActivity(intent);
                }

                break;
            case R.id.iv_close:
                // Hides the hint bar for this instance only; nothing here records the choice, so a
                // new instance shows the bar again to non-VIP users.
                mRlHintRoot.setVisibility(View.GONE);
                break;
            case R.id.rl_gold_hint:
                // The web page opens only after a fetch has supplied a non-empty getLinkUrl();
                // otherwise the tap does nothing.
                if (EmptyUtils.isNotEmpty(mAmountBean) && EmptyUtils.isNotEmpty(mAmountBean.getLinkUrl())) {
                    //跳转到H5
                    Intent intent = new Intent(this, ThemeWebViewActivity.class);
                    intent.putExtra("WEB_VIEW_URL", mAmountBean.getLinkUrl());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 设置已到账明细、支出明细的选中状态
     *
     * @param isExpand 是否选中支出明细
     */
    public void setDetailStatus(boolean isExpand) {
        // For isExpand true, the spent tab gets the dark color, bold text and a visible underline,
        // while the credited tab gets grey, plain text and a hidden underline; false swaps them.
        // INVISIBLE, rather than GONE, keeps the underline's space, so the tab row does not shift.
        mTvAccountDetail.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), isExpand ? R.color.color_666666 : R.color.color_1f1f1f));
        mTvExpendDetail.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), isExpand ? R.color.color_1f1f1f : R.color.color_666666));

        mTvAccountDetail.getPaint().setFakeBoldText(!isExpand);
        mTvExpendDetail.getPaint().setFakeBoldText(isExpand);

        mLineAccount.setVisibility(isExpand ? View.INVISIBLE : View.VISIBLE);
        mLineExpend.setVisibility(isExpand ? View.VISIBLE : View.INVISIBLE);

    }

    /**
     * Binds every view field the other methods use. They all dereference these fields without null
     * checks, so this must run before them.
     */
    @Override
    protected void initId() {
        mIvBack = findViewById(R.id.iv_back);
        mTvIncome = (TextView) findViewById(R.id.tv_income);
        mBtWithdraw = (Button) findViewById(R.id.bt_withdraw);
        mTvTotalIncome = (TextView) findViewById(R.id.tv_total_income);
        mRlAccountDetail = findViewById(R.id.rl_account_detail);
        mRlExpendDetail = findViewById(R.id.rl_expend_detail);
        mTvAccountDetail = (TextView) findViewById(R.id.tv_account_detail);
        mTvExpendDetail = (TextView) findViewById(R.id.tv_expend_detail);
        mLineAccount = findViewById(R.id.line_account_detail);
        mLineExpend = findViewById(R.id.line_expand_detail);
        mViewPager = (ViewPager) findViewById(R.id.account_viewPager);
        mRlTopHint = findViewById(R.id.rl_gold_hint);
        mRlHintRoot = findViewById(R.id.rl_hint_root);
        mTvIncrease = (TextView) findViewById(R.id.tv_increase);
        mIvClose = findViewById(R.id.iv_close);
    }
}
