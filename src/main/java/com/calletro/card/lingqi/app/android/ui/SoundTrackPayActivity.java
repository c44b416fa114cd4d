/*
 * Shows a checkout screen for one soundtrack recharge item passed in through the launching Intent,
 * then creates an order on the server and hands it to the parent activity's online payment flow.
 * initView checks the extras and closes the screen if any required one is missing; otherwise it
 * fills the name, icon and price views. Tapping apply opens a bottom sheet of payment rows, and
 * choosing a row dismisses it and calls createVideoOrder with pay type 1 or 2, whose response is
 * passed to payOnline. When paySuccess is called, the success screen opens, an event is posted and
 * this screen finishes.
 */
package com.calletro.card.lingqi.app.android.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.android.lib.widget.BottomView;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.SubmitOrderInfoBean;
import com.calletro.card.lingqi.app.android.entity.VideoRechargeConfig;
import com.calletro.card.lingqi.app.android.event.PayVideoSuccessEvent;
import com.calletro.card.lingqi.app.android.rx.BaseCom;
import com.calletro.card.lingqi.app.android.utils.GlideUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class SoundTrackPayActivity extends BasePayActivity implements View.OnClickListener {

    private TextView gotoApply;
    private BottomView mBottomView;
    private LinearLayout price_layout;
    private TextView soundTrackOriginPriceTv;
    private TextView soundTrackDiscountPriceTv;
    private TextView soundTrackFinalPriceTv;
    private TextView soundTrackActualPriceTv;
    private TextView soundTrackSpecTv;
    private ImageView soundTrackTypeIcon;
    private TextView soundTrackName;
    private ImageView backIV;
    private ImageView paySelect;
    private TextView centerTv;

    /**
     * Toggle state for the select icon, flipped in onClick to swap its selected and unselected
     * images.
     */
    private boolean isSelected = false;

    /**
     * Set in initView from the Intent; past that method's checks it is non-null, so initViews and
     * the pay rows in onClick read it without null checks.
     */
    VideoRechargeConfig.RechargeTypeDetai rechargeTypeDetai = null;
    /**
     * Required, non-empty phone number extra, sent as rechargePhone when the order is created.
     */
    private String phoneNum;
    @Override
    public void initContentView() {
        setContentView(R.layout.activity_soundtrack_pay_layout);
    }

    @Override
    public void initView() {
        super.initView();

        // Each check finishes and returns before initViews, which dereferences the item and phone,
        // so the views are filled only when all required extras exist.
        Intent intent = getIntent();
        if(intent == null){
            finish();
            return;
        }
        rechargeTypeDetai = (VideoRechargeConfig.RechargeTypeDetai) intent.getSerializableExtra("rechargeTypeDetai");
        if(rechargeTypeDetai == null){
            finish();
            return;
        }

        phoneNum = intent.getStringExtra("phone");
        if(TextUtils.isEmpty(phoneNum)){
            finish();
            return;
        }

        initViews(intent);
    }

    private void initViews(Intent intent) {

        centerTv = (TextView) findViewById(R.id.tv_tar_title);

        soundTrackName = (TextView) findViewById(R.id.soundtrack_pay_name_tv);
        soundTrackTypeIcon = (ImageView) findViewById(R.id.soundtrack_pay_type_iv);

        soundTrackActualPriceTv = (TextView) findViewById(R.id.soundtrack_actual_tv);

        soundTrackSpecTv = (TextView) findViewById(R.id.soundtrack_spec_tv);

        soundTrackOriginPriceTv = (TextView) findViewById(R.id.soundtrack_origin_price_tv);
        soundTrackDiscountPriceTv = (TextView) findViewById(R.id.soundtrack_origin_discount_tv);

        soundTrackFinalPriceTv = (TextView) findViewById(R.id.soundtrack_final_price_tv);

        paySelect = (ImageView) findViewById(R.id.soundtrack_pay_select_iv);
        gotoApply = (TextView) findViewById(R.id.tv_to_apply);

        backIV = (ImageView) findViewById(R.id.iv_top_back);

        paySelect.setOnClickListener(this);
        gotoApply.setOnClickListener(this);

        backIV.setOnClickListener(this);

        // The title extra is optional; when it is empty the title text from the layout stays.
        String title = intent.getStringExtra("title");
        if(!TextUtils.isEmpty(title)){
            centerTv.setText(title);
        }

        String soundtrackName = rechargeTypeDetai.getName();
        String cadrid = rechargeTypeDetai.getCardid();
        String origPrice = rechargeTypeDetai.getOfPrice();
        String price = rechargeTypeDetai.getPrice();
        String title_name = rechargeTypeDetai.getTotalName();
        String  icon = rechargeTypeDetai.getTotalIcon();
        GlideUtils.display(soundTrackTypeIcon,icon);

        // The total name is used as a prefix to the item name; a null part would print as "null"
        // through string concatenation.
        soundTrackName.setText(title_name + soundtrackName);
        soundTrackActualPriceTv.setText("¥" + price);

        soundTrackOriginPriceTv.setText("¥" + origPrice);
        soundTrackFinalPriceTv.setText("¥" + price);
        soundTrackSpecTv.setText(soundtrackName);

        // The prices arrive as strings; a null one throws NullPointerException and a non-numeric
        // one throws NumberFormatException here.
        BigDecimal origPriceB = new BigDecimal(origPrice);
        BigDecimal priceB = new BigDecimal(price);

        // Subtraction runs in BigDecimal so decimal strings subtract exactly, then becomes a
        // double for formatting, e.g. origin "30" and price "25.5" give 4.5, shown as "-¥4.50";
        // with "#.00" a difference of 0.5 shows as "-¥.50".
        double subtract = origPriceB.subtract(priceB).doubleValue();
        DecimalFormat decimalFormat=new DecimalFormat("#.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        String discount = decimalFormat.format(subtract);//format 返回的是字符串
        soundTrackDiscountPriceTv.setText("-¥" + discount);

    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void onClick(View v) {
        // This one listener serves both the activity's views and the bottom-sheet rows, because
        // showBottomView registers this activity on those rows.
        switch (v.getId()){
            case R.id.iv_top_back:
                onBackPressed();
                break;
            case R.id.soundtrack_pay_select_iv:

                if(!isSelected){
                    paySelect.setImageResource(R.drawable.wxpay_selected);
                }else {
                    paySelect.setImageResource(R.drawable.wxpay_unselected);
                }
                isSelected = !isSelected;

                break;
            case R.id.tv_to_apply:
                showBottomView();
                break;
            // The ali row passes pay type 1 and the wx row pay type 2; the value is not sent with
            // the order and only reaches payOnline from the response callback.
            case R.id.ll_ali_pay:
                hideBottomView();
                createVideoOrder(phoneNum,rechargeTypeDetai.getCardid(),rechargeTypeDetai.getConfigId(),1);
                break;
            case R.id.ll_wx_pay:
                hideBottomView();
                createVideoOrder(phoneNum,rechargeTypeDetai.getCardid(),rechargeTypeDetai.getConfigId(),2);
                break;
            case R.id.tv_cancel_pay:
                hideBottomView();
                break;
        }
    }

    /**
     * The JSON body carries card id, phone and config id; the progress indicator shown here is
     * hidden in onError and onNext, as onCompleted does nothing.
     */
    private void createVideoOrder(String phone,String cardid,int confId,int payType) {
        showNetProgress();
        JSONObject param = new JSONObject();
        param.put("rechargeCardid", cardid);
        param.put("rechargePhone", phone);
        param.put("videoConfId" , confId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), param.toJSONString());
        BaseCom.createVideoOrder(SharedPreferenceUtil.getUserSessionKey(), body, new Subscriber<SubmitOrderInfoBean.SubmitRechargePhoneDtoBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                hideNetProgress();
                showToast("充值失败, 请稍后重试");
            }

            @Override
            public void onNext(SubmitOrderInfoBean.SubmitRechargePhoneDtoBean submitOrderInfo) {
                hideNetProgress();
                // An empty response gets the same failure toast as a network error, and payment
                // does not start.
                if (EmptyUtils.isNotEmpty(submitOrderInfo)) {
                    payOnline(submitOrderInfo.getApplyId(),submitOrderInfo.getApplyType(),payType);
                }else {
                    showToast("充值失败, 请稍后重试");
                }
            }
        });
    }

    /**
     * Clearing the reference makes the next showBottomView build a fresh sheet with its listeners
     * bound again.
     */
    private void hideBottomView() {
        if (EmptyUtils.isNotEmpty(mBottomView)) {
            mBottomView.dismissBottomView();
            mBottomView = null;
        }
    }

    public void showBottomView() {

        // The sheet is built only when none exists; any parent its content view already has is
        // cleared first, and the price row is hidden in this flow.
        if (mBottomView == null) {
            mBottomView = new BottomView(context, R.style.loadingDialogStyle, R.layout.dialog_select_pay_method);
            mBottomView.setAnimation(R.style.BottomToTopAnim);
            View bottomView = mBottomView.getView();
            ViewGroup parent = (ViewGroup) bottomView.getParent();
            if (EmptyUtils.isNotEmpty(parent)) {
                parent.removeAllViews();
            }
            price_layout = (LinearLayout) bottomView.findViewById(R.id.price_layout);
            bottomView.findViewById(R.id.ll_ali_pay).setOnClickListener(this);
            bottomView.findViewById(R.id.tv_cancel_pay).setOnClickListener(this);
            bottomView.findViewById(R.id.ll_wx_pay).setOnClickListener(this);
            price_layout.setVisibility(View.GONE);
        }
        mBottomView.showBottomView(true, (int) (260));
    }

    @Override
    protected void paySuccess() {
        startActivity(new Intent(context, RechargeSuccessActivity.class));
        EventBus.getDefault().post(new PayVideoSuccessEvent());
        finish();
    }

}
