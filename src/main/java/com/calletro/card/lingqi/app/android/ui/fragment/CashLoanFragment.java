/*
 * Drives a loan product list screen. initView binds the views, sets up the product RecyclerView
 * and the image carousel, and fills the filter option lists. It then starts four loads:
 * recommendations, carousel banners, the first product page and an ad banner. The three filter
 * choices (amount, term, sort) are stored as Integer tags on the lower filter bar's layouts. Both
 * that bar and a duplicate top bar open the same popup, which writes the tag and reloads from page
 * 0. LoadProductList turns the tags into request strings and replaces or appends adapter data
 * depending on pageNo. isMore and isLoading gate paging from the scroll view's bottom callback,
 * and the scroll offset shows or hides the duplicate top bar.
 */
package com.calletro.card.lingqi.app.android.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.calletro.card.lingqi.android.lib.base.BaseFragment;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.android.lib.utils.PixelUtil;
import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.android.lib.widget.BasePopupWindow;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.adapter.ChooseAdapter;
import com.calletro.card.lingqi.app.android.adapter.ProductListRvAdapter;
import com.calletro.card.lingqi.app.android.entity.BannerListReturn;
import com.calletro.card.lingqi.app.android.entity.GetIndexReturn;
import com.calletro.card.lingqi.app.android.entity.GetProductListReturn;
import com.calletro.card.lingqi.app.android.entity.ProductListBean;
import com.calletro.card.lingqi.app.android.net.retrofit.AppointSubscriber;
import com.calletro.card.lingqi.app.android.rx.BaseCom;
import com.calletro.card.lingqi.app.android.ui.DetailActivity;
import com.calletro.card.lingqi.app.android.ui.ThemeWebViewActivity;
import com.calletro.card.lingqi.app.android.utils.AdManger;
import com.calletro.card.lingqi.app.android.utils.CommonUtils;
import com.calletro.card.lingqi.app.android.utils.GlideImageFitXyLoader;
import com.calletro.card.lingqi.app.android.utils.Logger;
import com.calletro.card.lingqi.app.android.utils.MobUtils;
import com.calletro.card.lingqi.app.android.utils.TTAdManagerHolder;
import com.calletro.card.lingqi.app.android.widget.CircleImageView;
import com.calletro.card.lingqi.app.android.widget.CustomScrollView;
import com.calletro.card.lingqi.app.android.widget.banner.BannerEntity;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends BaseFragment, which supplies layoutView, context, showNetProgress and hideNetProgress
 * used throughout; getLayoutRes names the layout whose views initView looks up.
 */
public class CashLoanFragment extends BaseFragment {

    /**
     * Option labels for the three filter popups, filled once by setBaseInfo; a popup position is
     * an index into one of these lists and becomes the tag value later sent to the server.
     */
    private ArrayList<String> loanLimitData = new ArrayList<>();
    private ArrayList<String> loanLengthData = new ArrayList<>();
    private ArrayList<String> sortData = new ArrayList<>();

    private ImageView imgTopPhone;
    private ProductListRvAdapter productListRvAdapter;

    private TextView tvLoanLimit;
    private ImageView imgAmount;
    private LinearLayout llLoanLimit;

    private CustomScrollView scrollview;
    private TextView tvLoanLength;
    private ImageView imgLengthOfMaturity;
    private LinearLayout llLoanLength;

    private TextView tvSort;
    private ImageView imgRank;
    private LinearLayout llSort;
    private View viewChooseLine;
    private RecyclerView lvData;

    private SwipeRefreshLayout mSRLayout;

    /**
     * Which filter the open popup edits; the bar click handlers set it just before shopPopChoose,
     * and the popup's grid click reads it to decide which tag and label to update.
     */
    private String flag = "";

    /**
     * Marker values compared against flag with equals, one per filter.
     */
    private String FLAG_LOAN_LIMIT_TYPE = "loanLimitType";
    private String FLAG_LOAN_LENGTH_TYPE = "loanLengthType";
    private String FLAG_SORT_TYPE = "sortType";


    /**
     * isMore turns true only when a page returns exactly 10 products, and is cleared before the
     * next page is requested or by LoadIndexData. isLoading stays true from a LoadProductList call
     * until one of its callbacks runs, so the bottom-scroll handler cannot start a second page
     * while one is in flight.
     */
    private boolean isMore = false;
    private boolean isLoading = false;

