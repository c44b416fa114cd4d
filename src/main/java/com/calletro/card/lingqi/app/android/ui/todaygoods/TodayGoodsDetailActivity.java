/*
 * Shows one product's details for the id passed in the "ITEM_ID" intent extra. initView sets up
 * the horizontal similar-items list, the scroll-driven top bar and the web view, then starts two
 * independent requests. The detail response fills the fields through setInfo, and the
 * similar-items response fills the adapter. Both responses store pid, which is sent with the
 * coupon url when the coupon row or buy button opens AliWebViewActivity; that does nothing until
 * the detail response has set goodDetailBean. Scroll position drives the top bar fade and which of
 * the two tabs is highlighted, and tapping a similar item opens a new instance of this screen for
 * that item.
 */
package com.calletro.card.lingqi.app.android.ui.todaygoods;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.android.lib.utils.BigDecimalMath;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.android.lib.utils.PixelUtil;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.adapter.shop.GoodsSimilarInfoGvAdapter;
import com.calletro.card.lingqi.app.android.entity.shop.HaodankuResultReturn;
import com.calletro.card.lingqi.app.android.entity.shop.HdkDetailBean;
import com.calletro.card.lingqi.app.android.entity.shop.HdkSimilarInfoBean;
import com.calletro.card.lingqi.app.android.entity.shop.HdkTaobaoDetailGetDesc;
import com.calletro.card.lingqi.app.android.net.retrofit.AppointSubscriber;
import com.calletro.card.lingqi.app.android.rx.BaseCom;
import com.calletro.card.lingqi.app.android.ui.shop.AliWebViewActivity;
import com.calletro.card.lingqi.app.android.utils.Logger;
import com.calletro.card.lingqi.app.android.utils.SFGlobal;
import com.calletro.card.lingqi.app.android.widget.CustomScrollView;
import com.calletro.card.lingqi.app.android.widget.NoScrollWebView;
import com.calletro.card.lingqi.app.android.widget.banner.ImageViewPager;
import com.tencent.smtt.sdk.WebSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 商品详情
 */
public class TodayGoodsDetailActivity extends BaseActivity {
    private ImageView imgBack, imgItemPicCopy, imgTopBarBack, imgTopBarShade;
    private TextView tvTabLeft, tvTabRight, tvCouponPrice, tvCouponTime, tvItemPrice
            , tvItemDesc, tvSoldOutNum, tvOriginalPrice, tvTitle, tvBottomItemPrice, tvCouponMoney, tvCouponBuy;
    private RecyclerView rvSimilarInfo;
    private View tabLineLeft, tabLineRight;
    private LinearLayout llBanner, llTopBarType;
    private CustomScrollView customScrollview;
    private ImageViewPager picBanner;
    private RelativeLayout rlLayout, rlTopBarTwo, llCoupon;
    private LinearLayout llTabLeft, llTabRight, llItemDesc, llSimilarInfo, llNoMore, llBottom;
    private NoScrollWebView wvDetail;

    /**
     * Null until LoadDetail's onNext assigns it; setInfo reads it without a check, while
     * showNavieAliPage tests it first.
     */
    private HdkDetailBean.DataBean goodDetailBean;
    //相似商品info
    private GoodsSimilarInfoGvAdapter similarInfoGvAdapter;

    /**
     * itemId is replaced from the intent in initView before any request uses it. pid is
     * overwritten by whichever of the two responses arrives last.
     */
    private String itemId = "", pid = "";

