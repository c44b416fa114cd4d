/*
 * Runs the bargain-goods shop screen: a banner, a horizontal category strip, four sort buttons and
 * a two-column grid of goods that pages in as the user scrolls. Each category or sort change
 * resets the page cursor to 1 and calls LoadGetGoodsList. That call posts the category index,
 * cursor and sort code as JSON, then either replaces the grid or appends to it. The category strip
 * and sort bar exist twice, inline under the banner and as a pinned copy that appears once the
 * outer scroll view passes the banner height. Every selection and icon change is therefore written
 * to both copies, so they always show the same state.
 */
package com.calletro.card.lingqi.app.android.ui.shop;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.android.lib.utils.PixelUtil;
import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.android.lib.utils.StringUtils;
import com.calletro.card.lingqi.android.lib.widget.BasePopupWindow;
import com.calletro.card.lingqi.android.lib.widget.VpSwipeRefresh;
import com.calletro.card.lingqi.app.android.LMarketApplication;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.adapter.shop.AllTypeRvGvAdapter;
import com.calletro.card.lingqi.app.android.adapter.shop.GoodsRvGvAdapter;
import com.calletro.card.lingqi.app.android.adapter.shop.ShopAllTypeRvAdapter;
import com.calletro.card.lingqi.app.android.entity.BannerListReturn;
import com.calletro.card.lingqi.app.android.entity.model.HaodankuListModel;
import com.calletro.card.lingqi.app.android.entity.shop.HaodankuItemListBean;
import com.calletro.card.lingqi.app.android.entity.shop.HaodankuResultReturn;
import com.calletro.card.lingqi.app.android.net.retrofit.AppointSubscriber;
import com.calletro.card.lingqi.app.android.rx.BaseCom;
import com.calletro.card.lingqi.app.android.ui.ThemeWebViewActivity;
import com.calletro.card.lingqi.app.android.ui.fragment.CashLoanFragment;
import com.calletro.card.lingqi.app.android.ui.todaygoods.TodayGoodsDetailActivity;
import com.calletro.card.lingqi.app.android.ui.todaygoods.TodayGoodsSearchActivityActivity;
import com.calletro.card.lingqi.app.android.utils.DeviceUuidFactory;
import com.calletro.card.lingqi.app.android.utils.GlideImageFitXyLoader;
import com.calletro.card.lingqi.app.android.utils.Logger;
import com.calletro.card.lingqi.app.android.utils.MobUtils;
import com.calletro.card.lingqi.app.android.utils.TopBarViewUtils;
import com.calletro.card.lingqi.app.android.widget.CustomScrollView;
import com.calletro.card.lingqi.app.android.widget.SpaceItemDecoration;
import com.calletro.card.lingqi.app.android.widget.banner.BannerEntity;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Keeps two mirrored sets of category and sort views (fields without and with the Top suffix). It
 * serves as the click listener for all eight sort buttons.
 */