    /**
     * Zero-based page index sent with each product request; 0 makes onNext replace the adapter
     * data, any higher value makes it append.
     */
    public int pageNo = 0;// 当前页
    /**
     * 广告轮播
     */
    private Banner adBanner;
    /**
     * Held in the same order as the image URLs handed to adBanner, so a carousel click position
     * indexes straight into this list.
     */
    private List<BannerEntity> bannerList; // 保存从接口获取到的bannerList数据
    /**
     * Banner type codes for getBannerList; only BANNER_TYPE_HOME is sent by this fragment.
     */
    public static final String BANNER_TYPE_HOME = "1";  // 首页
    public static final String BANNER_TYPE_SHOP = "2";  // 消费
    public static final String BANNER_TYPE_CREDIT = "3";  // 超级信用


    private ImageView imgAccount;

    private TextView tvRecommendLeftTitle;
    private TextView tvRecommendLeftInterestRate;
    private TextView tvRecommendLeftLimit;
    private CircleImageView imgRecommendLeft;
    private RelativeLayout rlRecommendLeft;

    private View lineRecommendView;
    private TextView tvRecommendRightTitle;
    private TextView tvRecommendRightInterestRate;
    private TextView tvRecommendRightLimit;
    private CircleImageView imgRecommendRight;
    private RelativeLayout rlRecommendRight;

    private LinearLayout rlRecommend;


    private TextView tvLoanLimitTop;
    private ImageView imgAmountTop;
    private LinearLayout llLoanLimitTop;

    private TextView tvLoanLengthTop;
    private ImageView imgLengthOfMaturityTop;
    private LinearLayout llLoanLengthTop;

    private TextView tvSortTop;
    private ImageView imgRankTop;
    private LinearLayout llSortTop;
    private View viewChooseLineTop;


    private LinearLayout llHomeType;
    private LinearLayout llHomeTypeTop;

    private LinearLayout llBanner;
    /**
     * Pixel heights summed by the scroll listener: bannerExpand is fixed in initView, while
     * recommendExpand follows the recommend block and is 0 when that block is hidden.
     */
    int recommendExpand;
    int bannerExpand;

    /**
     * Container that loadPangolinBanner fills; mTTAd keeps the loaded ad so onDestroyView can
     * destroy it.
     */
    private FrameLayout bannerlayout ;//穿山甲广告
    private TTNativeExpressAd mTTAd;

