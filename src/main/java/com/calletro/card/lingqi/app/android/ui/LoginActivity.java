/*
 * Runs a phone-number login screen in which the user asks for an SMS verification code and then
 * signs in with the number and code. Sending a code calls BaseCom.sendVerifyCode; a successful
 * reply starts a once-per-second countdown kept in the shared fields num, handler and runnable,
 * and onDestroy cancels it. Login builds a LoginModel, serializes it with Gson into a JSON request
 * body and calls BaseCom.sendLogin. On success it stores the token and account, opens
 * MainTabActivity, posts an EventLogin on EventBus and closes this screen.
 */
package com.calletro.card.lingqi.app.android.ui;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.android.lib.utils.Constant;
import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.android.lib.utils.StringUtils;
import com.calletro.card.lingqi.android.lib.utils.SystemTool;
import com.calletro.card.lingqi.app.android.LMarketApplication;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.GetSendVerifyCodeReturn;
import com.calletro.card.lingqi.app.android.entity.LoginReturn;
import com.calletro.card.lingqi.app.android.entity.model.LoginModel;
import com.calletro.card.lingqi.app.android.event.EventLogin;
import com.calletro.card.lingqi.app.android.net.retrofit.AppointSubscriber;
import com.calletro.card.lingqi.app.android.rx.BaseCom;
import com.calletro.card.lingqi.app.android.utils.DeviceUuidFactory;
import com.calletro.card.lingqi.app.android.utils.Logger;