public class ShopNewActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private RelativeLayout rlTopBar;
    private RecyclerView rvAllType;//列表显示栏目
    private LinearLayoutManager linearLayoutManager;
    private ShopAllTypeRvAdapter mTypeRvAdapter;
    private LinearLayout llAllType;
    private ImageView imgType;

    /**
     * 全部分类GridView所有数据
     */
    public static String ALL_TYPE = "全部，女装，男装，内衣，美妆，配饰，鞋品，箱包，儿童，母婴，居家，美食，数码，家电，其他，车品，文体，宠物";
    /**
     * Category labels from ALL_TYPE, split on the full-width comma into 18 entries. Both category
     * adapters and the popup grid share this list, so a position means the same category in every
     * one of them.
     */
    private ArrayList<String> allTypeDatas;

    private RecyclerView rcvList;
    private VpSwipeRefresh mSRLayout;
    private GoodsRvGvAdapter goodsRvGvAdapter;
    private Banner adBanner;
    private LinearLayout llBanner;
    private CustomScrollView scrollview;
    private LinearLayout ll_top_all_type_view;

    /**
     * Scroll offset in pixels (190dp) at which the pinned category and sort bar is shown instead
     * of relying on the inline one.
     */
    private int bannerExpand;

    private RelativeLayout rlAllType;
    private RecyclerView rvTopAllType;
    private ImageView imgTopType;
    private LinearLayout llTopAllType;
    private RelativeLayout rlTopAllType;

    private LinearLayout llSortZh;
    private TextView tvSortZh;
    private LinearLayout llSortCoupon;
    private TextView tvSortCoupon;
    private ImageView imgCouponUp;
    private ImageView imgCouponDown;
    private LinearLayout llSortSalesVolume;
    private TextView tvSortSalesVolume;
    private ImageView imgSalesVolumeUp;
    private ImageView imgSalesVolumeDown;
    private LinearLayout llSortPrice;
    private TextView tvSortPrice;
    private ImageView imgPriceUp;
    private ImageView imgPriceDown;
    private LinearLayout llSortZhTop;
    private TextView tvSortZhTop;
    private LinearLayout llSortCouponTop;
    private TextView tvSortCouponTop;
    private ImageView imgCouponUpTop;
    private ImageView imgCouponDownTop;
    private LinearLayout llSortSalesVolumeTop;
    private TextView tvSortSalesVolumeTop;
    private ImageView imgSalesVolumeUpTop;
    private ImageView imgSalesVolumeDownTop;
    private LinearLayout llSortPriceTop;
    private TextView tvSortPriceTop;
    private ImageView imgPriceUpTop;
    private ImageView imgPriceDownTop;

    private ShopAllTypeRvAdapter mTopTypeRvAdapter;
    private LinearLayoutManager linearLayoutManagerTop;

    /**
     * 标题栏
     */
    private View mRlTopBar;

    private List<BannerEntity> bannerList;

    /**
     * True only when the last page came back full (10 items), so another page may exist. It is
     * cleared before each request and by the bottom-scroll handler, so one scroll-to-bottom event
     * triggers at most one page load.
     */
    private boolean isMore = false;
    /**
     * Set while a goods request is in flight. It is cleared in onNext, onError and onCompleted,
     * and it blocks further bottom-scroll loads until the response arrives.
     */
    private boolean isLoading = false;
    /**
     * Paging cursor sent as min_id. A value of 1 means first page, which makes onNext replace the
     * grid. After each response it holds the cursor returned by the server for the next page.
     */
    private int min_id = 1;

    /**
     * Binds every view. The same rl_topbar view is stored in both rlTopBar and mRlTopBar, and only
     * mRlTopBar is handed to TopBarViewUtils.
     */
    @Override
    protected void initId() {
        tvTitle = findViewById(R.id.tv_title_search);
        rlTopBar = findViewById(R.id.rl_topbar);
        rvAllType = findViewById(R.id.rv_all_type);
        llAllType = findViewById(R.id.ll_all_type);
        imgType = findViewById(R.id.img_type);

        rcvList = findViewById(R.id.rcv_list);
        mSRLayout = findViewById(R.id.swiperefreshlayout);

        adBanner = findViewById(R.id.ad_banner);
        llBanner = findViewById(R.id.ll_banner);
        scrollview = findViewById(R.id.scrollview);
        ll_top_all_type_view = findViewById(R.id.ll_top_all_type_view);

        rlAllType = findViewById(R.id.rl_all_type);
        rvTopAllType = findViewById(R.id.rv_top_all_type);
        imgTopType = findViewById(R.id.img_top_type);
        llTopAllType = findViewById(R.id.ll_top_all_type);
        rlTopAllType = findViewById(R.id.rl_top_all_type);

        tvSortZh = findViewById(R.id.tv_sort_zh);
        llSortZh = findViewById(R.id.ll_sort_zh);
        tvSortCoupon = findViewById(R.id.tv_sort_coupon);
        imgCouponUp = findViewById(R.id.img_coupon_up);
        imgCouponDown = findViewById(R.id.img_coupon_down);
        llSortCoupon = findViewById(R.id.ll_sort_coupon);
        tvSortSalesVolume = findViewById(R.id.tv_sort_sales_volume);
        imgSalesVolumeUp = findViewById(R.id.img_sales_volume_up);
        imgSalesVolumeDown = findViewById(R.id.img_sales_volume_down);
        llSortSalesVolume = findViewById(R.id.ll_sort_sales_volume);
        tvSortPrice = findViewById(R.id.tv_sort_price);
        imgPriceUp = findViewById(R.id.img_price_up);
        imgPriceDown = findViewById(R.id.img_price_down);
        llSortPrice = findViewById(R.id.ll_sort_price);

        tvSortZhTop = findViewById(R.id.tv_sort_zh_top);
        llSortZhTop = findViewById(R.id.ll_sort_zh_top);
        tvSortCouponTop = findViewById(R.id.tv_sort_coupon_top);
        imgCouponUpTop = findViewById(R.id.img_coupon_up_top);
        imgCouponDownTop = findViewById(R.id.img_coupon_down_top);
        llSortCouponTop = findViewById(R.id.ll_sort_coupon_top);
        tvSortSalesVolumeTop = findViewById(R.id.tv_sort_sales_volume_top);
        imgSalesVolumeUpTop = findViewById(R.id.img_sales_volume_up_top);
        imgSalesVolumeDownTop = findViewById(R.id.img_sales_volume_down_top);
        llSortSalesVolumeTop = findViewById(R.id.ll_sort_sales_volume_top);
        tvSortPriceTop = findViewById(R.id.tv_sort_price_top);
        imgPriceUpTop = findViewById(R.id.img_price_up_top);
        imgPriceDownTop = findViewById(R.id.img_price_down_top);
        llSortPriceTop = findViewById(R.id.ll_sort_price_top);

        mRlTopBar = findViewById(R.id.rl_topbar);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.fragment_shop_new);
    }

    /**
     * Sets up both category strips, the goods grid and the banner, then starts the first goods
     * load for category index 0 with sort "0" and the banner load. The two requests run
     * independently.
     */
    @Override
    public void initView() {

        TopBarViewUtils.initTopBarView(mRlTopBar, view -> ShopNewActivity.this.finish(), "底价好货");

        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before the
        // adapters take it.
        List<String> stringList = Arrays.asList(ALL_TYPE.split("，"));
        allTypeDatas = new ArrayList<>(stringList);

        // 创建LinearLayoutManager实例并设置布局方向
        linearLayoutManager = new LinearLayoutManager(context);
        // 设置为水平方向
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvAllType.setLayoutManager(linearLayoutManager);

        mTypeRvAdapter = new ShopAllTypeRvAdapter(this, allTypeDatas);
        rvAllType.setAdapter(mTypeRvAdapter);
        // Both strips start with index 0 selected, which is the index sent as cid by the first
        // load.
        mTypeRvAdapter.setSelectedIndex(0);

        // 创建LinearLayoutManager实例并设置布局方向
        linearLayoutManagerTop = new LinearLayoutManager(context);
        // 设置为水平方向
        linearLayoutManagerTop.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTopAllType.setLayoutManager(linearLayoutManagerTop);
        mTopTypeRvAdapter = new ShopAllTypeRvAdapter(this, allTypeDatas);
        rvTopAllType.setAdapter(mTopTypeRvAdapter);
        // The pinned strip gets its own adapter over the same list. toTypeList must update both
        // adapters so their highlights stay equal.
        mTopTypeRvAdapter.setSelectedIndex(0);

        // Two-column spacing of 8dp, matching the span count of the grid manager below.
        rcvList.addItemDecoration(new SpaceItemDecoration(2, PixelUtil.dp2px(8.0F, this), true));
        // Vertical scrolling is turned off so the grid lays out all its rows and the outer
        // CustomScrollView does the scrolling. Paging is therefore driven by that scroll view's
        // bottom callback, not by the RecyclerView.
        GridLayoutManager manager2 = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        manager2.setOrientation(GridLayoutManager.VERTICAL);
        rcvList.setLayoutManager(manager2);
        //禁止rcyView内部滑动
        rcvList.setNestedScrollingEnabled(false);
        // The grid's own size is fixed; adding or replacing items only rebinds cells.
        rcvList.setHasFixedSize(true);
        rcvList.setFocusable(false);
        goodsRvGvAdapter = new GoodsRvGvAdapter(this);
        rcvList.setAdapter(goodsRvGvAdapter);

        // Pixel threshold for the pinned bar, compared with scrollY in the scroll listener.
        bannerExpand = PixelUtil.dp2px(190.0F);
        // The pinned copy starts hidden because the page starts at scroll offset 0.
        ll_top_all_type_view.setVisibility(View.GONE);
        min_id = 1;

        //banner初始化
        adBanner.setBannerStyle(1);
        adBanner.setImageLoader(new GlideImageFitXyLoader());
        //设置图片集合
        List<String> bannerImages = new ArrayList<>();
        // The banner starts with an empty image list and is filled later by initBannerView through
        // update.
        adBanner.setImages(bannerImages);
        //设置banner动画效果
        adBanner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        adBanner.isAutoPlay(true);
        //设置轮播时间
        adBanner.setDelayTime(2000);
        //设置指示器位置（当banner模式中有指示器时）
        adBanner.setIndicatorGravity(6);
        adBanner.start();

        // The category is sent as the decimal string of the selected strip index, for example "0"
        // for the first label.
        LoadGetGoodsList("" + mTypeRvAdapter.getSelectedIndex(), min_id);
        LoadGetBannerList();
    }

    /**
     * Wires search, category taps, the category popup, grid item taps, pull-to-refresh, paging,
     * the pinned-bar toggle, the sort buttons and banner taps.
     */
    @Override
    public void initListener() {
        tvTitle.setOnClickListener(view -> {
            Intent intent = new Intent(ShopNewActivity.this, TodayGoodsSearchActivityActivity.class);
            ShopNewActivity.this.startActivity(intent);
        });

        // A tap on the inline strip reloads that category and scrolls the pinned strip to the same
        // position. The tapped strip already shows the item, so typeClick is false.
        mTypeRvAdapter.setOnItemClickListener((v, position) -> {
            toTypeList(position, false);
            MoveToPosition(linearLayoutManagerTop, position);
        });
        mTopTypeRvAdapter.setOnItemClickListener((v, position) -> {
            toTypeList(position, false);
            MoveToPosition(linearLayoutManager, position);
        });
        llAllType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                int selectedIndex = mTypeRvAdapter.getSelectedIndex();
                shopPopChoose(allTypeDatas, selectedIndex, llAllType);
            }
        });
        llTopAllType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Reads the selection from the inline adapter. toTypeList keeps both adapters
                // equal, so this matches the pinned strip.
                int selectedIndex = mTypeRvAdapter.getSelectedIndex();
                shopPopChoose(allTypeDatas, selectedIndex, llTopAllType);
            }
        });

        goodsRvGvAdapter.setOnItemClickListener(new GoodsRvGvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Items come from the adapter's current data, so the position refers to the same
                // list the grid is showing.
                String itemid = ((HaodankuItemListBean.DataBean) goodsRvGvAdapter.getAllData().get(position)).getItemid();
                Intent intent = new Intent(ShopNewActivity.this, TodayGoodsDetailActivity.class);
                intent.putExtra("ITEM_ID", itemid);
                startActivity(intent);
            }
        });

        mSRLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mSRLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden right away and the network progress from LoadGetGoodsList
                // shows the load instead. The current category and sort are kept, and only the
                // cursor resets to page 1.
                mSRLayout.setRefreshing(false);
                min_id = 1;
                LoadGetGoodsList("" + mTypeRvAdapter.getSelectedIndex(), min_id);
            }
        });
        // Gives the refresh layout the scroll view so a pull is only treated as a refresh when
        // that view is at its top.
        mSRLayout.setScroller(scrollview);

        scrollview.setOnScrollToBottomListener(new CustomScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom() {
                // 仅在未加载且还有更多数据时加载下一页
                if (!isLoading && isMore) {
                    // Cleared before the request so repeated bottom events during the same scroll
                    // do not queue duplicate loads. The page load sends the min_id cursor saved
                    // from the last response.
                    isMore = false;
                    LoadGetGoodsList("" + mTypeRvAdapter.getSelectedIndex(), min_id);
                }
            }
        });

        scrollview.setScrolListener(new CustomScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Example: with bannerExpand at 570px, scrollY 569 keeps the pinned bar hidden and
                // 570 shows it.
                if (scrollY >= bannerExpand) {
                    ll_top_all_type_view.setVisibility(View.VISIBLE);
                } else {
                    ll_top_all_type_view.setVisibility(View.GONE);
                }
            }
        });

        // Inline and pinned sort buttons share onClick, which matches them by view id in pairs.
        llSortZh.setOnClickListener(this);
        llSortCoupon.setOnClickListener(this);
        llSortSalesVolume.setOnClickListener(this);
        llSortPrice.setOnClickListener(this);

        llSortZhTop.setOnClickListener(this);
        llSortCouponTop.setOnClickListener(this);
        llSortSalesVolumeTop.setOnClickListener(this);
        llSortPriceTop.setOnClickListener(this);

        adBanner.setOnBannerListener(position -> {
            // bannerList is only assigned when a non-empty list arrived, so this guard covers taps
            // before the banner data loads. A banner without a link does nothing on tap.
            if (EmptyUtils.isNotEmpty(bannerList)) {
                BannerEntity entity = bannerList.get(position);
                if (EmptyUtils.isNotEmpty(entity.getLinkParam())) {
                    MobUtils.onClickEvent(context, "click_shop_banner", entity.getTitle());
                    Intent intent = new Intent(ShopNewActivity.this, ThemeWebViewActivity.class);
                    intent.putExtra("WEB_VIEW_URL", entity.getLinkParam());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Selects a category in both strips and reloads page 1 with the current sort. typeClick is
     * true only for picks from the popup grid, where neither strip has scrolled yet, so both
     * strips are scrolled to the chosen item.
     */
    private void toTypeList(int position, boolean typeClick) {
        mTypeRvAdapter.setSelectedIndex(position);
        mTopTypeRvAdapter.setSelectedIndex(position);
        if (typeClick){
            MoveToPosition(linearLayoutManager, position);
            MoveToPosition(linearLayoutManagerTop, position);
        }
        min_id = 1;
        LoadGetGoodsList("" + position, min_id);
    }

    /**
     * 滑动到指定位置
     *
     * @param mIndex
     */
    public static void MoveToPosition(LinearLayoutManager manager, int mIndex) {
        // Puts the item at the start edge of the visible area with no offset. The manager is also
        // switched to stack from the end.
        manager.scrollToPositionWithOffset(mIndex, 0);
        manager.setStackFromEnd(true);

    }

    /**
     * Shows a full-screen drop-down grid of all categories under parentView, with the current one
     * marked. The arrow icons on both strips flip up while it is open. Every way of closing it
     * turns them back down: an item tap, a touch release on the backdrop, or a dismiss.
     */
    private void shopPopChoose(ArrayList<String> list, int selectedIndex, View parentView) {

        imgType.setImageResource(R.mipmap.arrows_up_icon);
        imgTopType.setImageResource(R.mipmap.arrows_up_icon);

        LayoutInflater inflater = LayoutInflater.from(this);
        // 引入窗口配置文件
        View view = inflater.inflate(R.layout.pop_shop_all_type, null);

        RecyclerView rvGvAllType = view.findViewById(R.id.rv_all_type);
        AllTypeRvGvAdapter typeRvGvAdapter = new AllTypeRvGvAdapter(this);
        // A new adapter is built on every open, so the marked item always matches the
        // selectedIndex passed in.
        typeRvGvAdapter.setAllData(list, selectedIndex);

        int spanCount = 3;
        rvGvAllType.addItemDecoration(new SpaceItemDecoration(spanCount, PixelUtil.dp2px(16.0F, this), true));
        GridLayoutManager manager2 = new GridLayoutManager(this, spanCount);
        manager2.setOrientation(GridLayoutManager.VERTICAL);
        rvGvAllType.setLayoutManager(manager2);
        rvGvAllType.setAdapter(typeRvGvAdapter);

        // 创建PopupWindow对象
        BasePopupWindow popSession = new BasePopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Catches dismissals not made by the handlers below, such as the back key or an outside
        // touch, and resets the arrows.
        popSession.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                imgType.setImageResource(R.mipmap.arrows_down_icon);
                imgTopType.setImageResource(R.mipmap.arrows_down_icon);
                popSession.dismiss();
            }
        });

        // A transparent background drawable lets outside touches and the back key dismiss the
        // window, which PopupWindow does not do without one on older platform versions.
        popSession.setBackgroundDrawable(new ColorDrawable(0));
        // 设置允许在外点击消失
        popSession.setTouchable(true);
        popSession.setFocusable(true);
        popSession.setOutsideTouchable(true);
        // 显示在某个控件下方
        popSession.showAsDropDown(parentView);
        // 设置PopupWindow的View点击事件
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The root view consumes every touch and closes only on release. Taps on grid
                // items are handled by the adapter's listener instead.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    imgType.setImageResource(R.mipmap.arrows_down_icon);
                    imgTopType.setImageResource(R.mipmap.arrows_down_icon);
                    popSession.dismiss();
                }
                return true;
            }
        });

        typeRvGvAdapter.setOnItemClickListener(new AllTypeRvGvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                typeRvGvAdapter.setSelectedIndex(position);
                imgType.setImageResource(R.mipmap.arrows_down_icon);
                imgTopType.setImageResource(R.mipmap.arrows_down_icon);
                // Passes true so both strips scroll to the category picked from the grid, then
                // reloads page 1.
                toTypeList(position, true);
                popSession.dismiss();
            }
        });
    }

    /**
     * Requests one page of goods for category cid starting at cursor min_id, using the current
     * sort code. onNext replaces the grid when the min_id parameter is 1 and appends otherwise. It
     * then saves the returned cursor into the field and re-enables paging only if exactly 10 items
     * came back. The parameter shadows the field, so the page check uses the value the request was
     * sent with.
     */
    private void LoadGetGoodsList(String cid, int min_id) {
        isLoading = true;
        //get uuID
        StringUtils.toMD5(new DeviceUuidFactory(LMarketApplication.getContext()).getDeviceUuid().toString());

        HaodankuListModel item = new HaodankuListModel();
        // Requested page size. It must match the size checked in onNext; a page with fewer items
        // ends paging.
        item.setBack("10");
        item.setCid(cid);
        item.setMin_id(min_id);
        item.setNav("3");
        item.setSort(sort);
        Gson gson = new Gson();

        String param = gson.toJson(item);
        Logger.v("call_http_param" + (param));
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json;charset=utf-8"), param);
        showNetProgress();
        // Paging stays off until onNext proves the page was full, so a failed request also stops
        // further bottom-scroll loads until a refresh or a new selection.
        isMore = false;
        BaseCom.getHaodankuItemlist(body, new AppointSubscriber<HaodankuResultReturn>() {

            @Override
            public void onCompleted() {
                isLoading = false;
                mSRLayout.setRefreshing(false);
                hideNetProgress();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                try {
                    isLoading = false;
                    mSRLayout.setRefreshing(false);
                    hideNetProgress();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onNext(HaodankuResultReturn hrr) {
                hideNetProgress();
                isLoading = false;
                mSRLayout.setRefreshing(false);
                Logger.v("call_http_success:" + (new Gson().toJson(hrr)));
                pid = hrr.getPid();
                HaodankuItemListBean bean = gson.fromJson(hrr.getResult(), HaodankuItemListBean.class);
                // The choice uses the value captured at call time, not the field, which may change
                // before the response arrives.
                if (min_id == 1) {
                    goodsRvGvAdapter.setAllData(bean.getData());
                } else {
                    goodsRvGvAdapter.setAddData(bean.getData());
                }
                // The server cursor replaces the local page number. The next bottom-scroll load
                // sends this value instead of an incremented counter.
                ShopNewActivity.this.min_id = bean.getMin_id();
                // Example: 10 items returned sets isMore to true. 7 items, an empty list or null
                // leaves it false, which ends paging.
                if (bean.getData() != null && bean.getData().size() == 10) {
                    isMore = true;
                }
            }
        });
    }

    /**
     * Fetches the shop banners with the user's session key. Only onNext is overridden, so a
     * failure leaves the banner as it was set up in initView.
     */
    private void LoadGetBannerList() {
        BaseCom.getBannerList(SharedPreferenceUtil.getUserSessionKey(), CashLoanFragment.BANNER_TYPE_SHOP, new AppointSubscriber<BannerListReturn>() {
            @Override
            public void onNext(BannerListReturn blr) {
                Logger.v("call_http_success:" + (new Gson().toJson(blr)));
                initBannerView(blr.getBannerList());
            }
        });
    }

    /**
     * Hides the banner area for a null or empty list and keeps the previous bannerList. Otherwise
     * it stores the list for the click handler and feeds the image URLs to the banner in the same
     * order, so a banner position indexes bannerList directly.
     */
    private void initBannerView(List<BannerEntity> list) {
        if (list == null || list.size() == 0) {
            llBanner.setVisibility(View.GONE);
            return;
        }
        this.bannerList = list;
        llBanner.setVisibility(View.VISIBLE);
        List<String> stringList = new ArrayList<>();
        for (BannerEntity entity : list) {
            stringList.add(entity.getImgUrl());
        }
        // update replaces the empty image list given in initView.
        adBanner.update(stringList);
    }


    /**
     * Holds the pid from the latest goods response.
     */
    String pid = "";
    /**
     * Sort code sent with every goods request. "0" is the default order. Coupon toggles between
     * "3" and "6", sales volume between "4" and "7", and price between "1" and "2".
     */
    String sort = "0";

    /**
     * First greys every arrow, then picks the new sort from the tapped pair and lights the
     * matching arrow on both copies. Example: coupon tapped while sort is "3" gives "6" with the
     * up arrow red. Tapped again, it gives "3" with the down arrow red. Tapping coupon while
     * another sort is active always starts at "3". Any tap reloads page 1 of the current category.
     */
    @Override
    public void onClick(View view) {
        // Resetting all arrows first ensures only the arrow of the active sort stays red after a
        // switch.
        toSortNormalView();
        switch (view.getId()) {
            case R.id.ll_sort_zh:
            case R.id.ll_sort_zh_top:
                sort = "0";
                break;
            case R.id.ll_sort_coupon:
            case R.id.ll_sort_coupon_top:
                if (sort.equals("3")) {
                    sort = "6";
                    imgCouponUp.setImageResource(R.mipmap.sort_arrow_up_red_icon);
                    imgCouponUpTop.setImageResource(R.mipmap.sort_arrow_up_red_icon);
                    imgCouponDown.setImageResource(R.mipmap.sort_arrow_down_gray_icon);
                    imgCouponDownTop.setImageResource(R.mipmap.sort_arrow_down_gray_icon);
                } else {
                    sort = "3";
                    imgCouponUp.setImageResource(R.mipmap.sort_arrow_up_gray_icon);
                    imgCouponUpTop.setImageResource(R.mipmap.sort_arrow_up_gray_icon);
                    imgCouponDown.setImageResource(R.mipmap.sort_arrow_down_red_icon);
                    imgCouponDownTop.setImageResource(R.mipmap.sort_arrow_down_red_icon);
                }
                break;
            case R.id.ll_sort_sales_volume:
            case R.id.ll_sort_sales_volume_top:
                if (sort.equals("4")) {
                    sort = "7";
                    imgSalesVolumeUp.setImageResource(R.mipmap.sort_arrow_up_red_icon);
                    imgSalesVolumeUpTop.setImageResource(R.mipmap.sort_arrow_up_red_icon);
                    imgSalesVolumeDown.setImageResource(R.mipmap.sort_arrow_down_gray_icon);
                    imgSalesVolumeDownTop.setImageResource(R.mipmap.sort_arrow_down_gray_icon);
                } else {
                    sort = "4";
                    imgSalesVolumeUp.setImageResource(R.mipmap.sort_arrow_up_gray_icon);
                    imgSalesVolumeUpTop.setImageResource(R.mipmap.sort_arrow_up_gray_icon);
                    imgSalesVolumeDown.setImageResource(R.mipmap.sort_arrow_down_red_icon);
                    imgSalesVolumeDownTop.setImageResource(R.mipmap.sort_arrow_down_red_icon);
                }
                break;
            case R.id.ll_sort_price:
            case R.id.ll_sort_price_top:
                if (sort.equals("1")) {
                    sort = "2";
                    imgPriceUp.setImageResource(R.mipmap.sort_arrow_up_gray_icon);
                    imgPriceUpTop.setImageResource(R.mipmap.sort_arrow_up_gray_icon);
                    imgPriceDown.setImageResource(R.mipmap.sort_arrow_down_red_icon);
                    imgPriceDownTop.setImageResource(R.mipmap.sort_arrow_down_red_icon);
                } else {
                    sort = "1";
                    imgPriceUp.setImageResource(R.mipmap.sort_arrow_up_red_icon);
                    imgPriceUpTop.setImageResource(R.mipmap.sort_arrow_up_red_icon);
                    imgPriceDown.setImageResource(R.mipmap.sort_arrow_down_gray_icon);
                    imgPriceDownTop.setImageResource(R.mipmap.sort_arrow_down_gray_icon);
                }
                break;
        }
        // A new sort order invalidates the saved cursor, so loading starts again from the first
        // page.
        min_id = 1;
        LoadGetGoodsList("" + mTypeRvAdapter.getSelectedIndex(), min_id);
    }

    /**
     * Sets all twelve sort arrows, inline and pinned, to grey. The default sort button has no
     * arrow, so choosing it leaves every arrow grey.
     */
    private void toSortNormalView() {
        imgCouponUp.setImageResource(R.mipmap.sort_arrow_up_gray_icon);
        imgCouponUpTop.setImageResource(R.mipmap.sort_arrow_up_gray_icon);
        imgCouponDown.setImageResource(R.mipmap.sort_arrow_down_gray_icon);
        imgCouponDownTop.setImageResource(R.mipmap.sort_arrow_down_gray_icon);

        imgSalesVolumeUp.setImageResource(R.mipmap.sort_arrow_up_gray_icon);
        imgSalesVolumeUpTop.setImageResource(R.mipmap.sort_arrow_up_gray_icon);
        imgSalesVolumeDown.setImageResource(R.mipmap.sort_arrow_down_gray_icon);
        imgSalesVolumeDownTop.setImageResource(R.mipmap.sort_arrow_down_gray_icon);

        imgPriceUp.setImageResource(R.mipmap.sort_arrow_up_gray_icon);
        imgPriceUpTop.setImageResource(R.mipmap.sort_arrow_up_gray_icon);
        imgPriceDown.setImageResource(R.mipmap.sort_arrow_down_gray_icon);
        imgPriceDownTop.setImageResource(R.mipmap.sort_arrow_down_gray_icon);
    }

    public void onViewClicked(View view) {}
}