    @Override
    protected void initId() {
        imgBack = findViewById(R.id.img_back);
        tvTabLeft = findViewById(R.id.tv_tab_left);
        tabLineLeft = findViewById(R.id.tab_line_left);
        llTabLeft = findViewById(R.id.ll_tab_left);
        tvTabRight = findViewById(R.id.tv_tab_right);
        tabLineRight = findViewById(R.id.tab_line_right);
        llTabRight = findViewById(R.id.ll_tab_right);
        picBanner = findViewById(R.id.pic_banner);
        llBanner = findViewById(R.id.ll_banner);
        tvItemPrice = findViewById(R.id.tv_item_price);
        tvSoldOutNum = findViewById(R.id.tv_sold_out_num);
        tvOriginalPrice = findViewById(R.id.tv_original_price);
        tvTitle = findViewById(R.id.tv_title);
        tvItemDesc = findViewById(R.id.tv_item_desc);
        llItemDesc = findViewById(R.id.ll_item_desc);
        rvSimilarInfo = findViewById(R.id.rv_similar_info);
        llSimilarInfo = findViewById(R.id.ll_similar_info);
        llNoMore = findViewById(R.id.ll_no_more);
        imgItemPicCopy = findViewById(R.id.img_item_pic_copy);
        tvCouponPrice = findViewById(R.id.tv_coupon_price);
        tvCouponTime = findViewById(R.id.tv_coupon_time);
        llCoupon = findViewById(R.id.ll_coupon);
        customScrollview = findViewById(R.id.custom_scrollview);
        tvBottomItemPrice = findViewById(R.id.tv_bottom_item_price);
        tvCouponMoney = findViewById(R.id.tv_coupon_money);
        tvCouponBuy = findViewById(R.id.tv_coupon_buy);
        llBottom = findViewById(R.id.ll_bottom);
        llTopBarType = findViewById(R.id.ll_top_bar_type);
        imgTopBarBack = findViewById(R.id.img_top_bar_back);
        imgTopBarShade = findViewById(R.id.img_top_bar_shade);
        rlTopBarTwo = findViewById(R.id.rl_top_bar_two);
        wvDetail = findViewById(R.id.wv_detail);
        rlLayout = findViewById(R.id.rl_layout);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_today_goods_detail);
    }

    @Override
    public void initView() {
        // The top bar may take focus in touch mode and the similar list may not, so the list does
        // not take focus as it lays out.
        rlTopBarTwo.setFocusable(true);
        rlTopBarTwo.setFocusableInTouchMode(true);
        rlTopBarTwo.requestLayout();
        rvSimilarInfo.setFocusable(false);
        // Read before initWebView and the two loads, because all three build requests from it; a
        // missing extra gives null, which concatenates as "null".
        itemId = getIntent().getStringExtra("ITEM_ID");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(linearLayoutManager.HORIZONTAL);
        rvSimilarInfo.setLayoutManager(linearLayoutManager);
        similarInfoGvAdapter = new GoodsSimilarInfoGvAdapter(this);
        rvSimilarInfo.setAdapter(similarInfoGvAdapter);
        // The left tab starts highlighted, matching a scroll position of zero.
        changeView(tvTabLeft, tabLineLeft);
        setBaseScrollView();
        initWebView();

        // Both requests call showNetProgress and run at the same time; their callbacks may arrive
        // in either order.
        LoadDetail();
        LoadGetSimilarInfo();
    }

    @Override
    public void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgTopBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        similarInfoGvAdapter.setOnItemClickListener(new GoodsSimilarInfoGvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The clicked item is looked up by position in the adapter's current data, so the
                // position must match that list.
                String itemId = similarInfoGvAdapter.getAllData().get(position).getItemid();
                Intent intent = new Intent(TodayGoodsDetailActivity.this, TodayGoodsDetailActivity.class);
                intent.putExtra("ITEM_ID", itemId);
                startActivity(intent);
            }
        });

        llCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemCouponPage();
            }
        });

        tvCouponBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemCouponPage();
            }
        });
        llTopBarType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        llTabLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left tab jumps to the top of the scroll view.
                customScrollview.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        llTabRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted so the scroll runs after any pending layout, when getTop is current. The
                // target equals the threshold checked in onScroll, so arriving there highlights
                // the right tab.
                customScrollview.post(new Runnable() {
                    @Override
                    public void run() {
                        customScrollview.scrollTo(0, imgItemPicCopy.getTop() - PixelUtil.dp2px(48f));
                    }
                });

            }
        });
    }

    /**
     * Starts with the overlay bar and its back button invisible and the floating back button fully
     * shown, which is the state onScroll keeps below 300 px.
     */
    private void setBaseScrollView() {

        rlTopBarTwo.setBackgroundColor(Color.argb((int) 0, 255, 255, 255));
        rlTopBarTwo.setAlpha(0);
        imgTopBarBack.setAlpha(0f);
        imgTopBarShade.setAlpha(0f);
        imgBack.setAlpha(1f);
        customScrollview.setScrolListener(new CustomScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Three bands: below 300 px the overlay is hidden, up to 360dp it fades in, and
                // beyond that it is opaque. On a screen where 360dp is 300 px or less, the middle
                // band is empty.
                if (scrollY < 300) {
                    rlTopBarTwo.setAlpha(0f);
                    // mutate gives this view its own background drawable, so setting its alpha
                    // does not change other views that share the drawable.
                    rlTopBarTwo.getBackground().mutate().setAlpha(0);
                    imgTopBarBack.setAlpha(0f);
                    imgTopBarShade.setAlpha(0f);
                    imgBack.setAlpha(1f);
                } else if (scrollY >= 300 && scrollY < PixelUtil.dp2px(360f)) {
                    rlTopBarTwo.setAlpha(1f);
                    // For example, at scrollY 400 alpha is 140 and i is 140/255 at scale 2, about
                    // 0.55: the overlay back button shows at 0.55 and the shade and floating back
                    // button at 0.45. alpha reaches its cap of 250 at scrollY 510.
                    int alpha = scrollY - 260;
                    if (alpha > 250) {
                        alpha = 250;
                    }
                    rlTopBarTwo.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
                    float i = Float.parseFloat(BigDecimalMath.div("" + alpha, "255", 2).toString());
                    imgTopBarBack.setAlpha(i);
                    imgTopBarShade.setAlpha(1 - i);
                    imgBack.setAlpha(1 - i);
                } else {
                    rlTopBarTwo.setBackgroundColor(Color.argb((int) 255, 255, 255, 255));
                    imgTopBarBack.setAlpha(1f);
                    imgTopBarShade.setAlpha(0f);
                    rlTopBarTwo.setAlpha(1f);
                    imgBack.setAlpha(0f);
                }
                // Tab highlighting is separate from the fade: once the scroll reaches 48dp above
                // the copy image, the right tab is active.
                if (scrollY >= imgItemPicCopy.getTop() - PixelUtil.dp2px(48f)) {
                    changeView(tvTabRight, tabLineRight);
                } else {
                    changeView(tvTabLeft, tabLineLeft);
                }
            }
        });
    }

    /**
     * Loads a detail page for the current item into the web view. JavaScript and DOM storage are
     * on, file access is off, and the cache is skipped.
     */
    private void initWebView() {
        WebSettings settings = wvDetail.getSettings();
        settings.setJavaScriptEnabled(true);
        //不允许访问文件
        settings.setAllowFileAccess(false);
        settings.setBuiltInZoomControls(false);  //不显示缩放控件
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，从网络获取。
        settings.setBlockNetworkImage(false);
        // An https page may load http images, but no http scripts or frames. The call exists
        // only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setDomStorageEnabled(true);  //开启DOM存储 API
        // Relies on itemId being set already, which initView does before calling this.
        wvDetail.loadUrl(SFGlobal.TAOBAO_ITME_DETAIL_PIC_URL + "taobao_item_detail.html?itemid=" + itemId);

    }

    /**
     * Resets both tabs to grey text with a transparent underline, then colours the given pair red,
     * so exactly one tab is highlighted when the pair is one of the two tabs.
     */
    public void changeView(TextView textView, View tabLine) {

        tvTabLeft.setTextColor(getResources().getColor(R.color.color_a5));
        tabLineLeft.setBackgroundColor(getResources().getColor(R.color.transparent));

        tvTabRight.setTextColor(getResources().getColor(R.color.color_a5));
        tabLineRight.setBackgroundColor(getResources().getColor(R.color.transparent));

        textView.setTextColor(getResources().getColor(R.color.color_red));
        tabLine.setBackgroundColor(getResources().getColor(R.color.color_red));
    }

    /**
     * Called only from LoadDetail's onNext after goodDetailBean is assigned. It fills the text
     * fields, the description and coupon rows, and finally the banner.
     */
    private void setInfo() {

        String itempic = goodDetailBean.getItempic();
        String itemtitle = goodDetailBean.getItemtitle();
        String itemsale = "销量:" + goodDetailBean.getItemsale();
        String itemendprice = "￥" + goodDetailBean.getItemendprice();
        String itemdesc = goodDetailBean.getItemdesc();
        String itemprice = "￥" + goodDetailBean.getItemprice();
        String itempic_copy = "http://img.haodanku.com/" + goodDetailBean.getItempic_copy() + "-600";
        goodDetailBean.getCouponnum();
        String couponmoney = goodDetailBean.getCouponmoney() + "元";
        goodDetailBean.getCouponexplain();
        // Both coupon times go through ms2DateOnlyDay, which throws if either one is not a number.
        String couponstarttime = ms2DateOnlyDay(goodDetailBean.getCouponstarttime());
        String couponendtime = ms2DateOnlyDay(goodDetailBean.getCouponendtime());

        tvTitle.setText(itemtitle);
        tvSoldOutNum.setText(itemsale);
        tvItemPrice.setText(itemendprice);
        tvOriginalPrice.setText(itemprice);
        // setFlags replaces every paint flag with strike-through plus anti-alias, so the original
        // price is drawn crossed out.
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        tvBottomItemPrice.setText(itemendprice);
        tvCouponMoney.setText("已节省 ￥" + goodDetailBean.getCouponmoney());

        // An empty description hides its whole row instead of showing a blank one.
        if (TextUtils.isEmpty(itemdesc)) {
            llItemDesc.setVisibility(View.GONE);
        } else {
            llItemDesc.setVisibility(View.VISIBLE);
            tvItemDesc.setText(itemdesc);
        }

        // couponmoney always carries the 元 suffix, so it is never empty here and the else branch
        // runs.
        if (TextUtils.isEmpty(couponmoney)) {
            llCoupon.setVisibility(View.GONE);
        } else {
            llCoupon.setVisibility(View.VISIBLE);
            tvCouponPrice.setText(couponmoney);
            // The start-date variable is reused to hold the full range text, "有效期" followed by the
            // start date, a dash and the end date.
            couponstarttime = "有效期" + couponstarttime + "—" + couponendtime;
            tvCouponTime.setText(couponstarttime);
        }

        initBannerView(itempic);
    }

    /**
     * Requests the item's description from the given endpoint with {"id": itemId} as data. When
     * HTML comes back it is shown in the web view in place of the copy image; otherwise the web
     * view is hidden and the copy image is loaded instead.
     */
    private void LoadTaobaoDetail() {

        BaseCom.getTaobaoDetailDesc("https://h5api.m.taobao.com/h5/mtop.taobao.detail.getdesc/6.0/",
                "{\"id\":\"" + itemId + "\"}",
                new AppointSubscriber <HdkTaobaoDetailGetDesc>() {

                    @Override
                    public void onNext(HdkTaobaoDetailGetDesc hrr) {
                        Gson gson = new Gson();
                        Logger.v("call_http_success:" + gson.toJson(hrr));

                        if (hrr != null && hrr.getData() != null && !TextUtils.isEmpty(hrr.getData().getPcDescContent())) {
                            imgItemPicCopy.setVisibility(View.GONE);
                            wvDetail.setVisibility(View.VISIBLE);
                            String html = hrr.getData().getPcDescContent();
                            // A null base URL leaves relative links in the returned HTML with no
                            // page origin to resolve against.
                            wvDetail.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                        } else {
                            wvDetail.setVisibility(View.GONE);
                            String url = "";
                            // Before the detail response there is no image name, so the image view
                            // is hidden and the url stays empty.
                            if (goodDetailBean == null) {
                                imgItemPicCopy.setVisibility(View.GONE);
                            } else {
                                imgItemPicCopy.setVisibility(View.VISIBLE);
                                url = "http://img.haodanku.com/" + goodDetailBean.getItempic_copy() + "-600";
                            }
                            RequestOptions options = new RequestOptions()
                                    .placeholder(R.mipmap.default_icon_gray)
                                    .error(R.mipmap.default_icon_gray)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL);
                            Glide.with((Context) context)
                                    .load(url)
                                    .apply(options)
                                    .into(imgItemPicCopy);
                        }
                    }
                });
    }


    /**
     * 获取相似商品
     */
    private void LoadGetSimilarInfo() {
        // onCompleted, onError and onNext all hide the progress indicator. In onError, any
        // exception from hiding it is printed and swallowed.
        showNetProgress();
        BaseCom.getSimilarInfo(getUserSessionKey(), itemId,
                new AppointSubscriber <HaodankuResultReturn>() {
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
                    public void onNext(HaodankuResultReturn hrr) {
                        hideNetProgress();
                        Gson gson = new Gson();
                        Logger.v("call_http_success:" + gson.toJson(hrr));
                        // Shares pid with LoadDetail; the later response wins.
                        pid = hrr.getPid();
                        // The result payload is parsed again with Gson into the similar-items
                        // bean.
                        HdkSimilarInfoBean result = gson.fromJson(hrr.getResult(), HdkSimilarInfoBean.class);
                        // The cast holds because Gson fills a List field with an ArrayList by
                        // default; a null result or data would fail here.
                        similarInfoGvAdapter.setAllData((ArrayList <HdkSimilarInfoBean.DataBean>) result.getData());
                    }
                });
    }

    /**
     * 获取详情
     */
    private void LoadDetail() {
        // Same progress handling as LoadGetSimilarInfo.
        showNetProgress();
        BaseCom.getItemDetail(getUserSessionKey(), itemId,
                new AppointSubscriber <HaodankuResultReturn>() {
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
                    public void onNext(HaodankuResultReturn hrr) {
                        hideNetProgress();
                        Gson gson = new Gson();
                        Logger.v("call_http_success:" + gson.toJson(hrr));
                        pid = hrr.getPid();
                        HdkDetailBean result = gson.fromJson(hrr.getResult(), HdkDetailBean.class);
                        // Assigned before setInfo, which reads it, and kept for showNavieAliPage.
                        goodDetailBean = result.getData();
                        setInfo();
                    }
                });
    }

    /**
     * An empty image url hides the banner and scrolls to the top. Otherwise the one url is wrapped
     * in a list and an image view is built for each entry.
     */
    private void initBannerView(String attachment) {
        if (TextUtils.isEmpty(attachment)) {
            llBanner.setVisibility(View.GONE);
            customScrollview.fullScroll(ScrollView.FOCUS_UP);
        } else {
            llBanner.setVisibility(View.VISIBLE);
            List <View> views = new ArrayList <View>();
            ArrayList <String> urls = new ArrayList <String>();
            urls.add(attachment);
            for (int i = 0; i < urls.size(); i++) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.default_detail_icon)
                        .error(R.mipmap.default_detail_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(context)
                        .load(urls.get(i))
                        .apply(options)
                        .into(imageView);
                views.add(imageView);
            }
            // urls and views are passed in matching order, one view per url.
            picBanner.setUrls(urls);
            picBanner.setViewPagerViews(views);
        }
    }

    /**
     * 10位秒2日期格式str(yyyy-MM-dd)
     * 10位秒=1507190845  13位毫秒=1507190845286
     *
     * @param seconds
     * @return
     */
    public String ms2DateOnlyDay(String seconds) {

        // SimpleDateFormat uses the device's default time zone, so the same timestamp can print a
        // different day on devices in different zones.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // The value is scaled by 1000 because Date takes milliseconds. For example, "1507190845"
        // becomes 1507190845000.
        long timestamp = Long.valueOf(seconds);
        // The result is only the day, for example "2017-10-05" in a zone where that instant falls
        // on that date.
        String tsStr = sdf.format(new Date(timestamp * 1000));

        return tsStr;
    }

    /**
     * Both coupon triggers end up in showNavieAliPage.
     */
    public void showItemCouponPage() {
        showNavieAliPage();
    }

    public void showNavieAliPage() {
        // Returns silently when EmptyUtils reports the detail as empty, for example before the
        // detail response has set it.
        if (EmptyUtils.isEmpty(goodDetailBean)) {
            return;
        }
        Intent intent = new Intent(this, AliWebViewActivity.class);
        // AliWebViewActivity receives the coupon url under "url" and the last stored pid under
        // "PID".
        intent.putExtra("url", goodDetailBean.getCouponurl());
        intent.putExtra("PID", pid);
        startActivity(intent);
    }
}