import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {
    /**
     * Intent extra key read in initView into isFrom; the three constants below are values a caller
     * can pass under it.
     */
    public final static String LOGIN_FROM = "login_from_to";
    public final static String LOGIN_FROM_MAIN = "is_from_main";
    public final static String LOGIN_FROM_MAIN_LOGOUT = "is_from_main_logout";
    public final static String LOGIN_FROM_DETAIL = "is_from_detail";

    // 控件
    private LinearLayout llClose;// 关闭本页button
    private EditText editPhoneNumber;// 手机号输入框
    private ImageView imgPhoneNumClear;// 清除手机号图片
    private View linePhoneNumNormal;
    private View linePhoneNumSelected;
    private EditText editPhoneCode;// 验证码输入框
    private ImageView imgPhoneCodeClear;
    private TextView tvGetSmsCode;// 获取验证码
    private View linePhoneCodeNormal;
    private View linePhoneCodeSelected;
    private TextView tvToLogin;// 登录APP
    private View mLlGetCard;// 获取一键黑卡

    /**
     * Replaced in initView with the extra's value, which is null when the caller set no LOGIN_FROM
     * extra.
     */
    private String isFrom = "";

    @Override
    protected void initId() {
        // findViewById only finds these views once the layout from initContentView has been set on
        // the activity.
        llClose = (LinearLayout) findViewById(R.id.ll_close);
        editPhoneNumber = (EditText) findViewById(R.id.edit_phone_number);
        imgPhoneNumClear = (ImageView) findViewById(R.id.img_phoneNum_clear);
        linePhoneNumNormal = findViewById(R.id.line_phoneNum_normal);
        linePhoneNumSelected = findViewById(R.id.line_phoneNum_selected);
        editPhoneCode = (EditText) findViewById(R.id.edit_phone_code);
        imgPhoneCodeClear = (ImageView) findViewById(R.id.img_phoneCode_clear);
        tvGetSmsCode = (TextView) findViewById(R.id.tv_get_sms_code);
        linePhoneCodeNormal = findViewById(R.id.line_phoneCode_normal);
        linePhoneCodeSelected = findViewById(R.id.line_phoneCode_selected);
        tvToLogin = (TextView) findViewById(R.id.tv_to_login);
        mLlGetCard = findViewById(R.id.ll_to_get_black_card);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    public void initView() {
        // Both fields start empty, so their clear icons start hidden; the text watchers show them
        // once a field has text.
        imgPhoneCodeClear.setVisibility(View.INVISIBLE);
        imgPhoneNumClear.setVisibility(View.INVISIBLE);
        isFrom =  getIntent().getStringExtra(LoginActivity.LOGIN_FROM);
    }

    @Override
    public void initListener() {
        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgPhoneNumClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPhoneNumber.setText("");
            }
        });
        // Swaps two underline views so that exactly one is visible: the selected line while
        // focused, the normal line otherwise.
        editPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    linePhoneNumNormal.setVisibility(View.INVISIBLE);
                    linePhoneNumSelected.setVisibility(View.VISIBLE);
                } else {
                    linePhoneNumNormal.setVisibility(View.VISIBLE);
                    linePhoneNumSelected.setVisibility(View.INVISIBLE);
                }
            }
        });
        editPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phoneNum = s.toString();
                // A non-empty value shows the clear icon; clearing the field, including through
                // the icon, hides it again.
                if (TextUtils.isEmpty(phoneNum) || phoneNum.length() == 0) {
                    imgPhoneNumClear.setVisibility(View.INVISIBLE);
                } else {
                    imgPhoneNumClear.setVisibility(View.VISIBLE);
                }
            }
        });
        imgPhoneCodeClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPhoneCode.setText("");
            }
        });
        editPhoneCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    linePhoneCodeNormal.setVisibility(View.INVISIBLE);
                    linePhoneCodeSelected.setVisibility(View.VISIBLE);
                } else {
                    linePhoneCodeNormal.setVisibility(View.VISIBLE);
                    linePhoneCodeSelected.setVisibility(View.INVISIBLE);
                }
            }
        });
        editPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phoneCode = s.toString();
                if (TextUtils.isEmpty(phoneCode) || phoneCode.length() == 0) {
                    imgPhoneCodeClear.setVisibility(View.INVISIBLE);
                } else {
                    imgPhoneCodeClear.setVisibility(View.VISIBLE);
                    // The button is enabled with the red background only when the phone field also
                    // has text at this moment.
                    if(TextUtils.isEmpty(editPhoneNumber.getText().toString())){
                        tvToLogin.setBackgroundResource(R.drawable.shape_semi_round_fd8571);
                        tvToLogin.setEnabled(false);
                    }else {
                        tvToLogin.setBackgroundResource(R.drawable.shape_semi_round_red);
                        tvToLogin.setEnabled(true);
                    }
                }
            }
        });
        tvGetSmsCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = editPhoneNumber.getText().toString();
                // Only emptiness is checked here; the number is sent to the server as typed.
                if (TextUtils.isEmpty(account)) {
                    showToast("请输入手机号");
                    return;
                }
                LoadSmsCode(account);
            }
        });
        tvToLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are checked again on click, independent of how the button was last
                // enabled.
                String account = editPhoneNumber.getText().toString();
                String smsCode = editPhoneCode.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    showToast("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(smsCode)) {
                    showToast("请输入验证码");
                    return;
                }
                LoadLogin(account, smsCode);
            }
        });
        mLlGetCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the web view screen with a title and Constant.BLACK_CARD_URL passed as
                // intent extras.
                Intent intent = new Intent(context, ThemeWebViewActivity.class);
                intent.putExtra("WEB_VIEW_TITLE", "获取黑卡");
                intent.putExtra("WEB_VIEW_URL", Constant.BLACK_CARD_URL);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the login request, shows a progress indicator and hides it again from whichever
     * subscriber callback fires.
     */
    private void LoadLogin(final String phoneNumStr, String msgCode) {
        // The device key is the MD5 of the device UUID's string form, not the raw UUID.
        DeviceUuidFactory mDeviceUuidFactory = new DeviceUuidFactory(LMarketApplication.getContext());
        UUID uniqueId = mDeviceUuidFactory.getDeviceUuid();
        String devKey = StringUtils.toMD5(uniqueId.toString());
        LoginModel loginModel = new LoginModel();
        loginModel.setAppVersion(SystemTool.getVersionName(this));
        // Unused request fields are sent as empty strings, and devType and p are fixed at "1" and
        // "0".
        loginModel.setCityId("");
        loginModel.setDevKey(devKey);
        loginModel.setDevType("1");
        loginModel.setDevUKey("");
        loginModel.setInviteCode("");
        loginModel.setMobile(phoneNumStr);
        loginModel.setMobileCode(msgCode);
        loginModel.setP("0");
        String paramJsonString = new Gson().toJson(loginModel);
        Logger.v("call_http_param" + paramJsonString);
        // The body is raw JSON with a UTF-8 JSON content type, not form fields.
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), paramJsonString);
        showNetProgress();
        BaseCom.sendLogin(mRequestBody, new AppointSubscriber<LoginReturn>() {

            @Override
            public void onCompleted() {
                hideNetProgress();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failure in hiding the progress indicator is printed so it cannot escape the
                // error callback.
                try {
                    hideNetProgress();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            @Override
            public void onNext(LoginReturn loginReturn) {
                hideNetProgress();
                // the response carries the session token, so it is not logged
                Logger.v("call_http_success");
                // The returned token becomes the stored session key, and the account is stored as
                // the number the user typed, captured by the final parameter.
                SharedPreferenceUtil.setUserSessionKey(loginReturn.getToken());
                SharedPreferenceUtil.setUserAccount(phoneNumStr);
                //登录成功则跳转到首页
                //通知
                EventLogin event = new EventLogin();
                // The main tab screen is started before the event is posted, and the event is
                // posted before this screen finishes.
                Intent intent = new Intent(LoginActivity.this, MainTabActivity.class);
                startActivity(intent);
                EventBus.getDefault().post(event);
                // Finishing removes the login screen, so Back from the main screen does not return
                // here.
                LoginActivity.this.finish();
            }
        });

    }

    /**
     * Requests an SMS code for the number; on a successful reply it shows the server message and
     * starts the resend countdown.
     */
    private void LoadSmsCode(String phoneNumStr) {
        BaseCom.sendVerifyCode(phoneNumStr, new AppointSubscriber<GetSendVerifyCodeReturn>() {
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
            public void onNext(GetSendVerifyCodeReturn sendVerifyCodeReturn) {
                hideNetProgress();
                Logger.v("call_http_success:" + new Gson().toJson(sendVerifyCodeReturn));
                // A null reply returns before the countdown starts, so the resend button stays
                // enabled.
                if (sendVerifyCodeReturn == null) {
                    return;
                }
                showToast(sendVerifyCodeReturn.getMsg());
                // A finished countdown leaves num at 0, so later sends restart from 59; the first
                // send starts from the initial 60.
                if (num == 0) {
                    num = 59;
                }
                tvGetSmsCode.setText(num + "秒后重发");
                // The button stays disabled until runnable sees num reach 0.
                tvGetSmsCode.setEnabled(false);
                tvGetSmsCode.setBackgroundResource(R.drawable.shape_semi_round_white_stroke_b2);
                tvGetSmsCode.setTextColor(getResources().getColor(R.color.color_b3));
                // Called directly, so the first tick runs at once and sets the same text as the
                // line above, then schedules the next tick one second later.
                runnable.run();
            }
        });
    }

    /**
     * A Handler created with no arguments uses the looper of the thread that builds the activity,
     * so the posted ticks run on that thread and can update views.
     */
    private Handler handler = new Handler();

    /**
     * Countdown seconds left, shared by LoadSmsCode and runnable.
     */
    private int num = 60;

    /**
     * Re-posts itself every 1000 ms until num reaches 0. Starting from 60, the label shows 60 down
     * to 1, and the next tick, about 60 seconds after the first, restores the enabled red button
     * with the retry text.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (num != 0) {
                // Post-decrement shows the current value and then lowers it, so the label for the
                // value 0 is never shown.
                tvGetSmsCode.setText((num--) + "秒后重发");
                handler.postDelayed(runnable, 1000);
            } else {
                tvGetSmsCode.setEnabled(true);
                tvGetSmsCode.setBackgroundResource(R.drawable.shape_semi_round_white_stroke_red);
                tvGetSmsCode.setTextColor(getResources().getColor(R.color.color_red));
                tvGetSmsCode.setText("重新获取");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null){
            // Removes the pending tick so runnable stops touching this screen's views after it is
            // destroyed.
            handler.removeCallbacks(runnable);
        }
    }
}
