/*
 * Runs the sign-up screen. initId looks up every view, and initView and initListener read those
 * fields, so initId has to run before them. initView reads the launch extras: the register type
 * decides whether the card section is shown and whether a card number is required. Tapping the
 * code button requests an SMS code and starts a once-per-second countdown on that button through a
 * Handler. Tapping register checks the form against mType and CHOOSE_AGREEMENT, posts a JSON body,
 * and on success stores the session, posts EventLogin and opens the main tab screen. An EventLogin
 * delivered to onEvent also closes the screen.
 */
package com.calletro.card.lingqi.app.android.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.android.lib.utils.StringUtils;
import com.calletro.card.lingqi.android.lib.utils.SystemTool;
import com.calletro.card.lingqi.app.android.LMarketApplication;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.GetSendVerifyCodeReturn;
import com.calletro.card.lingqi.app.android.entity.RegisterReturn;
import com.calletro.card.lingqi.app.android.entity.model.RegisterModel;
import com.calletro.card.lingqi.app.android.event.EventLogin;
import com.calletro.card.lingqi.app.android.net.retrofit.AppointSubscriber;
import com.calletro.card.lingqi.app.android.rx.BaseCom;
import com.calletro.card.lingqi.app.android.utils.CommonUtils;
import com.calletro.card.lingqi.app.android.utils.DeviceUuidFactory;
import com.calletro.card.lingqi.app.android.utils.Logger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 注册
 */

public class RegisterActivity extends BaseActivity {

    /**
     * Values for the EXTRA_REGISTER_TYPE intent extra read in initView; TYPE_COMMON is also the
     * fallback when the extra is absent.
     */
    public static final int TYPE_COMMON = 0;
    public static final int TYPE_VIP = 1;

    /**
     * Container of the card fields; hidden only when mType equals TYPE_COMMON.
     */
    private View mLlVip;
    private TextView mTvTitle;
    private LinearLayout ll_close, ll_to_login, ll_to_get_black_card, ll_user_agreement;
    private EditText edit_phone_number, edit_phone_code, edit_black_card_number, edit_black_card_password, edit_real_name;
    private TextView tv_get_sms_code, tv_to_register, tvUserAgreement;
    private ImageView imgBlackCardNumberClear, imgBlackCardPasswordClear, imgRealNameClear, imgPhoneCodeClear, imgPhoneNumClear;
    private ImageView imgChoose;
    /**
     * Each input has a pair of underline views, a normal one and a selected one; the focus
     * listeners keep exactly one of each pair visible.
     */
    private View lineBlackCardNumberNormal, lineBlackCardPasswordNormal, lineRealNameNormal, linePhoneNumNormal, linePhoneCodeNormal;
    private View lineBlackCardNumberSelected, lineBlackCardPasswordSelected, lineRealNameSelected, linePhoneNumSelected, linePhoneCodeSelected;

    /**
     * Agreement tick state: 1 means ticked and -1 means not; the register check accepts only 1.
     */
    private int CHOOSE_AGREEMENT = -1;
    /**
     * Taken from the "blackCarUrl" extra and passed unchanged to the web view; getStringExtra
     * gives null when the extra is missing, so this can be null.
     */
    private String blackCarUrl = "";
    /**
     * Register type from the launch intent, compared against TYPE_COMMON for layout and against
     * TYPE_VIP for validation.
     */
    private int mType;

