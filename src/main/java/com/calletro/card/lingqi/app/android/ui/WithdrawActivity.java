/*
 * Lets the user type a coin amount, shows its yuan value live, and enables withdrawal once the
 * amount meets the limit and an account name is set. The limit, ratio and balance come from the
 * MoneyAmountBean extra read in initView. The account name comes from SFGlobal.WX_NAME. A text
 * watcher recomputes the conversion and the button style on each edit, and the button click
 * repeats the checks before calling withdraw. Choosing an account opens EditPersonInfoActivity for
 * a result and re-reads the global name on return.
 */
package com.calletro.card.lingqi.app.android.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.android.lib.utils.Constant;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.android.lib.utils.NumberUtils;
import com.calletro.card.lingqi.android.lib.utils.StrConvertUtils;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.MoneyAmountBean;
import com.calletro.card.lingqi.app.android.net.WithdrawMoneyUtils;
import com.calletro.card.lingqi.app.android.utils.CustomTextWatcher;
import com.calletro.card.lingqi.app.android.utils.SFGlobal;
import com.calletro.card.lingqi.app.android.utils.TopBarViewUtils;

import java.math.BigDecimal;

public class WithdrawActivity extends BaseActivity implements View.OnClickListener {

    private View mRlTopBar;
    private View mRlSelectWx;
    private TextView mTvHint;
    private TextView mTvTotalMoney;
    private TextView mTvAllWithdraw;
    private EditText mEtMoney;
    private Button mBtWithdraw;
    private TextView mTvWxAccount, mTvRule;
    private View mRlTopHint;
    private View mRlHintRoot;
    private TextView mTvIncrease;
    private View mIvClose;
    /**
     * All three come from the extra and stay 0 when it is missing. The limit is a minimum coin
     * count per withdrawal.
     */
    private double mTotalMoney, mExchangeRatio, mExchangeLimit;
    private MoneyAmountBean mAmountBean;
    private WithdrawMoneyUtils mWithdrawMoneyUtils;

    @Override
    protected void initId() {
        mRlTopBar = findViewById(R.id.rl_topbar);
        mRlSelectWx = findViewById(R.id.rl_select_weixin);
        mTvHint = (TextView) findViewById(R.id.tv_hint);
        mTvTotalMoney = (TextView) findViewById(R.id.tv_all_money);
        mTvAllWithdraw = (TextView) findViewById(R.id.tv_all_withdraw);
        mEtMoney = (EditText) findViewById(R.id.et_money);
        mBtWithdraw = (Button) findViewById(R.id.bt_withdraw);
        mTvWxAccount = (TextView) findViewById(R.id.tv_weixin_name);
        mTvRule = (TextView) findViewById(R.id.tv_rule);
        mRlTopHint = findViewById(R.id.rl_gold_hint);
        mRlHintRoot = findViewById(R.id.rl_hint_root);
        mTvIncrease = (TextView) findViewById(R.id.tv_increase);
        mIvClose = findViewById(R.id.iv_close);
    }

