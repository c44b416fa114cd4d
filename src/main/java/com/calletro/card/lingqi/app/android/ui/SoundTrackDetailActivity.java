/*
 * Lets the user choose an account type and a price tier for one VideoRechargeConfig, passed in by
 * SoundTrackActivity, then hands the chosen tier, a phone number and a title to
 * SoundTrackPayActivity. The upper grid lists the config's RechargeDetail entries. For the
 * selected entry, bindData builds the lower grid of week, month, quarter and year tiers. Both
 * grids keep exactly one item flagged as selected. The chosen tier is tracked in
 * selectedRechargeTypeDetai, which the buy button reads. The screen finishes on
 * PayVideoSuccessEvent, closing along with the list screen after a payment.
 */
package com.calletro.card.lingqi.app.android.ui;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.android.lib.utils.Toaster;
import com.calletro.card.lingqi.android.lib.widget.RecyclerViewInScrollView;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.adapter.SoundTrackTypeAdapter;
import com.calletro.card.lingqi.app.android.adapter.SoundTrackTypePriceAdapter;
import com.calletro.card.lingqi.app.android.entity.VideoRechargeConfig;
import com.calletro.card.lingqi.app.android.event.PayVideoSuccessEvent;
import com.calletro.card.lingqi.app.android.utils.GlideUtils;
import com.calletro.card.lingqi.app.android.widget.CustomBoldEdittext;
import com.calletro.card.lingqi.app.android.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SoundTrackDetailActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener{

    SoundTrackTypePriceAdapter soundTrackTypePriceAdapter;
    SoundTrackTypeAdapter soundTrackTypeAdapter;
    RecyclerViewInScrollView soundtrack_type_price_rv;
    RecyclerViewInScrollView soundtrack_detail_account_type_rv;
    private TextView centerTv;
    private ImageView soundTrackDetailIcon;
    private TextView soundTrackNameTv;
    CustomBoldEdittext phoneEt;
    private TextView buy;
    VideoRechargeConfig configItem;
    /**
     * Set by default in initView and updated by every click in either grid; it stays null when the
     * first account type yields no price tiers.
     */
    VideoRechargeConfig.RechargeTypeDetai selectedRechargeTypeDetai = null;
    private ImageView backIV;
    private TextView warmTv;
    private TextView vipType;


    @Override
    public void initContentView() {
        setContentView(R.layout.activity_soundtrack_detail_layout);
    }

    @Override
    public void initView() {
        registerEvent();
        centerTv = findViewById(R.id.tv_tar_title);
        soundTrackDetailIcon = findViewById(R.id.soundtrack_detail_icon_iv);
        soundTrackNameTv = findViewById(R.id.soundtrack_detail_name_tv);
        phoneEt = findViewById(R.id.et_phone_input);
        buy = findViewById(R.id.tv_to_apply);
        backIV=findViewById(R.id.iv_back);
        warmTv=findViewById(R.id.soundtrack_warm_tips_tv);

        soundtrack_type_price_rv = findViewById(R.id.soundtrack_type_price_rv);
        soundtrack_type_price_rv.setLayoutManager(new GridLayoutManager(context, 2));
        soundtrack_type_price_rv.addItemDecoration(new SpaceItemDecoration(2, SizeUtils.dp2px(12), true));
        soundTrackTypePriceAdapter = new SoundTrackTypePriceAdapter();
        soundTrackTypePriceAdapter.bindToRecyclerView(soundtrack_type_price_rv);
        soundTrackTypePriceAdapter.setOnItemClickListener(this);

        soundtrack_detail_account_type_rv = findViewById(R.id.soundtrack_detail_account_type_rv);
        soundtrack_detail_account_type_rv.setLayoutManager(new GridLayoutManager(context, 2));
        soundtrack_detail_account_type_rv.addItemDecoration(new SpaceItemDecoration(2, SizeUtils.dp2px(12), true));
        soundTrackTypeAdapter = new SoundTrackTypeAdapter();
        soundTrackTypeAdapter.bindToRecyclerView(soundtrack_detail_account_type_rv);
        soundTrackTypeAdapter.setOnItemClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            // Without a config there is nothing to show, so the screen closes immediately and the
            // return skips all binding below.
            configItem = (VideoRechargeConfig) intent.getSerializableExtra("VideoRechargeConfig");
            if (configItem == null) {
                finish();
                return;
            }
            GlideUtils.display(soundTrackDetailIcon, configItem.getIcon());
            String configName = configItem.getName();
            // The first brand substring found in the name chooses one of four tip strings; if none
            // matches, the tip view keeps its layout text.
            if (configName.contains("爱奇艺")) {
                warmTv.setText(getResources().getString(R.string.soundtrack_price_tips_aqy));
            }else  if (configName.contains("优酷")) {
                warmTv.setText(getResources().getString(R.string.soundtrack_price_tips_youku));
            }else  if (configName.contains("腾讯")) {
                warmTv.setText(getResources().getString(R.string.soundtrack_price_tips_tencent));
            }else  if (configName.contains("芒果")) {
                warmTv.setText(getResources().getString(R.string.soundtrack_price_tips_mango));
            }
            // The same fixed suffix is appended for the header and the title bar, and initListener
            // appends it again when building the pay title.
            soundTrackNameTv.setText(configName + "会员");
            centerTv.setText(configName + "会员");
            List<VideoRechargeConfig.RechargeDetail> rechargeDetailList = configItem.getRechargeDetail();
            soundTrackTypeAdapter.setNewData(rechargeDetailList);
            // The first account type is preselected, and its price list is built. The first tier
            // of that list is then preselected, so the buy button has a tier to send without any
            // tap.
            if (!configItem.getRechargeDetail().isEmpty()) {
                VideoRechargeConfig.RechargeDetail item = configItem.getRechargeDetail().get(0);
                if (item != null) {
                    item.setSelected(true);
                    soundTrackTypeAdapter.notifyDataSetChanged();
                    List<VideoRechargeConfig.RechargeTypeDetai> detais = bindData(item);

                    soundTrackTypePriceAdapter.setNewData(detais);
                    if (soundTrackTypePriceAdapter.getData() != null && !soundTrackTypePriceAdapter.getData().isEmpty()) {
                        selectedRechargeTypeDetai = soundTrackTypePriceAdapter.getData().get(0);
                        selectedRechargeTypeDetai.setSelected(true);
                        soundTrackTypePriceAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        // Only a non-empty phone number is required; the text is sent as typed, with no format
        // check, and otherwise a toast asks for it.
        buy.setOnClickListener((view)->{
            String phone = phoneEt.getText().toString();
            if (!TextUtils.isEmpty(phone)){
                Intent intent = new Intent(this,SoundTrackPayActivity.class);
                intent.putExtra("rechargeTypeDetai",selectedRechargeTypeDetai);
                intent.putExtra("phone",phone);
                intent.putExtra("title",configItem.getName() + "会员");
                startActivity(intent);
            }else {
                Toaster.showToast(this,"请输入手机号码");
            }
        });

        backIV.setOnClickListener((view)->{
            onBackPressed();
        });
    }

    /**
     * Clicks from both grids arrive here; the adapter's type tells which grid was tapped.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof SoundTrackTypeAdapter) {
            VideoRechargeConfig.RechargeDetail item = soundTrackTypeAdapter.getItem(position);
            // bindData creates new tier objects on every call, so switching account type discards
            // any earlier tier selection in the price grid.
            List<VideoRechargeConfig.RechargeTypeDetai> detais = bindData(item);
            soundTrackTypePriceAdapter.setNewData(detais);
            List<VideoRechargeConfig.RechargeDetail> data = soundTrackTypeAdapter.getData();
            if (data != null && !data.isEmpty()) {
                int size = data.size();
                // Exactly one account type is flagged, the clicked one; for example, clicking
                // position 1 of 3 leaves flags false, true, false.
                for (int i = 0; i < size; i++) {
                    if (i == position) {
                        data.get(i).setSelected(true);
                    } else {
                        data.get(i).setSelected(false);
                    }
                }
                soundTrackTypeAdapter.notifyDataSetChanged();
            }

            List<VideoRechargeConfig.RechargeTypeDetai> pricesData = soundTrackTypePriceAdapter.getData();
            if (pricesData != null && !pricesData.isEmpty()) {
                // The first tier of the new list becomes the selected one, matching the default
                // chosen in initView.
                VideoRechargeConfig.RechargeTypeDetai rechargeTypeDetai = pricesData.get(0);
                rechargeTypeDetai.setSelected(true);
                soundTrackTypeAdapter.notifyDataSetChanged();
            }
            selectedRechargeTypeDetai = soundTrackTypePriceAdapter.getItem(0);
        }else if (adapter instanceof SoundTrackTypePriceAdapter){
            List<VideoRechargeConfig.RechargeTypeDetai> pricesData = soundTrackTypePriceAdapter.getData();
            if (pricesData != null && !pricesData.isEmpty()) {
                // The same single-selection rule applies to the tiers, and the tapped tier becomes
                // the one sent by the buy button.
                int size = pricesData.size();
                for (int i = 0;i<size;i++) {
                    if (i == position){
                        pricesData.get(i).setSelected(true);
                    }else {
                        pricesData.get(i).setSelected(false);
                    }
                }
                soundTrackTypePriceAdapter.notifyDataSetChanged();
            }
            selectedRechargeTypeDetai = soundTrackTypePriceAdapter.getItem(position);
        }
    }


    /**
     * Builds up to four tiers in fixed order: week, month, quarter, year. Each tier is copied from
     * the RechargeDetail's card id, price and price fields for that period, then labelled and
     * tagged with the parent config's name, icon and id so the pay screen needs nothing else.
     */
    private List<VideoRechargeConfig.RechargeTypeDetai> bindData(VideoRechargeConfig.RechargeDetail item) {
        List<VideoRechargeConfig.RechargeTypeDetai> detais = new ArrayList<>();
        // A tier is skipped only when its price string is exactly "0.00"; any other text,
        // including "0" or null, keeps it. For example, prices "0.00", "15.00", "0.00", "0.00"
        // give a one-item list holding just the month tier.
        if (!TextUtils.equals(item.getOfWeeklyPrice(),"0.00")){
            VideoRechargeConfig.RechargeTypeDetai rechargeTypeDetai=new VideoRechargeConfig.RechargeTypeDetai();
            rechargeTypeDetai.setCardid(item.getWeeklyCardid());
            rechargeTypeDetai.setOfPrice(item.getOfWeeklyPrice());
            rechargeTypeDetai.setPrice(item.getWeeklyPrice());
            rechargeTypeDetai.setName("周卡");
            rechargeTypeDetai.setTotalName(configItem.getName());
            rechargeTypeDetai.setTotalIcon(configItem.getIcon());
            rechargeTypeDetai.setConfigId(configItem.getId());
            detais.add(rechargeTypeDetai);
        }

        if (!TextUtils.equals(item.getOfMonthPrice(),"0.00")){
            VideoRechargeConfig.RechargeTypeDetai rechargeTypeDetai=new VideoRechargeConfig.RechargeTypeDetai();
            rechargeTypeDetai.setCardid(item.getMonthCardid());
            rechargeTypeDetai.setOfPrice(item.getOfMonthPrice());
            rechargeTypeDetai.setPrice(item.getMonthPrice());
            rechargeTypeDetai.setName("月卡");
            rechargeTypeDetai.setTotalName(configItem.getName());
            rechargeTypeDetai.setTotalIcon(configItem.getIcon());
            rechargeTypeDetai.setConfigId(configItem.getId());
            detais.add(rechargeTypeDetai);
        }

        if (!TextUtils.equals(item.getOfQuaterPrice(),"0.00")){
            VideoRechargeConfig.RechargeTypeDetai rechargeTypeDetai=new VideoRechargeConfig.RechargeTypeDetai();
            rechargeTypeDetai.setCardid(item.getQuaterCardid());
            rechargeTypeDetai.setOfPrice(item.getOfQuaterPrice());
            rechargeTypeDetai.setPrice(item.getQuaterPrice());
            rechargeTypeDetai.setName("季卡");
            rechargeTypeDetai.setTotalName(configItem.getName());
            rechargeTypeDetai.setTotalIcon(configItem.getIcon());
            rechargeTypeDetai.setConfigId(configItem.getId());
            detais.add(rechargeTypeDetai);
        }

        if (!TextUtils.equals(item.getOfYearPrice(),"0.00")){
            VideoRechargeConfig.RechargeTypeDetai rechargeTypeDetai=new VideoRechargeConfig.RechargeTypeDetai();
            rechargeTypeDetai.setCardid(item.getYearCardid());
            rechargeTypeDetai.setOfPrice(item.getOfYearPrice());
            rechargeTypeDetai.setPrice(item.getYearPrice());
            rechargeTypeDetai.setName("年卡");
            rechargeTypeDetai.setTotalName(configItem.getName());
            rechargeTypeDetai.setTotalIcon(configItem.getIcon());
            rechargeTypeDetai.setConfigId(configItem.getId());
            detais.add(rechargeTypeDetai);
        }

        // The list may be empty when all four prices are "0.00"; both callers check for that
        // before selecting a first tier.
        return detais;
    }

    /**
     * Closes this screen on the main thread once a payment succeeds, together with
     * SoundTrackActivity, which handles the same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPaySuccess(PayVideoSuccessEvent event) {
        finish();
    }
}
