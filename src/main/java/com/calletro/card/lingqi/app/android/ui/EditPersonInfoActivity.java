/*
 * Edits one user field, chosen by the int extra "extra_edit_type": TYPE_NAME for the real name, or
 * TYPE_WEIXIN, which the screen labels as an Alipay account. The confirm button follows the
 * trimmed input, being enabled only when it is non-empty. Pressing it sends the value through
 * ModifyUserInfoUtils. On success, the value is returned in "extra_edit_value" with RESULT_OK. Any
 * other type value, including the default 0, sets no title, label or hint.
 */
package com.calletro.card.lingqi.app.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.net.ModifyUserInfoUtils;
import com.calletro.card.lingqi.app.android.utils.SFGlobal;
import com.calletro.card.lingqi.app.android.utils.TopBarViewUtils;

/**
 * 修改用户信息
 */
public class EditPersonInfoActivity extends BaseActivity {

	/**
	 * Values passed in "extra_edit_type".
	 */
	public static final int TYPE_NAME = 1;
	/**
	 * Besides returning the value, this type also stores it in SFGlobal.WX_NAME on success.
	 */
	public static final int TYPE_WEIXIN = 2;

	private View mRlTopBar;
	private TextView mTvEditName;
	private EditText mEtInfo;
	private Button mBtConfirm;

	private ModifyUserInfoUtils mModifyUserInfoUtils;

	/**
	 * Read once in initView. It picks the screen text and which argument of modifyUserInfo carries
	 * the input.
	 */
	private int mType;

	@Override
	protected void initId() {
		mRlTopBar = findViewById(R.id.rl_topbar);
		mTvEditName = (TextView) findViewById(R.id.tv_edit_title);
		mEtInfo = (EditText) findViewById(R.id.et_info);
		mBtConfirm = (Button) findViewById(R.id.bt_confirm);
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_edit_person_info);
	}

	@Override
	public void initView() {
		mType = getIntent().getIntExtra("extra_edit_type", 0);

		if (TYPE_NAME == mType) {
			TopBarViewUtils.initTopBarView(mRlTopBar, v -> finish(), "编辑资料");
			mTvEditName.setText("姓名:");
			mEtInfo.setHint("请填写您的真实姓名");
			// The name field is capped at four characters; the account field has no cap.
			mEtInfo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4) {//限制长度为4
			}});
		} else if (TYPE_WEIXIN == mType) {
			TopBarViewUtils.initTopBarView(mRlTopBar, v -> finish(), "到账账户");
			mTvEditName.setText("支付宝:");
			mEtInfo.setHint("请输入支付宝号");
		}

		showSoftInput(mEtInfo);
	}

	@Override
	public void initListener() {

		mEtInfo.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Whitespace-only input counts as empty, so background, enabled and clickable
				// states all switch off together.
				if (EmptyUtils.isNotEmpty(mEtInfo.getText().toString().trim())) {
					mBtConfirm.setBackgroundResource(R.drawable.bt_primary_bg);
				} else {
					mBtConfirm.setBackgroundResource(R.drawable.bt_primary_unclick_bg);
				}
				mBtConfirm.setEnabled(EmptyUtils.isNotEmpty(mEtInfo.getText().toString().trim()));
				mBtConfirm.setClickable(EmptyUtils.isNotEmpty(mEtInfo.getText().toString().trim()));
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mBtConfirm.setOnClickListener(v -> {
			// The click handler repeats the watcher's emptiness test before sending.
			if (EmptyUtils.isEmpty(mEtInfo.getText().toString().trim())) {
				return;
			}
			modifyUserInfo();
		});
	}

	public void modifyUserInfo() {
		showNetProgress();
		// The helper is created once and reused, while its listeners are set again on each submit.
		if (mModifyUserInfoUtils == null) {
			mModifyUserInfoUtils = new ModifyUserInfoUtils(this);
		}
		mModifyUserInfoUtils.setOnNetListen((result) -> {
			hideNetProgress();
			if (TYPE_WEIXIN == mType) {
				// The text is read when the response arrives, so edits made during the request are
				// what gets stored and returned.
				SFGlobal.WX_NAME = mEtInfo.getText().toString().trim();
			}
			Intent intent = new Intent();
			intent.putExtra("extra_edit_value", mEtInfo.getText().toString().trim());
			setResultAndFinish(Activity.RESULT_OK, intent);
		});

		mModifyUserInfoUtils.setOnErrorListen(() -> {
			hideNetProgress();
		});

		// The name goes in the first argument and the account in the second; the other is null.
		if (TYPE_NAME == mType) {
			mModifyUserInfoUtils.modifyUserInfo(mEtInfo.getText().toString().trim(), null);
		} else if (TYPE_WEIXIN == mType) {
			mModifyUserInfoUtils.modifyUserInfo(null, mEtInfo.getText().toString().trim());
		}
	}
}