    @Override
    public void initListener() {
        mRlSelectWx.setOnClickListener(this);
        mBtWithdraw.setOnClickListener(this);
        mTvAllWithdraw.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mRlTopHint.setOnClickListener(this);

        // On each edit the conversion is refreshed and the empty-input hint is toggled. The button
        // looks active only when the input is non-empty, a WeChat name is set and the amount is at
        // least the limit. With a limit of 100, "50" looks inactive and "150" looks active. This
        // changes only the background, so onClick checks again.
        mEtMoney.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                refreshMoney();
                mTvHint.setVisibility(EmptyUtils.isEmpty(mEtMoney.getText().toString().trim()) ? View.VISIBLE : View.GONE);
                if (EmptyUtils.isNotEmpty(mEtMoney.getText().toString().trim()) && EmptyUtils.isNotEmpty(SFGlobal.WX_NAME) && (StrConvertUtils.safeStrToDouble(mEtMoney.getText().toString().trim()) >= mExchangeLimit)) {
                    mBtWithdraw.setBackgroundResource(R.drawable.bt_primary_bg);
                } else {
                    mBtWithdraw.setBackgroundResource(R.drawable.bt_primary_unclick_bg);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_weixin: {
                Intent intent = new Intent(WithdrawActivity.this, EditPersonInfoActivity.class);
                intent.putExtra("extra_edit_type", EditPersonInfoActivity.TYPE_WEIXIN);
                // Request code 1 is not compared in onActivityResult, which reacts to any
                // RESULT_OK with data.
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.tv_all_withdraw:
                // Fills in the whole balance and moves the cursor to the end, which also fires the
                // watcher.
                mEtMoney.setText(NumberUtils.replace0(mTotalMoney));
                mEtMoney.setSelection(mEtMoney.getText().length());
                break;
            case R.id.bt_withdraw:
                // The checks run in order: account name, then empty amount, then the minimum. Each
                // one stops at its toast.
                if (EmptyUtils.isEmpty(mTvWxAccount.getText().toString().trim())) {
                    showToast("请先填写支付宝号");
                    return;
                }
                if (EmptyUtils.isEmpty(mEtMoney.getText().toString().trim())) {
                    showToast("请输入提现金币数量");
                    return;
                }
                if (StrConvertUtils.safeStrToDouble(mEtMoney.getText().toString().trim()) < mExchangeLimit) {
                    showToast("提现金币不得低于" + NumberUtils.replace0(mExchangeLimit) + "个/次");
                    return;
                }
                withdraw();
                break;
            case R.id.iv_close:
                mRlHintRoot.setVisibility(View.GONE);
                break;
            case R.id.rl_gold_hint:
                if (mAmountBean != null && EmptyUtils.isNotEmpty(mAmountBean.getLinkUrl())) {
                    Intent intent = new Intent(this, ThemeWebViewActivity.class);
                    intent.putExtra("WEB_VIEW_URL", mAmountBean.getLinkUrl());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_withdraw);
    }

    @Override
    public void initView() {
        TopBarViewUtils.initTopBarView(mRlTopBar, v -> finish(), "钱包");
        mTvWxAccount.setText(SFGlobal.WX_NAME);
        mAmountBean = (MoneyAmountBean) getIntent().getSerializableExtra("extra_withdraw_money");
        // A missing extra returns early, leaving the ratio at 0 so refreshMoney never writes the
        // rule text.
        if (EmptyUtils.isEmpty(mAmountBean)) return;

        mTotalMoney = mAmountBean.getMyMoneyAmountDTO().getMoneyAmount();
        mExchangeRatio = mAmountBean.getExchangeRatio();
        mExchangeLimit = mAmountBean.getWithdrawalLimit();
        mTvTotalMoney.setText("可提现金币" + NumberUtils.replace0(mTotalMoney));

        // A zero ratio closes the screen, because every conversion divides by it.
        if (mExchangeRatio == 0) {
            finish();
            return;
        }
        refreshMoney();
        mRlHintRoot.setVisibility(Constant.IS_VIP ? View.GONE : View.VISIBLE);
        mTvHint.setText("请输入提现数量，每次不少于" + NumberUtils.replace0(mExchangeLimit) + "个");
    }

    /**
     * Divides the typed coins by the ratio and builds a BigDecimal from Double.toString, so the
     * text comes from the double's decimal string. For example, 150 coins at a ratio of 100 gives
     * 1.5. The zero guard matters because the watcher can call this before initView sets the
     * ratio.
     */
    private void refreshMoney() {
        if (mExchangeRatio == 0) return;
        BigDecimal b = new BigDecimal(Double.toString(StrConvertUtils.safeStrToDouble(mEtMoney.getText().toString().trim()) / mExchangeRatio));
        mTvRule.setText("折合¥" + NumberUtils.replace0(b.toString()) + "/" + NumberUtils.replace0(mExchangeRatio) + "金币兑换1人民币");
    }

    /**
     * The name is re-read from SFGlobal.WX_NAME rather than taken from the returned intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && EmptyUtils.isNotEmpty(data)) {
            mTvWxAccount.setText(SFGlobal.WX_NAME);
        }
    }

    public void withdraw() {
        showNetProgress();
    }


}
