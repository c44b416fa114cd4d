/*
 * Lets the user pick a withdrawal amount in yuan from two fixed grids, checks its coin cost
 * against the balance passed in the launching intent, and pays out through Alipay authorization.
 * initView reads the MoneyAmountBean extra into the balance and the coins-per-yuan ratio. The grid
 * listeners keep a single selection and store its value in mMoneyNum. The button runs withDraw,
 * which validates and then starts OpenAuthTask. Its callback hands the auth code to
 * doTransferToAli, which sends the coin amount and opens the success or failure screen. A WeChat
 * path built on ShareSDK sends the same request using the WeChat user's profile instead of an auth
 * code.
 */
package com.calletro.card.lingqi.app.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.OpenAuthTask;
import com.blankj.utilcode.util.SizeUtils;
import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.android.lib.utils.Constant;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.android.lib.utils.NumberUtils;
import com.calletro.card.lingqi.android.lib.utils.StringUtils;
import com.calletro.card.lingqi.android.lib.widget.RecyclerViewInScrollView;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.adapter.WithdrawAdapter;
import com.calletro.card.lingqi.app.android.entity.AddWithdrawalDTO;
import com.calletro.card.lingqi.app.android.entity.MoneyAmountBean;
import com.calletro.card.lingqi.app.android.entity.WithdrawBean;
import com.calletro.card.lingqi.app.android.net.WithdrawMoneyToAliUtils;
import com.calletro.card.lingqi.app.android.net.WithdrawMoneyUtils;
import com.calletro.card.lingqi.app.android.utils.TopBarViewUtils;
import com.calletro.card.lingqi.app.android.utils.WxUtils;
import com.calletro.card.lingqi.app.android.widget.SpaceItemDecoration;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * initId must run first because every other step uses the bound views, and initView must run
 * before initListener because the item listeners are set on adapters that initView creates.
 */
