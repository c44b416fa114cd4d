/*
 * Shows a withdrawal amount passed in through the intent on a waiting-status layout. The top bar
 * closes the screen. A back button opens the main tab screen on its shop page, and a customer
 * button opens the customer-service dialog inherited from the base activity. initView reads the
 * amount, fills the money text and routes both buttons to onClick.
 */
package com.calletro.card.lingqi.app.android.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.android.lib.utils.NumberUtils;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.utils.TopBarViewUtils;

import java.math.BigDecimal;

/**
 * Description: 提现等待页面
 */
public class WithdrawFailActivity extends BaseActivity implements View.OnClickListener {

    private Button mBtBack;
    private TextView mTvSubmitStatus;
    private TextView mTvMoney;
    private View mLlWait;
    private View mRlTop;
    private Button mBtCustomer;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_fast_withdraw_wait);
    }

    @Override
    public void initView() {
        // The amount arrives as an int, and a missing extra yields 0, which is still formatted and
        // shown.
        int money = getIntent().getIntExtra("extra_withdraw_money", 0);
        mRlTop = findViewById(R.id.rl_topbar);
        mTvMoney = (TextView) findViewById(R.id.tv_money);

        mBtBack = (Button) findViewById(R.id.bt_back);
        //提交申请
        mTvSubmitStatus = (TextView) findViewById(R.id.tv_submit_status);
        mLlWait = findViewById(R.id.ll_wait_status);
        //客服按钮
        mBtCustomer = (Button) findViewById(R.id.bt_customer);
        TopBarViewUtils.initTopBarView(mRlTop, v -> finish(), "提交申请");
        // The int goes through Double.toString, so 150 becomes the string "150.0" and then
        // BigDecimal 150.0. Its double value is passed to NumberUtils.replace0 before going into
        // the product_money format.
        BigDecimal bigPrice = new BigDecimal(Double.toString(money));
        mTvMoney.setText(String.format(getString(R.string.product_money), NumberUtils.replace0(bigPrice.doubleValue())));

        mBtBack.setOnClickListener(this);
        mBtCustomer.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the view id picks the action. The back button opens
        // MainTabActivity with the shop index instead of just finishing this screen.
        if (v.getId() == R.id.bt_back) {
            Intent intent = new Intent();
            intent.putExtra("extra_viewpager_index", MainTabActivity.FRAGMENT_SHOP);
            MainTabActivity.start(this, intent);
        } else if (v.getId() == R.id.bt_customer) {
            showCustomerDialog();
        }
    }
}