    @Override
    public void initView() {
        bannerlayout = (FrameLayout) layoutView.findViewById(R.id.banner_layout);
        imgAccount = (ImageView) layoutView.findViewById(R.id.img_account);
        imgTopPhone = (ImageView) layoutView.findViewById(R.id.img_top_phone);

        tvRecommendLeftTitle = (TextView) layoutView.findViewById(R.id.tv_recommend_left_title);
        tvRecommendLeftInterestRate = (TextView) layoutView.findViewById(R.id.tv_recommend_left_interest_rate);
        tvRecommendLeftLimit = (TextView) layoutView.findViewById(R.id.tv_recommend_left_limit);
        imgRecommendLeft = (CircleImageView) layoutView.findViewById(R.id.img_recommend_left);
        rlRecommendLeft = (RelativeLayout) layoutView.findViewById(R.id.rl_recommend_left);


        lineRecommendView = layoutView.findViewById(R.id.line_recommend_view);
        tvRecommendRightTitle = (TextView) layoutView.findViewById(R.id.tv_recommend_right_title);
        tvRecommendRightInterestRate = (TextView) layoutView.findViewById(R.id.tv_recommend_right_interest_rate);
        tvRecommendRightLimit = (TextView) layoutView.findViewById(R.id.tv_recommend_right_limit);
        imgRecommendRight = (CircleImageView) layoutView.findViewById(R.id.img_recommend_right);
        rlRecommendRight = (RelativeLayout) layoutView.findViewById(R.id.rl_recommend_right);

        rlRecommend = (LinearLayout) layoutView.findViewById(R.id.rl_recommend);


        tvLoanLimit = (TextView) layoutView.findViewById(R.id.tv_loan_limit);
        imgAmount = (ImageView) layoutView.findViewById(R.id.img_amount);
        llLoanLimit = (LinearLayout) layoutView.findViewById(R.id.ll_amount);

        tvLoanLength = (TextView) layoutView.findViewById(R.id.tv_loan_length);
        imgLengthOfMaturity = (ImageView) layoutView.findViewById(R.id.img_length_of_maturity);
        llLoanLength = (LinearLayout) layoutView.findViewById(R.id.ll_length_of_maturity);

        tvSort = (TextView) layoutView.findViewById(R.id.tv_sort);
        imgRank = (ImageView) layoutView.findViewById(R.id.img_rank);
        llSort = (LinearLayout) layoutView.findViewById(R.id.ll_rank);
        viewChooseLine = layoutView.findViewById(R.id.view_choose_line);

        lvData = (RecyclerView) layoutView.findViewById(R.id.lv_data);
        mSRLayout = (SwipeRefreshLayout) layoutView.findViewById(R.id.swipe_refresh_layout);

        adBanner = (Banner) layoutView.findViewById(R.id.ad_banner);
        llBanner = (LinearLayout) layoutView.findViewById(R.id.ll_banner);
        llHomeType = (LinearLayout) layoutView.findViewById(R.id.ll_home_type);

        tvLoanLimitTop = (TextView) layoutView.findViewById(R.id.tv_loan_limit_top);
        imgAmountTop = (ImageView) layoutView.findViewById(R.id.img_amount_top);
        llLoanLimitTop = (LinearLayout) layoutView.findViewById(R.id.ll_amount_top);

        tvLoanLengthTop = (TextView) layoutView.findViewById(R.id.tv_loan_length_top);
        imgLengthOfMaturityTop = (ImageView) layoutView.findViewById(R.id.img_length_of_maturity_top);
        llLoanLengthTop = (LinearLayout) layoutView.findViewById(R.id.ll_length_of_maturity_top);

        tvSortTop = (TextView) layoutView.findViewById(R.id.tv_sort_top);
        imgRankTop = (ImageView) layoutView.findViewById(R.id.img_rank_top);
        llSortTop = (LinearLayout) layoutView.findViewById(R.id.ll_rank_top);
        viewChooseLineTop = layoutView.findViewById(R.id.view_choose_line_top);

        llHomeTypeTop = (LinearLayout) layoutView.findViewById(R.id.ll_home_type_top);

        scrollview = (CustomScrollView) layoutView.findViewById(R.id.scrollview);

        TTAdManagerHolder.get().requestPermissionIfNecessary(context);

        productListRvAdapter = new ProductListRvAdapter(getActivity(),true);

        // Vertical scrolling is turned off on the list itself, so the outer CustomScrollView moves
        // the whole page; this is why paging hangs off the scroll view's bottom callback rather
        // than a RecyclerView scroll listener.
        LinearLayoutManager manager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Nested scrolling and focus are turned off so the list does not take scroll handling or
        // focus from the enclosing scroll view.
        lvData.setNestedScrollingEnabled(false);
        lvData.setHasFixedSize(true);
        lvData.setFocusable(false);
        lvData.setLayoutManager(manager);
        lvData.setAdapter(productListRvAdapter);

        //用来判断ToolBar显示隐藏
        bannerExpand =  PixelUtil.dp2px(190);
        // The duplicate filter bar starts hidden and only the scroll listener shows it.
        llHomeTypeTop.setVisibility(View.GONE);

        //轮播条
        adBanner.setBannerStyle(1);   //circleIndicator排成一条直线
        adBanner.setImageLoader(new GlideImageFitXyLoader());      //设置图片加载器

        // The carousel starts with an empty image list; initBannerView later pushes real URLs
        // through update once the banner request returns.
        ArrayList<String> images1 = new ArrayList<>();
        adBanner.setImages(images1);                  //设置图片集合
        adBanner.setBannerAnimation(Transformer.Default);                 //设置轮播效果
        adBanner.isAutoPlay(true);                 //设置是否自动轮播（不设置则默认自动）
        adBanner.setDelayTime(2000);                    //设置轮播时间
        adBanner.setIndicatorGravity(6);                //设置指示器位置（当banner模式中有指示器时）
        adBanner.start();
        // setBaseInfo must run before any filter click or LoadProductList, since both unbox the
        // layouts' tags as Integer and a missing tag would fail.
        setBaseInfo();

        // LoadIndexData resets the filter tags and clears isMore before LoadProductList reads
        // them, and pageNo is zeroed so the first result replaces the adapter data.
        LoadIndexData();
        LoadGetBannerList();
        pageNo = 0;
        LoadProductList();
        loadPangolinBanner();
    }