public class WithDrawWxActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = WithDrawWxActivity.class.getSimpleName();

    private View mRlTopBar;
    private TextView mTvGoldNum;
    private TextView mTvPriceNum;
    private TextView mTvExDesc;
    private TextView mTvFast;
    private TextView mTvSlow;
    private TextView mTvDescTitle;
    private TextView mTvDescContent;
    private RecyclerViewInScrollView mRvFast;
    private RecyclerViewInScrollView mRvSlow;
    private Button mBtWithdraw;
    private View mRlTopHint;
    private View mRlHintRoot;
    private TextView mTvIncrease;
    private View mIvClose;
    private EditText mEtAlipayNo;

    /**
     * Stays null when the screen is opened without the extra, so the hint click checks it before
     * use.
     */
    private MoneyAmountBean mAmountBean;

    /**
     * The balance is in coins and the ratio is coins per yuan; both stay 0 when the extra is
     * missing.
     */
    private double mTotalMoney, mExchangeRatio;
    /**
     * A yuan amount taken from the tapped grid cell, and 0 until a cell is tapped.
     */
    private int mMoneyNum;
    private WithdrawMoneyUtils mWithdrawMoneyUtils;
    private WithdrawAdapter mFastAdapter;
    private WithdrawAdapter mSlowAdapter;
    /**
     * Yuan values shown as cells. Arrays.asList wraps these arrays as the adapters' data.
     */
    private Integer[] mFastStr = {1, 2, 5, 10, 30, 50};
    private Integer[] mSlowStr = {100, 200, 500};
    private WithdrawMoneyToAliUtils withdrawMoneyToAliUtils;
    private AddWithdrawalDTO aliTransferResponse;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_withdraw_wx);
    }

    @Override
    public void initView() {
        TopBarViewUtils.initTopBarView(mRlTopBar, v -> finish(), "钱包");

        // Three columns, so the six fast values fill two rows and the three slow values fill one.
        mRvSlow.setLayoutManager(new GridLayoutManager(this, 3));
        mRvFast.setLayoutManager(new GridLayoutManager(this, 3));
        mRvSlow.addItemDecoration(new SpaceItemDecoration(3, SizeUtils.dp2px(20), false));
        mRvFast.addItemDecoration(new SpaceItemDecoration(3, SizeUtils.dp2px(20), false));
        mFastAdapter = new WithdrawAdapter();
        mFastAdapter.bindToRecyclerView(mRvFast);
        mFastAdapter.setNewData(Arrays.asList(mFastStr));

        mSlowAdapter = new WithdrawAdapter();
        mSlowAdapter.bindToRecyclerView(mRvSlow);
        mSlowAdapter.setNewData(Arrays.asList(mSlowStr));

        mAmountBean = (MoneyAmountBean) getIntent().getSerializableExtra("extra_withdraw_money");
        // A missing extra returns before the ratio check, so the screen stays open with zero
        // balance and ratio.
        if (EmptyUtils.isEmpty(mAmountBean)) {
            return;
        }
        mTotalMoney = mAmountBean.getMyMoneyAmountDTO().getMoneyAmount();
        mExchangeRatio = mAmountBean.getExchangeRatio();

        mTvGoldNum.setText(NumberUtils.replace0(mTotalMoney));
        // A zero ratio would make the yuan division below meaningless, so the screen closes
        // instead. For example, 1000 coins at a ratio of 100 shows 10 yuan.
        if (mExchangeRatio == 0) {
            finish();
            return;
        }
        // Only users who are not VIP see the increase hint.
        mRlHintRoot.setVisibility(Constant.IS_VIP ? View.GONE : View.VISIBLE);
        mTvIncrease.setText(mAmountBean.getVipAddRatio());
        mTvPriceNum.setText("¥" + NumberUtils.format2((float) (mTotalMoney / mExchangeRatio)));
        mTvExDesc.setText(NumberUtils.replace0(mExchangeRatio) + "金币兑换1人民币");
        mTvDescContent.setText(getString(R.string.withdraw_desc));
    }

    @Override
    public void initListener() {
        mBtWithdraw.setOnClickListener(this);
        // Selecting in one grid clears the other with -1, so at most one cell is marked across
        // both grids. mMoneyNum always holds the last tapped value.
        mFastAdapter.setOnItemClickListener((adapter, view, position) -> {
            mSlowAdapter.setSelectIndex(-1);
            mFastAdapter.setSelectIndex(position);
            mMoneyNum = mFastAdapter.getItem(position);
        });
        mSlowAdapter.setOnItemClickListener((adapter, view, position) -> {
            mFastAdapter.setSelectIndex(-1);
            mSlowAdapter.setSelectIndex(position);
            mMoneyNum = mSlowAdapter.getItem(position);
        });
        mIvClose.setOnClickListener(this);
        mRlTopHint.setOnClickListener(this);
    }

    private void withDraw() {
        // Both indexes are -1 until the first tap, because the adapters start unselected here.
        if (mFastAdapter.getSelectIndex() == -1 && mSlowAdapter.getSelectIndex() == -1) {
            showToast("请先选择提现金额");
            return;
        }
        // Compares coin cost with the coin balance. At a ratio of 100, picking 5 yuan costs 500
        // coins, so a balance of 400 is rejected.
        if (mMoneyNum * mExchangeRatio > mTotalMoney) {
            showToast("提现金额大于账户余额");
            return;
        }
        // The account field is only required while it is visible.
        if (mEtAlipayNo.getVisibility() == View.VISIBLE && StringUtils.isNullOrEmpty(mEtAlipayNo.getText().toString())) {
            showToast("请输入您的支付宝账号！");
            return;
        }

        withDrawToAli();
    }

    /**
     * Needs WeChat installed. showUser asks ShareSDK for the user profile, and onComplete then
     * reads openid, nickname and headimgurl from the returned map.
     */
    private void doWithDrawToWeixin() {
        if (WxUtils.isWeixinAvilible(this)) {
            showNetProgress();
            Platform plat = ShareSDK.getPlatform(Wechat.NAME);
            ShareSDK.setActivity(this);
            plat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    hideNetProgress();
                    // The toast is posted with runOnUiThread because the ShareSDK callback may
                    // arrive off the UI thread.
                    runOnUiThread(() -> showToast(throwable.getMessage()));
                }

                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    if (hashMap != null) {
                        String openId = (String) hashMap.get("openid");
                        String nickname = (String) hashMap.get("nickname");
                        String headimgurl = (String) hashMap.get("headimgurl");
                        if (EmptyUtils.isNotEmpty(openId)) {
                            // The utility and its listeners are created only on the first
                            // successful profile. Later attempts reuse them, so the listener reads
                            // the current mMoneyNum at response time.
                            if (mWithdrawMoneyUtils == null) {
                                mWithdrawMoneyUtils = new WithdrawMoneyUtils(WithDrawWxActivity.this);
                                mWithdrawMoneyUtils.setOnErrorListen(() -> hideNetProgress());
                                mWithdrawMoneyUtils.setOnNetListen(response -> {
                                    hideNetProgress();
                                    WithdrawBean bean = (WithdrawBean) response;
                                    // A null bean or result leaves the screen open with nothing
                                    // shown.
                                    if (EmptyUtils.isNotEmpty(bean) && EmptyUtils.isNotEmpty(bean.getResult())) {
                                        if (bean.getResult().isSuccess()) {
                                            Intent intent = new Intent(WithDrawWxActivity.this, WithdrawSuccessActivity.class);
                                            WithdrawBean.ResultBean result = bean.getResult();
                                            // The success screen gets the server result with the
                                            // yuan amount added. The failure screen only gets the
                                            // yuan int.
                                            result.setWithdrawAmount(mMoneyNum);
                                            intent.putExtra("extra_withdraw_money", result);
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(WithDrawWxActivity.this, WithdrawFailActivity.class);
                                            intent.putExtra("extra_withdraw_money", mMoneyNum);
                                            startActivity(intent);
                                        }
                                        finish();
                                    }
                                });
                            }
                            // The amount sent is in coins, for example 5 yuan times a ratio of
                            // 100. The Alipay field text is passed along too.
                            mWithdrawMoneyUtils.withdrawMoney(NumberUtils.replace0(mMoneyNum * mExchangeRatio) + "", nickname, headimgurl, openId, mEtAlipayNo.getText().toString());
                        }
                    }
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    hideNetProgress();
                }
            });
            plat.showUser(null);
        } else {
            showToast("请先安装微信");
        }
    }

    /**
     * Binds every view field. Later steps dereference these fields.
     */
    @Override
    protected void initId() {
        mRlTopBar = findViewById(R.id.rl_topbar);
        mTvGoldNum = (TextView) findViewById(R.id.tv_gold_number);
        mTvPriceNum = (TextView) findViewById(R.id.tv_price_number);
        mTvExDesc = (TextView) findViewById(R.id.tv_exchange_desc);
        mTvFast = (TextView) findViewById(R.id.tv_fast);
        mTvSlow = (TextView) findViewById(R.id.tv_slow);
        mTvDescTitle = (TextView) findViewById(R.id.tv_withdraw_desc_title);
        mTvDescContent = (TextView) findViewById(R.id.tv_withdraw_desc);
        mRvFast = (RecyclerViewInScrollView) findViewById(R.id.rv_fast);
        mRvSlow = (RecyclerViewInScrollView) findViewById(R.id.rv_slow);
        mBtWithdraw = (Button) findViewById(R.id.bt_withdraw);
        mRlTopHint = findViewById(R.id.rl_gold_hint);
        mRlHintRoot = findViewById(R.id.rl_hint_root);
        mTvIncrease = (TextView) findViewById(R.id.tv_increase);
        mIvClose = findViewById(R.id.iv_close);
        mEtAlipayNo = (EditText) findViewById(R.id.txt_alipay_no);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_withdraw:
                withDraw();
                break;
            case R.id.iv_close:
                // Hides the hint only for this screen instance.
                mRlHintRoot.setVisibility(View.GONE);
                break;
            case R.id.rl_gold_hint:
                // mAmountBean is null when the screen opened without the extra, and the hint then
                // does nothing.
                if (mAmountBean != null && EmptyUtils.isNotEmpty(mAmountBean.getLinkUrl())) {
                    Intent intent = new Intent(this, ThemeWebViewActivity.class);
                    intent.putExtra("WEB_VIEW_URL", mAmountBean.getLinkUrl());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Starts the Alipay OpenAuthTask with the auth URL in the map under "url". The outcome arrives
     * in openAuthCallback.
     */
    private void withDrawToAli() {
        Map<String, String> map = new HashMap<>();
        map.put("url", "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=YOUR_ALIPAY_APP_ID&scope=auth_user&state=init");
        new OpenAuthTask(WithDrawWxActivity.this).execute("com.calletro.card.lingqi.app.android.alipay",
                OpenAuthTask.BizType.AccountAuth, map,
                openAuthCallback, false);
    }


    /**
     * A field initialiser, so it already exists whenever withDrawToAli passes it in.
     */
    final OpenAuthTask.Callback openAuthCallback = new OpenAuthTask.Callback() {
        /**
         * 授权回调：resultCode 为结果码，memo 为错误描述信息，bundle 为授权的信息内容
         */
        @Override
        public void onResult(int resultCode, String memo, Bundle bundle) {
            // Only code 9000 with a non-empty auth_code goes on to the transfer. A 9000 without a
            // code does nothing, and any other code shows memo as a toast.
            if (resultCode == 9000) {
                if (bundle != null && !StringUtils.isNullOrEmpty(bundle.getString("auth_code"))) {
                    doTransferToAli(bundle.getString("auth_code"));
                }
            }else{
                showToast(memo);
            }
        }
    };


    /**
     * Builds one "key=>value" line per bundle key, returning "null" for a null bundle. For
     * example, a bundle holding auth_code x gives "auth_code=>x\n".
     */
    private static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            sb.append(key).append("=>").append(bundle.get(key)).append("\n");
        }
        return sb.toString();
    }


    /**
     * The utility is created once, but its listeners are set again on every call, so the latest
     * registration handles the response.
     */
    private void doTransferToAli(String authCode) {
        if (withdrawMoneyToAliUtils == null) {
            withdrawMoneyToAliUtils = new WithdrawMoneyToAliUtils(this);
        }
        withdrawMoneyToAliUtils.setOnErrorListen(() -> hideNetProgress());
        withdrawMoneyToAliUtils.setOnNetListen(response -> {
            hideNetProgress();
            // The response is serialised to JSON and parsed back so it becomes an
            // AliTransferResponse whatever its runtime type.
            AddWithdrawalDTO result = JSON.parseObject(JSON.toJSONString(response), AliTransferResponse.class).getResult();
            // A null result goes to the failure screen.
            if (result != null && result.isSuccess()) {
                Intent intent = new Intent(this, WithdrawSuccessActivity.class);
                // A fresh ResultBean carries only the Alipay nickname and the yuan amount to the
                // success screen.
                WithdrawBean.ResultBean bean = new WithdrawBean.ResultBean();
                bean.setNickname(result.getNickname());
                bean.setWithdrawAmount(mMoneyNum);
                intent.putExtra("extra_withdraw_money", bean);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, WithdrawFailActivity.class);
                intent.putExtra("extra_withdraw_money", mMoneyNum);
                startActivity(intent);
            }
            // Finishes after either screen, so going back does not return to this one.
            finish();
        });
        // Sends the coin cost as text together with the auth code from the callback.
        withdrawMoneyToAliUtils.withdrawMoney(NumberUtils.replace0(mMoneyNum * mExchangeRatio) + "", authCode);
    }
}
