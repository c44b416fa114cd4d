/*
 * Shows a fixed loan amount and rate text, and its apply button opens ApplyLoansInfoActivity with
 * the "CLIENT_INFO" extra this screen was started with.
 */
package com.calletro.card.lingqi.app.android.ui.defaul;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.GetClientVersionReturn;

/**
 * 首页-立即办理
 */
public class HomeLoansActivity extends BaseActivity {

    private TextView tvLoan, tvInterest, tvApplyNow;

    private GetClientVersionReturn clientInfo;

    @Override
    protected void initId() {
        tvLoan = (TextView) findViewById(R.id.tv_loan);
        tvInterest = (TextView) findViewById(R.id.tv_interest);
        tvApplyNow = (TextView) findViewById(R.id.tv_apply_now);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_home_loans);
    }

    @Override
    public void initView() {
        clientInfo = (GetClientVersionReturn) getIntent().getSerializableExtra("CLIENT_INFO");
        // Both texts are constants set here, not values read from clientInfo.
        tvLoan.setText("100000");
        tvInterest.setText("最低日费率0.03%");
    }

    @Override
    public void initListener() {
        tvApplyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so it stays beneath the form and the success
                // screen; when reached this way, finishing the success screen returns the user
                // here.
                Intent intent = new Intent(HomeLoansActivity.this, ApplyLoansInfoActivity.class);
                intent.putExtra("CLIENT_INFO", clientInfo);
                startActivity(intent);
            }
        });
    }

}
