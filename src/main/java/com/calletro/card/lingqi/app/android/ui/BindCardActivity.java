/*
 * Lets the user bind a card by entering its number and password. Each input blocks spaces,
 * switches between a normal and a selected underline as focus changes, and shows its clear button
 * only while it has text. The bind button checks both trimmed fields and sends them through a
 * BindCardUtils helper that is created on first use. On success it posts a TAG_BIND_SUCCESS
 * EventBus message and closes the screen.
 */
package com.calletro.card.lingqi.app.android.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.event.EventMsg;
import com.calletro.card.lingqi.app.android.net.BindCardUtils;
import com.calletro.card.lingqi.app.android.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

public class BindCardActivity extends BaseActivity {

    private EditText editBlackCardNumber;
    private ImageView imgBlackCardNumberClear;
    private View lineBlackCardNumberNormal;
    private View lineBlackCardNumberSelected;
    private EditText editBlackCardPassword;
    private ImageView imgBlackCardPasswordClear;
    private View lineBlackCardPasswordNormal;
    private View lineBlackCardPasswordSelected;
    private TextView mTvBind;
    private LinearLayout llClose;

    /**
     * initListener dereferences every view field bound here, so binding must happen first; an id
     * missing from the layout leaves a null field and a crash there.
     */
    @Override
    protected void initId() {
        llClose = findViewById(R.id.ll_close);
        editBlackCardNumber = findViewById(R.id.edit_black_card_number);
        imgBlackCardNumberClear = findViewById(R.id.img_black_card_number_clear);
        lineBlackCardNumberNormal = findViewById(R.id.line_black_card_number_normal);
        lineBlackCardNumberSelected = findViewById(R.id.line_black_card_number_selected);
        editBlackCardPassword = findViewById(R.id.edit_black_card_password);
        imgBlackCardPasswordClear = findViewById(R.id.img_black_card_password_clear);
        lineBlackCardPasswordNormal = findViewById(R.id.line_black_card_password_normal);
        lineBlackCardPasswordSelected = findViewById(R.id.line_black_card_password_selected);
        mTvBind = findViewById(R.id.tv_to_bind);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_bind_card);
    }

    @Override
    public void initView() {
        CommonUtils.setEditTextInhibitInputSpace(editBlackCardNumber);
        CommonUtils.setEditTextInhibitInputSpace(editBlackCardPassword);
    }

    @Override
    public void initListener() {

        //黑色卡卡号
        imgBlackCardNumberClear.setOnClickListener(v -> editBlackCardNumber.setText(""));
        // Exactly one of the two underline views is visible at any time: the selected one while
        // the field has focus, the normal one otherwise.
        editBlackCardNumber.setOnFocusChangeListener((v, hasFocus) -> {

            if (hasFocus) {
                //显示选中状态
                lineBlackCardNumberNormal.setVisibility(View.INVISIBLE);
                lineBlackCardNumberSelected.setVisibility(View.VISIBLE);
            } else {
                //显示默认状态
                lineBlackCardNumberNormal.setVisibility(View.VISIBLE);
                lineBlackCardNumberSelected.setVisibility(View.INVISIBLE);
            }
        });
        editBlackCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String text = s.toString();

                // Any non-empty text shows the clear button; for example, typing "1" shows it.
                // setText("") from the clear button also triggers this watcher, so the button
                // hides itself again.
                if (!TextUtils.isEmpty(text) && text.length() != 0) {
                    //显示右侧View
                    imgBlackCardNumberClear.setVisibility(View.VISIBLE);
                } else {
                    //隐藏右侧View
                    imgBlackCardNumberClear.setVisibility(View.INVISIBLE);
                }
            }
        });

        //黑色卡密码
        imgBlackCardPasswordClear.setOnClickListener(v -> editBlackCardPassword.setText(""));
        // Uses the same underline swap as the number field, driven by this field's focus.
        editBlackCardPassword.setOnFocusChangeListener((v, hasFocus) -> {

            if (hasFocus) {
                //显示选中状态
                lineBlackCardPasswordNormal.setVisibility(View.INVISIBLE);
                lineBlackCardPasswordSelected.setVisibility(View.VISIBLE);
            } else {
                //显示默认状态
                lineBlackCardPasswordNormal.setVisibility(View.VISIBLE);
                lineBlackCardPasswordSelected.setVisibility(View.INVISIBLE);
            }
        });

        editBlackCardPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                String text = s.toString();

                // INVISIBLE rather than GONE keeps the button's space in the layout, so the input
                // width does not change as the button toggles.
                if (!TextUtils.isEmpty(text) && text.length() != 0) {
                    //显示右侧View
                    imgBlackCardPasswordClear.setVisibility(View.VISIBLE);
                } else {
                    //隐藏右侧View
                    imgBlackCardPasswordClear.setVisibility(View.INVISIBLE);
                }
            }
        });

        llClose.setOnClickListener(v -> finish());

        // The checks run in order and stop at the first empty field, so a blank number is reported
        // even when the password is also blank. Because of trim(), input made only of whitespace
        // counts as empty.
        mTvBind.setOnClickListener(v -> {

            if (EmptyUtils.isEmpty(editBlackCardNumber.getText().toString().trim())) {
                showToast("请填写灵麒星卡卡号");
                return;
            }
            if (EmptyUtils.isEmpty(editBlackCardPassword.getText().toString().trim())) {
                showToast("请填写灵麒星卡密码");
                return;
            }

            // The helper is created on the first tap that passes validation and is then reused.
            // Its listener shows a toast, posts TAG_BIND_SUCCESS with a null payload and then
            // finishes the activity.
            if (mBindCardUtils == null) {
                mBindCardUtils = new BindCardUtils(BindCardActivity.this);
                mBindCardUtils.setOnNetListen((Object result) -> {
                    showToast("绑定成功");
                    EventBus.getDefault().post(new EventMsg("TAG_BIND_SUCCESS", null));
                    finish();
                });
            }

            // Both fields are read and trimmed again, so the values sent are the same as the
            // values that were validated.
            mBindCardUtils.bindCard(editBlackCardNumber.getText().toString().trim(), editBlackCardPassword.getText().toString().trim());

        });

    }

    /**
     * Stays null until the first bind attempt that passes validation.
     */
    private BindCardUtils mBindCardUtils;
}