    @Override
    public void initListener() {
        // Each of the six bar handlers flips only its own arrow up on both bars, so the two bars
        // always match. It then records the filter in flag and opens the popup with the stored tag
        // as the current selection.
        llLoanLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgAmount.setImageResource(R.mipmap.arrows_up_icon);
                imgLengthOfMaturity.setImageResource(R.mipmap.arrows_down_icon);
                imgRank.setImageResource(R.mipmap.arrows_down_icon);
                imgAmountTop.setImageResource(R.mipmap.arrows_up_icon);
                imgLengthOfMaturityTop.setImageResource(R.mipmap.arrows_down_icon);
                imgRankTop.setImageResource(R.mipmap.arrows_down_icon);

                flag = FLAG_LOAN_LIMIT_TYPE;
                // The lower-bar handlers anchor the popup under viewChooseLine; the top-bar
                // handlers pass viewChooseLineTop instead.
                shopPopChoose(loanLimitData, (Integer) llLoanLimit.getTag(), viewChooseLine);

            }
        });

        llLoanLength.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgLengthOfMaturity.setImageResource(R.mipmap.arrows_up_icon);
                imgAmount.setImageResource(R.mipmap.arrows_down_icon);
                imgRank.setImageResource(R.mipmap.arrows_down_icon);
                imgLengthOfMaturityTop.setImageResource(R.mipmap.arrows_up_icon);
                imgAmountTop.setImageResource(R.mipmap.arrows_down_icon);
                imgRankTop.setImageResource(R.mipmap.arrows_down_icon);

                flag = FLAG_LOAN_LENGTH_TYPE;
                shopPopChoose(loanLengthData, (Integer) llLoanLength.getTag(), viewChooseLine);

            }
        });

        llSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                imgRank.setImageResource(R.mipmap.arrows_up_icon);
                imgAmount.setImageResource(R.mipmap.arrows_down_icon);
                imgLengthOfMaturity.setImageResource(R.mipmap.arrows_down_icon);
                imgRankTop.setImageResource(R.mipmap.arrows_up_icon);
                imgAmountTop.setImageResource(R.mipmap.arrows_down_icon);
                imgLengthOfMaturityTop.setImageResource(R.mipmap.arrows_down_icon);

                flag = FLAG_SORT_TYPE;
                shopPopChoose(sortData, (Integer) llSort.getTag(), viewChooseLine);

            }
        });
        llLoanLimitTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgAmountTop.setImageResource(R.mipmap.arrows_up_icon);
                imgLengthOfMaturityTop.setImageResource(R.mipmap.arrows_down_icon);
                imgRankTop.setImageResource(R.mipmap.arrows_down_icon);
                imgAmount.setImageResource(R.mipmap.arrows_up_icon);
                imgLengthOfMaturity.setImageResource(R.mipmap.arrows_down_icon);
                imgRank.setImageResource(R.mipmap.arrows_down_icon);
                flag = FLAG_LOAN_LIMIT_TYPE;
                // Reads the tag from the lower bar's layout, not llLoanLimitTop: selections are
                // stored only on the lower bar, so both bars share one state.
                shopPopChoose(loanLimitData, (Integer) llLoanLimit.getTag(), viewChooseLineTop);
            }
        });

        llLoanLengthTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgLengthOfMaturityTop.setImageResource(R.mipmap.arrows_up_icon);
                imgAmountTop.setImageResource(R.mipmap.arrows_down_icon);
                imgRankTop.setImageResource(R.mipmap.arrows_down_icon);
                imgLengthOfMaturity.setImageResource(R.mipmap.arrows_up_icon);
                imgAmount.setImageResource(R.mipmap.arrows_down_icon);
                imgRank.setImageResource(R.mipmap.arrows_down_icon);
                flag = FLAG_LOAN_LENGTH_TYPE;
                shopPopChoose(loanLengthData, (Integer) llLoanLength.getTag(), viewChooseLineTop);
            }
        });

        llSortTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgRankTop.setImageResource(R.mipmap.arrows_up_icon);
                imgAmountTop.setImageResource(R.mipmap.arrows_down_icon);
                imgLengthOfMaturityTop.setImageResource(R.mipmap.arrows_down_icon);
                imgRank.setImageResource(R.mipmap.arrows_up_icon);
                imgAmount.setImageResource(R.mipmap.arrows_down_icon);
                imgLengthOfMaturity.setImageResource(R.mipmap.arrows_down_icon);
                flag = FLAG_SORT_TYPE;
                shopPopChoose(sortData, (Integer) llSort.getTag(), viewChooseLineTop);
            }
        });
        // 设置下拉刷新进度条的颜色
        mSRLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSRLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once because progress is shown through
                // showNetProgress instead. LoadIndexData runs first so the tags are back at -1
                // before LoadProductList reads them; the carousel and ad banner are not reloaded.
                mSRLayout.setRefreshing(false);
                pageNo = 0;
                LoadIndexData();
                LoadProductList();
            }
        });
        rlRecommendLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The left card opens entry 0 of the latest recommend list, and the right card
                // needs size() > 1 for entry 1. Both open the detail screen with source
                // "recommend", and the checks cover a null or short list.
                if (allRecommendData != null && allRecommendData.size() > 0) {
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("product_id", allRecommendData.get(0).getId());
                    intent.putExtra("IS_FROM", "recommend");
                    startActivity(intent);
                }
            }
        });
        rlRecommendRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (allRecommendData != null && allRecommendData.size() > 1) {
                    Intent intent = new Intent(getActivity(), DetailActivity.class);
                    intent.putExtra("product_id", allRecommendData.get(1).getId());
                    intent.putExtra("IS_FROM", "recommend");
                    startActivity(intent);
                }
            }
        });
        productListRvAdapter.setOnItemClickListener(new ProductListRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A row click logs two analytics events, one carrying the platform name as its
                // label, then opens the detail screen with the product id and source "product".
                uMengIdEvent("ListViewClick");
                // position indexes the adapter's current data, which is the list as left by the
                // last replace or append.
                ProductListBean pb = productListRvAdapter.getAllData().get(position);
                MobUtils.onClickEvent(context, "click_loan_list", pb.getPlatformName());
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                intent.putExtra("product_id", pb.getId());
                intent.putExtra("IS_FROM", "product");
                startActivity(intent);
            }
        });
        scrollview.setOnScrollToBottomListener(new CustomScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom() {
                // Loads the next page only when no request is running and the last page was full.
                // isMore is cleared before the call so repeated bottom events cannot advance
                // pageNo twice. Example: page 0 returns 10 rows, so isMore becomes true; the next
                // bottom event sets pageNo to 1 and requests it. If that page has 6 rows, isMore
                // stays false and paging stops.
                if (!isLoading) {
                    if (isMore) {
                        isMore = false;
                        pageNo++;
                        LoadProductList();
                    }

                }
            }
        });

        scrollview.setScrolListener(new CustomScrollView.OnScrollListener() {
            @Override
            public void onScroll(int top) {
                // Shows the duplicate filter bar once the offset reaches the carousel height plus
                // the recommend block height, so it stands in for the lower bar after that bar has
                // scrolled out of view.
                if (top >= bannerExpand + recommendExpand) {
                    llHomeTypeTop.setVisibility(View.VISIBLE);
                } else {
                    llHomeTypeTop.setVisibility(View.GONE);
                }

            }

        });
        //    bannerView的传参,方法中的数据需要请求服务器
        adBanner.setOnBannerListener((int position) -> {
            // A click opens a page only when bannerList has entries and the tapped entry has a
            // non-empty link; the link is passed to the web view screen as its URL and the title
            // is logged as a click event.
            if (EmptyUtils.isNotEmpty(bannerList)) {
                BannerEntity bannerEntity = bannerList.get(position);
                if (EmptyUtils.isNotEmpty(bannerEntity.getLinkParam())) {
                    MobUtils.onClickEvent(context, "click_loan_banner", bannerEntity.getTitle());
                    Intent intent ;
                    intent = new Intent(getActivity(), ThemeWebViewActivity.class);
                    intent.putExtra("WEB_VIEW_URL", bannerEntity.getLinkParam());
                    startActivity(intent); 
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_cash_loan;
    }

    /**
     * 基础数据设置
     */

    private void setBaseInfo() {
        llLoanLimit.setTag(-1);
        llLoanLength.setTag(-1);
        llSort.setTag(-1);

        // The first entry of each list is sent as 0 by LoadProductList, the same value sent for
        // the unselected tag -1.
        loanLimitData.add("不限金额");
        loanLimitData.add("1000以下");
        loanLimitData.add("1000-2000");
        loanLimitData.add("2000-5000");
        loanLimitData.add("5000-10000");
        loanLimitData.add("10000以上");

        loanLengthData.add("不限期限");
        loanLengthData.add("14天内");
        loanLengthData.add("1-3个月");
        loanLengthData.add("3到6个月");
        loanLengthData.add("6-9个月");
        loanLengthData.add("9-12个月");
        loanLengthData.add("12个月以上");

        sortData.add("默认排序");
        sortData.add("最热门");
        sortData.add("放款最快");
        sortData.add("成功率最高");
        sortData.add("利率最低");

    }

    /**
     * 弹出窗 可选的详细信息
     */
    private void shopPopChoose(ArrayList<String> dataArray, int selectQuantity, View line) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.ui_pop_sx, null);
        GridView gvContent = (GridView) view.findViewById(R.id.gv_content);
        final ChooseAdapter adapter = new ChooseAdapter(getActivity(), dataArray, selectQuantity);
        gvContent.setAdapter(adapter);

        final BasePopupWindow popSession = new BasePopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popSession.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                imgRankTop.setImageResource(R.mipmap.arrows_down_icon);
                imgAmountTop.setImageResource(R.mipmap.arrows_down_icon);
                imgLengthOfMaturityTop.setImageResource(R.mipmap.arrows_down_icon);
                imgLengthOfMaturity.setImageResource(R.mipmap.arrows_down_icon);
                imgAmount.setImageResource(R.mipmap.arrows_down_icon);
                imgRank.setImageResource(R.mipmap.arrows_down_icon);
                popSession.dismiss();

            }
        });
        // A background drawable together with outside-touchable lets touches outside the window
        // close it; focusable lets the window take key events such as back.
        popSession.setBackgroundDrawable(new ColorDrawable(0));
        popSession.setTouchable(true);
        popSession.setFocusable(true);
        popSession.setOutsideTouchable(true);

        popSession.showAsDropDown(line);

        // Returning true consumes every touch that reaches the inflated root; only ACTION_UP
        // closes the popup, so a tap on the backdrop rather than a grid cell dismisses it.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    imgRankTop.setImageResource(R.mipmap.arrows_down_icon);
                    imgAmountTop.setImageResource(R.mipmap.arrows_down_icon);
                    imgLengthOfMaturityTop.setImageResource(R.mipmap.arrows_down_icon);
                    imgLengthOfMaturity.setImageResource(R.mipmap.arrows_down_icon);
                    imgAmount.setImageResource(R.mipmap.arrows_down_icon);
                    imgRank.setImageResource(R.mipmap.arrows_down_icon);

                    popSession.dismiss();
                }

                return true;
            }
        });

        gvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The adapter gets the new index first, and the label comes from the adapter's
                // data. Example: position 2 in the amount popup stores tag 2, shows the third
                // entry of loanLimitData, and is later sent as "2".
                adapter.setSelectedIndex(position);
                if (flag.equals(FLAG_LOAN_LIMIT_TYPE)) {
                    llLoanLimit.setTag(position);
                    imgAmount.setImageResource(R.mipmap.arrows_down_icon);
                    imgAmountTop.setImageResource(R.mipmap.arrows_down_icon);
                    tvLoanLimit.setText(adapter.getAllData().get(position));
                } else if (flag.equals(FLAG_LOAN_LENGTH_TYPE)) {
                    llLoanLength.setTag(position);
                    imgLengthOfMaturity.setImageResource(R.mipmap.arrows_down_icon);
                    imgLengthOfMaturityTop.setImageResource(R.mipmap.arrows_down_icon);
                    tvLoanLength.setText(adapter.getAllData().get(position));
                } else if (flag.equals(FLAG_SORT_TYPE)) {
                    llSort.setTag(position);
                    imgRank.setImageResource(R.mipmap.arrows_down_icon);
                    imgRankTop.setImageResource(R.mipmap.arrows_down_icon);
                    tvSort.setText(adapter.getAllData().get(position));
                }

                //重新加载数据
                pageNo = 0;
                LoadProductList();
                popSession.dismiss();
            }
        });
    }

    /**
     * Latest recommend list from LoadIndexData; the card click handlers read entries 0 and 1 from
     * it.
     */
    ArrayList<ProductListBean> allRecommendData;

    /**
     * Requests one page of 10 products for the current filters. Each tag becomes a string, with
     * values of 0 or less sent as "0": unselected (-1) and the first option both send "0", and
     * position 3 sends "3".
     */
    private void LoadProductList() {
        // Set before the request so the bottom-scroll handler ignores further events until a
        // callback clears it.
        isLoading = true;
        int loanLimitType = (Integer) llLoanLimit.getTag();
        int loanLengthType = (Integer) llLoanLength.getTag();
        int sortType = (Integer) llSort.getTag();
        String loanLimitTypeStr = loanLimitType <= 0 ? "0" : loanLimitType + "";
        String loanLengthTypeStr = loanLengthType <= 0 ? "0" : loanLengthType + "";
        String sortStr = sortType <= 0 ? "0" : sortType + "";

        showNetProgress();
        Logger.v("call_http_param"
                + "loanLimitType=" + loanLimitTypeStr
                + "  loanLengthType=" + loanLengthTypeStr
                + "   sortType=" + sortStr
                + "  pageNo=" + pageNo
                + "     pageSize=" + 10);

        // The page size is passed as "10", and the same 10 is the full-page count checked in
        // onNext, so the two must change together.
        BaseCom.getProductList(loanLimitTypeStr,loanLengthTypeStr,sortStr, pageNo + "", "10",new AppointSubscriber<GetProductListReturn>() {
            @Override
            public void onCompleted() {
                isLoading = false;
                mSRLayout.setRefreshing(false);
                hideNetProgress();
            }

            @Override
            public void onError(Throwable e) {
                // onError and onCompleted both clear isLoading and hide progress, so paging is
                // re-enabled whichever way the request ends.
                super.onError(e);
                try {
                    hideNetProgress();
                    isLoading = false;
                    mSRLayout.setRefreshing(false);
                    Logger.v("call_http_error:" + e.getMessage());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onNext(GetProductListReturn gplr) {
                hideNetProgress();
                isLoading = false;
                mSRLayout.setRefreshing(false);
                Logger.v("call_http_success:" + new Gson().toJson(gplr));
                // A null response clears the list only on page 0; on later pages the current rows
                // and isMore stay as they were.
                if (gplr == null) {
                    if (pageNo == 0) {
                        productListRvAdapter.setAllData(new ArrayList<>());
                    }
                    return;
                }
                // Page 0 replaces the adapter data and later pages append, so pageNo must be set
                // before this request is made.
                if (pageNo == 0) {
                    productListRvAdapter.setAllData(gplr.getProductList());
                } else {
                    productListRvAdapter.addAllData(gplr.getProductList());
                }
                // isMore turns true only for exactly 10 rows; fewer rows or a null list leave it
                // unchanged, and the scroll handler and LoadIndexData are what clear it.
                if (gplr.getProductList() != null) {
                    if (gplr.getProductList().size() == 10) {
                        isMore = true;
                    }
                }
            }
        });
    }

    /**
     * Resets the three filters to unselected (tag -1 and default labels) and clears isMore, then
     * fetches index data whose recommend list feeds setRecommendInfo. The resets happen
     * synchronously before the request, so a LoadProductList called right after already uses the
     * cleared filters.
     */
    private void LoadIndexData() {
        llLoanLimit.setTag(-1);
        llLoanLength.setTag(-1);
        llSort.setTag(-1);
        tvLoanLimit.setText("金额范围");
        tvLoanLength.setText("贷款期限");
        tvSort.setText("排序");

        isMore = false;

        showNetProgress();

        BaseCom.getIndexData(new AppointSubscriber<GetIndexReturn>() {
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
            public void onNext(GetIndexReturn gir) {
                hideNetProgress();
                Logger.v("call_http_success:" + new Gson().toJson(gir));
                if (gir == null) {
                    return;
                }
                setRecommendInfo(gir.getRecommendList());
            }
        });


    }

    /**
     * Stores the list for the card clicks, then fills up to two cards. A null or empty list hides
     * the block and zeroes recommendExpand, so the top-bar threshold drops back to bannerExpand.
     * Otherwise the block's current height becomes recommendExpand.
     */
    private void setRecommendInfo(ArrayList<ProductListBean> recommendList) {
        allRecommendData = recommendList;
        if (recommendList == null || recommendList.size() == 0) {
            rlRecommend.setVisibility(View.GONE);
            recommendExpand = 0;
            return;
        }
        // The height is read before the block is set visible, so it is whatever the last layout
        // pass measured.
        recommendExpand = rlRecommend.getHeight();
        rlRecommend.setVisibility(View.VISIBLE);
        String recommendLeftLimit = "";
        String recommendLeftInterestRate = "";
        String recommendLeftLogo = "";
        if (recommendList.size() >= 1) {
            ProductListBean productListBean = recommendList.get(0);
            String interestTypeStr = "";
            String interestType = productListBean.getInterestType();
            // Rate suffix from interestType: "1" gives %, "2" gives ‰, anything else gives none.
            // Period from interestDateType: "1" day, "2" month, "3" year. Example: interest 0.5
            // with types "1" and "2" shows 0.5%/月.
            if (interestType.equals("1")) {
                interestTypeStr = "%";
            } else if (interestType.equals("2")) {
                interestTypeStr = "‰";
            }
            // interestType is reused here to hold the date-type value.
            interestType = productListBean.getInterestDateType();
            String interestDateTypeStr = "";
            if (interestType.equals("1")) {
                interestDateTypeStr = "天";
            } else if (interestType.equals("2")) {
                interestDateTypeStr = "月";
            } else if (interestType.equals("3")) {
                interestDateTypeStr = "年";
            }
            recommendLeftInterestRate = productListBean.getInterest() + interestTypeStr + "/" + interestDateTypeStr;
            // The max loan goes through CommonUtils.getChangeLoan before the unit 元 is appended.
            recommendLeftLimit = CommonUtils.getChangeLoan(productListBean.getMaxLoan()) + "元";
            recommendLeftLogo = productListBean.getLogo();
            tvRecommendLeftTitle.setText(productListBean.getPlatformName());
            tvRecommendLeftInterestRate.setText("利率：" + recommendLeftInterestRate);
            tvRecommendLeftLimit.setText("额度：" + recommendLeftLimit);
            // Picasso shows the default icon while the logo loads and also if it fails.
            Picasso.with(getActivity()).load(recommendLeftLogo).placeholder(R.mipmap.default_list_icon).error(R.mipmap.default_list_icon).into(imgRecommendLeft);
        }
        String recommendRightLimit = "";
        String recommendRightInterestRate = "";
        String recommendRightLogo = "";
        //如果有两个以上
        if (recommendList.size() >= 2) {
            // The right card and divider are set visible here because an earlier one-entry list
            // may have made them invisible.
            lineRecommendView.setVisibility(View.VISIBLE);
            rlRecommendRight.setVisibility(View.VISIBLE);
            ProductListBean productListBean = recommendList.get(1);
            String interestTypeStr = "";
            String interestType = productListBean.getInterestType();
            if (interestType.equals("1")) {
                interestTypeStr = "%";
            } else if (interestType.equals("2")) {
                interestTypeStr = "‰";
            }
            interestType = productListBean.getInterestDateType();
            String interestDateTypeStr = "";
            if (interestType.equals("1")) {
                interestDateTypeStr = "天";
            } else if (interestType.equals("2")) {
                interestDateTypeStr = "月";
            } else if (interestType.equals("3")) {
                interestDateTypeStr = "年";
            }
            recommendRightInterestRate = productListBean.getInterest() + interestTypeStr + "/" + interestDateTypeStr;
            recommendRightLimit = CommonUtils.getChangeLoan(productListBean.getMaxLoan()) + "元";
            recommendRightLogo = productListBean.getLogo();
            tvRecommendRightTitle.setText(productListBean.getPlatformName());
            tvRecommendRightInterestRate.setText("利率：" + recommendRightInterestRate);
            tvRecommendRightLimit.setText("额度：" + recommendRightLimit);
            Picasso.with(getActivity()).load(recommendRightLogo).placeholder(R.mipmap.default_list_icon).error(R.mipmap.default_list_icon).into(imgRecommendRight);
        } else {
            // INVISIBLE rather than GONE keeps the space of the right card and divider in the
            // layout.
            lineRecommendView.setVisibility(View.INVISIBLE);
            rlRecommendRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sends an analytics event named actionId with one attribute whose key is "click_" plus
     * actionId and whose value is "android"; ListViewClick sends click_ListViewClick=android.
     */
    public void uMengIdEvent(String actionId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("click_" + actionId, "android");
        MobclickAgent.onEventObject(context, actionId, map);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onPause report the host activity to the analytics library in matching
        // pairs, one pause for each resume.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    //获取Banner列表
    private void LoadGetBannerList() {
        // Requests home-type banners with the stored session key. Only onNext is overridden, so
        // errors and completion use AppointSubscriber's own handling.
        BaseCom.getBannerList(SharedPreferenceUtil.getUserSessionKey(), BANNER_TYPE_HOME, new AppointSubscriber<BannerListReturn>() {
            @Override
            public void onNext(BannerListReturn blr) {
                Logger.v("call_http_success:" + new Gson().toJson(blr));
                initBannerView(blr.getBannerList());
            }
        });
    }

    /**
     * 初始化轮播图
     */
    private void initBannerView(List<BannerEntity> list) {
        // A null or empty list hides the carousel row and returns before bannerList is replaced,
        // so earlier entries are kept. Otherwise the image URLs are gathered in list order and
        // pushed with update.
        if ((list == null || list.size() == 0)) {
            llBanner.setVisibility(View.GONE);
            return;
        }
        bannerList = list;
        llBanner.setVisibility(View.VISIBLE);
        List<String> bannerContent = new ArrayList<>();
        for (BannerEntity bannerEntity : list) {
            bannerContent.add(bannerEntity.getImgUrl());
        }
        adBanner.update(bannerContent);
    }

    public  void loadPangolinBanner(){
        // Loads the ad into bannerlayout through AdManger. On error the container is emptied and
        // hidden and mTTAd is dropped; on load the container is shown and the ad is kept for
        // onDestroyView.
        AdManger.getInstance().loadAdBanner(AdManger.AD_PANGOLIN, bannerlayout, new AdManger.LoadPangoLinBannerCallBack() {
            @Override
            public void onError() {
                bannerlayout.removeAllViews();
                bannerlayout.setVisibility(View.GONE);
                mTTAd = null;
            }

            @Override
            public void onExpressAdLoad(TTNativeExpressAd ad) {
                bannerlayout.setVisibility(View.VISIBLE);
                mTTAd = ad;
            }

            @Override
            public void onExpressRenderSuccess() {

            }
        });
    }

    @Override
    public void onDestroyView() {
        // Destroys the loaded ad once the view is torn down; any exception from destroy is
        // swallowed so teardown carries on.
        super.onDestroyView();
        try {
            if (mTTAd != null){
                mTTAd.destroy();
            }
        }catch (Exception e){
        }
    }
}
