/*
 * Confirms a submitted loan application and offers three actions. The back icon and the back-home
 * button both just finish this screen, and the call button opens the customer dialog. During
 * initView it reads the "CLIENT_INFO" extra into clientInfo.
 */
package com.calletro.card.lingqi.app.android.ui.defaul;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.GetClientVersionReturn;

/**
 * 申请-申请成功
 */
public class LoansApplySuccessActivity extends BaseActivity {

    private ImageView imgBack;
    private RelativeLayout rlTopBar;
    private TextView tvCalTel,tvBackHome;
    private LinearLayout llContent;

    private GetClientVersionReturn clientInfo;

    @Override
    protected void initId() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        rlTopBar = (RelativeLayout) findViewById(R.id.rl_top_bar);
        tvCalTel = (TextView) findViewById(R.id.tv_cal_tel);
        tvBackHome = (TextView) findViewById(R.id.tv_back_home);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_loans_apply_success);
    }

    @Override
    public void initView() {
        clientInfo = (GetClientVersionReturn) getIntent().getSerializableExtra("CLIENT_INFO");
    }

    @Override
    public void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Back home only finishes this screen. The form finished itself before opening this one,
        // so the activity revealed is the one that started the form, such as HomeLoansActivity.
        tvBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // showCustomerDialog is not defined in this class and is inherited from BaseActivity or a
        // class above it.
        tvCalTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomerDialog();
            }
        });
    }
}
