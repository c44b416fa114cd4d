/*
 * Collects a loan application form of ten text fields, checks that none is empty and, when all are
 * filled, opens LoansApplySuccessActivity and closes itself. The GetClientVersionReturn received
 * under the "CLIENT_INFO" extra is kept only to be handed on to that next screen under the same
 * key. initId looks up views in the layout that initContentView sets. initView reads the extra and
 * prepares the top bar and card-number field. initListener wires the back icon to finish and the
 * submit button to toSubmit.
 */
package com.calletro.card.lingqi.app.android.ui.defaul;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.GetClientVersionReturn;
import com.calletro.card.lingqi.app.android.utils.BankCardTextWatcher;

/**
 * 申请-贷款信息
 */
public class ApplyLoansInfoActivity extends BaseActivity {

    private ImageView imgBack;
    private RelativeLayout rlTopBar;
    private TextView tvSubmit;
    private EditText editName, editCardId, editJg, editXjzdz, editKcsyhkje, editYhk, editJycd, editSfjnsb, editClqk, editZy;

    /**
     * Null when the starting intent carries no "CLIENT_INFO" extra, and in that case it is
     * forwarded as null.
     */
    private GetClientVersionReturn clientInfo;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_apply_loans_info);
    }

    @Override
    protected void initId() {
        // findViewById only finds these views once the layout from initContentView has been set;
        // before that each field would be null.
        imgBack = (ImageView) findViewById(R.id.img_back);
        rlTopBar = (RelativeLayout) findViewById(R.id.rl_top_bar);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        editName = (EditText) findViewById(R.id.edit_name);
        editCardId = (EditText) findViewById(R.id.edit_card_id);
        editJg = (EditText) findViewById(R.id.edit_jg);
        editXjzdz = (EditText) findViewById(R.id.edit_xjzdz);
        editKcsyhkje = (EditText) findViewById(R.id.edit_kcsyhkje);
        editYhk = (EditText) findViewById(R.id.edit_yhk);
        editJycd = (EditText) findViewById(R.id.edit_jycd);
        editSfjnsb = (EditText) findViewById(R.id.edit_sfjnsb);
        editClqk = (EditText) findViewById(R.id.edit_clqk);
        editZy = (EditText) findViewById(R.id.edit_zy);
    }

    @Override
    public void initView() {
        clientInfo = (GetClientVersionReturn) getIntent().getSerializableExtra("CLIENT_INFO");
        // Makes the top bar able to take focus, including in touch mode, then schedules a new
        // layout pass.
        rlTopBar.setFocusable(true);
        rlTopBar.setFocusableInTouchMode(true);
        rlTopBar.requestLayout();
        //使用TextWatcher绑定EditText
        BankCardTextWatcher.bind(editYhk);
    }

    @Override
    public void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSubmit();
            }
        });
    }

    /**
     * Validates in a fixed order and stops at the first empty field, showing one toast for it. For
     * example, a filled name with an empty card id shows only the card id message.
     * TextUtils.isEmpty tests for null or length zero, so text made only of spaces passes.
     */
    private void toSubmit() {
        String name = editName.getText().toString();
        String cardId = editCardId.getText().toString();
        String jg = editJg.getText().toString();
        String xjzdz = editXjzdz.getText().toString();
        String kcsyhkje = editKcsyhkje.getText().toString();
        String yhk = editYhk.getText().toString();
        String jycd = editJycd.getText().toString();
        String sfjnsb = editSfjnsb.getText().toString();
        String clqk = editClqk.getText().toString();
        String zy = editZy.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(cardId)) {
            showToast("请输入身份证号");
            return;
        }
        if (TextUtils.isEmpty(jg)) {
            showToast("请输入籍贯");
            return;
        }
        if (TextUtils.isEmpty(xjzdz)) {
            showToast("请输入现居住地址");
            return;
        }
        if (TextUtils.isEmpty(kcsyhkje)) {
            showToast("请输入金额");
            return;
        }
        if (TextUtils.isEmpty(yhk)) {
            showToast("请输入银行卡号");
            return;
        }
        if (TextUtils.isEmpty(jycd)) {
            showToast("请输入教育程度");
            return;
        }
        if (TextUtils.isEmpty(sfjnsb)) {
            showToast("请输入是否缴纳社保");
            return;
        }
        if (TextUtils.isEmpty(clqk)) {
            showToast("请输入车辆情况");
            return;
        }
        if (TextUtils.isEmpty(zy)) {
            showToast("请输入职业");
            return;
        }

        // Finishing after starting the success screen removes this form from the back stack, so
        // leaving the success screen does not return to the form.
        Intent intent = new Intent(ApplyLoansInfoActivity.this, LoansApplySuccessActivity.class);
        intent.putExtra("CLIENT_INFO", clientInfo);
        startActivity(intent);
        finish();
    }
}