    @Override
    protected void initId() {
        ll_close = (LinearLayout) findViewById(R.id.ll_close);
        edit_black_card_number = (EditText) findViewById(R.id.edit_black_card_number);
        imgBlackCardNumberClear = (ImageView) findViewById(R.id.img_black_card_number_clear);
        lineBlackCardNumberNormal = findViewById(R.id.line_black_card_number_normal);
        lineBlackCardNumberSelected = findViewById(R.id.line_black_card_number_selected);
        edit_black_card_password = (EditText) findViewById(R.id.edit_black_card_password);
        imgBlackCardPasswordClear = (ImageView) findViewById(R.id.img_black_card_password_clear);
        lineBlackCardPasswordNormal = findViewById(R.id.line_black_card_password_normal);
        lineBlackCardPasswordSelected = findViewById(R.id.line_black_card_password_selected);
        edit_real_name = (EditText) findViewById(R.id.edit_real_name);
        imgRealNameClear = (ImageView) findViewById(R.id.img_real_name_clear);
        lineRealNameNormal = findViewById(R.id.line_real_name_normal);
        lineRealNameSelected = findViewById(R.id.line_real_name_selected);
        edit_phone_number = (EditText) findViewById(R.id.edit_phone_number);
        imgPhoneNumClear = (ImageView) findViewById(R.id.img_phoneNum_clear);
        linePhoneNumNormal = findViewById(R.id.line_phoneNum_normal);
        linePhoneNumSelected = findViewById(R.id.line_phoneNum_selected);
        edit_phone_code = (EditText) findViewById(R.id.edit_phone_code);
        imgPhoneCodeClear = (ImageView) findViewById(R.id.img_phoneCode_clear);
        tv_get_sms_code = (TextView) findViewById(R.id.tv_get_sms_code);
        linePhoneCodeNormal = findViewById(R.id.line_phoneCode_normal);
        linePhoneCodeSelected = findViewById(R.id.line_phoneCode_selected);
        tv_to_register = (TextView) findViewById(R.id.tv_to_register);
        ll_to_login = (LinearLayout) findViewById(R.id.ll_to_login);
        ll_to_get_black_card = (LinearLayout) findViewById(R.id.ll_to_get_black_card);
        imgChoose = (ImageView) findViewById(R.id.img_choose);
        ll_user_agreement = (LinearLayout) findViewById(R.id.ll_user_agreement);
        tvUserAgreement = (TextView) findViewById(R.id.tv_user_agreement);
        mLlVip = findViewById(R.id.ll_vip);
        mTvTitle = (TextView) findViewById(R.id.tv_register_title);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_register);
    }

    @Override
    public void initView() {
        blackCarUrl = getIntent().getStringExtra("blackCarUrl");
        mType = getIntent().getIntExtra("EXTRA_REGISTER_TYPE", TYPE_COMMON);
        // Any value other than TYPE_COMMON shows the card section, but the register check requires
        // a card number only when mType equals TYPE_VIP. For example, an extra of 2 shows the
        // section without making the card number mandatory.
        mLlVip.setVisibility(mType == TYPE_COMMON ? View.GONE : View.VISIBLE);
        mTvTitle.setText(mType == TYPE_COMMON ? "灵麒星卡": "灵麒星卡VIP");
        // Clear icons start hidden; each field's text watcher shows its icon once the field holds
        // text.
        imgPhoneCodeClear.setVisibility(View.INVISIBLE);
        imgPhoneNumClear.setVisibility(View.INVISIBLE);
        imgBlackCardNumberClear.setVisibility(View.INVISIBLE);
        imgBlackCardPasswordClear.setVisibility(View.INVISIBLE);
        imgRealNameClear.setVisibility(View.INVISIBLE);

        // With the default typeface and HideReturnsTransformationMethod, the card password is
        // displayed as readable characters rather than masked dots.
        edit_black_card_password.setTypeface(Typeface.DEFAULT);
        edit_black_card_password.setTransformationMethod(new HideReturnsTransformationMethod());
        edit_black_card_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

        CommonUtils.setEditTextInhibitInputSpace(edit_black_card_number);
        CommonUtils.setEditTextInhibitInputSpace(edit_black_card_password);
        CommonUtils.setEditTextInhibitInputSpace(edit_real_name);
        CommonUtils.setEditTextInhibitInputSpace(edit_phone_number);
        CommonUtils.setEditTextInhibitInputSpace(edit_phone_code);

        // Starts every initView pass unticked, with the icon set to match, so register stays
        // blocked until the user ticks the agreement.
        CHOOSE_AGREEMENT = -1;
        imgChoose.setBackgroundResource(R.mipmap.register_user_agreement_normal_icon);

        registerEvent();
    }

    @Override
    public void initListener() {
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Flips the tick between 1 and -1 and swaps the icon, so two taps return to the unticked
        // state.
        ll_user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CHOOSE_AGREEMENT == 1) {
                    CHOOSE_AGREEMENT = -1;
                    imgChoose.setBackgroundResource(R.mipmap.register_user_agreement_normal_icon);
                } else {
                    CHOOSE_AGREEMENT = 1;
                    imgChoose.setBackgroundResource(R.mipmap.register_user_agreement_selected_icon);
                }
            }
        });

        // Tapping the agreement text only ever ticks the box, never unticks it, and then opens the
        // agreement screen on top of this one.
        tvUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CHOOSE_AGREEMENT != 1){
                    CHOOSE_AGREEMENT = 1;
                    imgChoose.setBackgroundResource(R.mipmap.register_user_agreement_selected_icon);
                }

                Intent intent = new Intent(RegisterActivity.this, UserAgreementActivity.class);
                startActivity(intent);
            }
        });

        // Opens the login screen with an empty "login_from_to" extra and finishes this one, so
        // Back does not return to the form.
        ll_to_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(RegisterActivity.this, LoginActivity.class);
                mIntent.putExtra("login_from_to", "");
                startActivity(mIntent);
                finish();
            }
        });

        // Opens the web view titled for getting a card, loading blackCarUrl as it came from the
        // intent.
        ll_to_get_black_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ThemeWebViewActivity.class);
                intent.putExtra("WEB_VIEW_TITLE", "获取黑卡");
                intent.putExtra("WEB_VIEW_URL", blackCarUrl);
                startActivity(intent);
            }
        });

        // Setting empty text fires the watcher below, which hides this icon again; the same holds
        // for the other clear icons.
        imgBlackCardNumberClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_black_card_number.setText("");
            }
        });
        // On focus the selected underline replaces the normal one, and losing focus reverses it;
        // nothing changes unless EmptyUtils.isNotEmpty accepts both line views. The other four
        // fields repeat this pattern.
        edit_black_card_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (EmptyUtils.isNotEmpty(lineBlackCardNumberNormal) && EmptyUtils.isNotEmpty(lineBlackCardNumberSelected)) {
                    if (hasFocus) {
                        lineBlackCardNumberNormal.setVisibility(View.INVISIBLE);
                        lineBlackCardNumberSelected.setVisibility(View.VISIBLE);
                    } else {
                        lineBlackCardNumberNormal.setVisibility(View.VISIBLE);
                        lineBlackCardNumberSelected.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        // Only afterTextChanged does work: the clear icon is visible exactly while the field is
        // non-empty. The other fields use the same watcher shape.
        edit_black_card_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (TextUtils.isEmpty(str) || str.length() == 0) {
                    imgBlackCardNumberClear.setVisibility(View.INVISIBLE);
                } else {
                    imgBlackCardNumberClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // Empties the card password; its watcher then hides this icon.
        imgBlackCardPasswordClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_black_card_password.setText("");
            }
        });
        edit_black_card_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (EmptyUtils.isNotEmpty(lineBlackCardPasswordNormal) && EmptyUtils.isNotEmpty(lineBlackCardPasswordSelected)) {
                    if (hasFocus) {
                        lineBlackCardPasswordNormal.setVisibility(View.INVISIBLE);
                        lineBlackCardPasswordSelected.setVisibility(View.VISIBLE);
                    } else {
                        lineBlackCardPasswordNormal.setVisibility(View.VISIBLE);
                        lineBlackCardPasswordSelected.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        edit_black_card_password.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (TextUtils.isEmpty(str) || str.length() == 0) {
                    imgBlackCardPasswordClear.setVisibility(View.INVISIBLE);
                } else {
                    imgBlackCardPasswordClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // Empties the real-name field; its watcher then hides this icon.
        imgRealNameClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_real_name.setText("");
            }
        });
        edit_real_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (EmptyUtils.isNotEmpty(lineRealNameNormal) && EmptyUtils.isNotEmpty(lineRealNameSelected)) {
                    if (hasFocus) {
                        lineRealNameNormal.setVisibility(View.INVISIBLE);
                        lineRealNameSelected.setVisibility(View.VISIBLE);
                    } else {
                        lineRealNameNormal.setVisibility(View.VISIBLE);
                        lineRealNameSelected.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        edit_real_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (TextUtils.isEmpty(str) || str.length() == 0) {
                    imgRealNameClear.setVisibility(View.INVISIBLE);
                } else {
                    imgRealNameClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // Empties the phone field; the phone watcher hides this icon but leaves the register
        // button's state untouched.
        imgPhoneNumClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_phone_number.setText("");
            }
        });
        edit_phone_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (EmptyUtils.isNotEmpty(linePhoneNumNormal) && EmptyUtils.isNotEmpty(linePhoneNumSelected)) {
                    if (hasFocus) {
                        linePhoneNumNormal.setVisibility(View.INVISIBLE);
                        linePhoneNumSelected.setVisibility(View.VISIBLE);
                    } else {
                        linePhoneNumNormal.setVisibility(View.VISIBLE);
                        linePhoneNumSelected.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        edit_phone_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (TextUtils.isEmpty(str) || str.length() == 0) {
                    imgPhoneNumClear.setVisibility(View.INVISIBLE);
                } else {
                    imgPhoneNumClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // Empties the code field; because the code is then empty, the watcher below only hides the
        // icon and leaves the register button as it was.
        imgPhoneCodeClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit_phone_code.setText("");
            }
        });
        edit_phone_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (EmptyUtils.isNotEmpty(linePhoneCodeNormal) && EmptyUtils.isNotEmpty(linePhoneCodeSelected)) {
                    if (hasFocus) {
                        linePhoneCodeNormal.setVisibility(View.INVISIBLE);
                        linePhoneCodeSelected.setVisibility(View.VISIBLE);
                    } else {
                        linePhoneCodeNormal.setVisibility(View.VISIBLE);
                        linePhoneCodeSelected.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        // Besides the clear icon, this watcher is the only place that enables or disables the
        // register button.
        edit_phone_code.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (TextUtils.isEmpty(str) || str.length() == 0) {
                    imgPhoneCodeClear.setVisibility(View.INVISIBLE);
                } else {
                    imgPhoneCodeClear.setVisibility(View.VISIBLE);

                    // Runs only when the code is non-empty, and enables register only if the phone
                    // field has text. For example, typing code "1" with no phone disables the
                    // button with the pale background; typing the phone afterwards does not
                    // re-enable it until the code text changes again.
                    if (TextUtils.isEmpty(edit_phone_number.getText().toString())) {
                        tv_to_register.setBackgroundResource(R.drawable.shape_semi_round_fd8571);
                        tv_to_register.setEnabled(false);
                    } else {
                        tv_to_register.setBackgroundResource(R.drawable.shape_semi_round_red);
                        tv_to_register.setEnabled(true);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // Only checks that the phone field is non-empty; any non-empty text is sent as the number.
        tv_get_sms_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumberStr = edit_phone_number.getText().toString();

                if (TextUtils.isEmpty(phoneNumberStr)) {
                    showToast("请输入手机号");
                } else {
                    LoadSmsCode(phoneNumberStr);
                }
            }
        });

        // Checks run in order and only the first failure is shown. For example, a VIP form with
        // both the card number and the phone empty reports only the card number.
        tv_to_register.setOnClickListener(v -> {
            String blackCardNumberStr = edit_black_card_number.getText().toString();//黑卡卡号
            String blackCardPasswordStr = edit_black_card_password.getText().toString();//黑卡密码
            String realNameStr = edit_real_name.getText().toString();//姓名
            String phoneNumberStr = edit_phone_number.getText().toString();//手机号码
            String phoneCodeStr = edit_phone_code.getText().toString();//短信验证码

            if (mType == TYPE_VIP && TextUtils.isEmpty(blackCardNumberStr)) {
                showToast("请输入灵麒星卡的卡号");
            } else if (TextUtils.isEmpty(phoneNumberStr)) {
                showToast("请输入手机号");
            } else if (TextUtils.isEmpty(phoneCodeStr)) {
                showToast("请输入验证码");
            } else if (CHOOSE_AGREEMENT != 1) {
                showToast("请阅读《用户协议》");
            } else {
                // The card password and the real name are forwarded as typed, with no emptiness
                // check, so for the common type, where the section is hidden, they are normally
                // empty strings.
                LoadReg(phoneNumberStr, phoneCodeStr, blackCardNumberStr, blackCardPasswordStr, realNameStr);
            }
        });
    }

    /**
     * Builds the registration JSON from the form values and device data, posts it through
     * BaseCom.sendRegister, and on success switches the app into the logged-in state.
     */
    private void LoadReg(String phoneNumStr, String mobileCode, String cradNo, String pass, String name) {

        // The device key is the MD5 of the device UUID's string form, computed again on every call
        // from the application context.
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(LMarketApplication.getContext());
        String uuid = deviceUuidFactory.getDeviceUuid().toString();
        String devKey = StringUtils.toMD5(uuid);

        // Apart from the app version, the device key and the form values, every field gets a fixed
        // value: empty strings, or the constants "1" and "0".
        RegisterModel mRegisterModel = new RegisterModel();
        mRegisterModel.setAppVersion(SystemTool.getVersionName(this));
        mRegisterModel.setCityId("");
        mRegisterModel.setDevKey(devKey);
        mRegisterModel.setDevType("1");
        mRegisterModel.setDevUKey("");
        mRegisterModel.setInviteCode("");
        mRegisterModel.setMobile(phoneNumStr);
        mRegisterModel.setMobileCode(mobileCode);
        mRegisterModel.setP("0");
        mRegisterModel.setCardNo(cradNo);
        mRegisterModel.setPass(pass);
        mRegisterModel.setName(name);

        Gson gson = new Gson();
        String strEntity = gson.toJson(mRegisterModel);

        // The Gson output is sent as a JSON body with a UTF-8 charset.
        RequestBody reqbodyRegisterModel = RequestBody.create(
                MediaType.parse("application/json;charset=utf-8"), strEntity);

        // The progress indicator is shown before the request; onCompleted, onError and onNext each
        // hide it, so whichever arrives first clears it.
        showNetProgress();
        BaseCom.sendRegister(reqbodyRegisterModel, new AppointSubscriber<RegisterReturn>() {
            @Override
            public void onCompleted() {
                hideNetProgress();
            }

            @Override
            public void onError(Throwable e) {
                // Lets AppointSubscriber run its own error handling first; any exception from
                // hiding the progress is only printed, so the callback never throws.
                super.onError(e);
                try {
                    hideNetProgress();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onNext(RegisterReturn registerReturn) {
                hideNetProgress();

                // Token and account are stored before EventLogin is posted, so anything reacting
                // to the event can already read the new session.
                SharedPreferenceUtil.setUserSessionKey(registerReturn.getToken());
                SharedPreferenceUtil.setUserAccount(phoneNumStr);
                EventLogin eventLogin = new EventLogin();
                // This activity's own onEvent also receives the posted event and finishes, besides
                // the explicit finish below.
                EventBus.getDefault().post(eventLogin);

                // Replaces the sign-up screen with the main tab screen.
                Intent intent = new Intent(RegisterActivity.this, MainTabActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Requests an SMS code for the number; on a non-null reply it shows the server message and
     * locks the code button into the countdown.
     */
    private void LoadSmsCode(String phoneNumber) {
        BaseCom.sendVerifyCode(phoneNumber, new AppointSubscriber<GetSendVerifyCodeReturn>() {
            @Override
            public void onCompleted() {
                hideNetProgress();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                try {
                    hideNetProgress();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onNext(GetSendVerifyCodeReturn getSendVerifyCodeReturn) {
                hideNetProgress();
                Gson gson = new Gson();
                String strEntity = gson.toJson(getSendVerifyCodeReturn);
                Logger.v("call_http_success:" + strEntity);

                // A null reply stops here, after logging, so no toast appears and no countdown
                // starts.
                if(getSendVerifyCodeReturn == null) return;
                showToast(getSendVerifyCodeReturn.getMsg());
                // num is 60 before the first send and 0 after any finished countdown, so the first
                // run shows 60 down to 1 and later runs show 59 down to 1. For example, a second
                // send sets num to 59, and the first tick shows "59秒后重发".
                if (num == 0) {
                    num = 60 - 1;
                }
                tv_get_sms_code.setText(num + "秒后重发");
                tv_get_sms_code.setEnabled(false);
                tv_get_sms_code.setBackgroundResource(R.drawable.shape_semi_round_white_stroke_b2);
                tv_get_sms_code.setTextColor(getResources().getColor(R.color.color_b3));
                // Runs the first tick at once; that tick sets the text again and schedules the
                // next tick one second later.
                runnable.run();
            }
        });
    }

    //获取验证码倒计时
    private int num = 60;
    /**
     * Created with no looper argument while the activity is being built, so the ticks are posted
     * to that thread, which is the one allowed to touch the views.
     */
    private Handler handler = new Handler();
    /**
     * Each tick shows the current num, then decrements it and reschedules itself; when num reaches
     * 0 it stops rescheduling and re-enables the button with the red style and "重新获取". For
     * example, num 1 shows "1秒后重发" and becomes 0, and the next tick restores the button.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (num != 0) {
                // The post-decrement shows the value before lowering it, so the number on screen
                // is always one above num until the last tick.
                tv_get_sms_code.setText(num-- + "秒后重发");
                handler.postDelayed(runnable, 1000);
            } else {
                tv_get_sms_code.setEnabled(true);
                tv_get_sms_code.setBackgroundResource(R.drawable.shape_semi_round_white_stroke_red);
                tv_get_sms_code.setTextColor(getResources().getColor(R.color.color_red));
                tv_get_sms_code.setText("重新获取");
            }
        }
    };

    /**
     * Removes any pending tick so the countdown does not keep touching this activity's views after
     * it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Any non-null EventLogin closes the sign-up screen, including the one LoadReg posts after a
     * successful registration.
     */
    @Subscribe
    public void onEvent(EventLogin eventLogin) {
        if (eventLogin != null) {
            finish();
        }
    }
}
