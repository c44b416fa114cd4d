/*
 * Shows a two-column grid of goods fetched page by page from a remote list call, with a banner
 * carousel above it, a horizontal category strip and four sort buttons. The category strip and
 * sort row exist twice: an inline copy, and a sticky top copy shown once the scroll view passes
 * bannerExpand. Every selection is written into both copies so they stay in step. initView builds
 * the views and sends the first goods and banner requests, and initListener wires taps,
 * pull-to-refresh and scroll-to-bottom paging. Every goods request goes through LoadGetGoodsList,
 * which reads the shared sort field and advances the min_id cursor from each response; a category,
 * sort or refresh change resets min_id to 1, so the next response replaces the list instead of
 * appending to it.
 */
package com.calletro.card.lingqi.app.android.ui.todaygoods;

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
import com.calletro.card.lingqi.app.android.adapter.shop.ShopAllTypeRvAdapter;
import com.calletro.card.lingqi.app.android.adapter.todaygoods.TodayGoodsRvGvAdapter;
import com.calletro.card.lingqi.app.android.entity.BannerListReturn;
import com.calletro.card.lingqi.app.android.entity.model.HaodankuListModel;
import com.calletro.card.lingqi.app.android.entity.shop.HaodankuItemListBean;
import com.calletro.card.lingqi.app.android.entity.shop.HaodankuResultReturn;
import com.calletro.card.lingqi.app.android.net.retrofit.AppointSubscriber;
import com.calletro.card.lingqi.app.android.rx.BaseCom;
import com.calletro.card.lingqi.app.android.ui.ThemeWebViewActivity;
import com.calletro.card.lingqi.app.android.ui.fragment.CashLoanFragment;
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
 * Acts as the click listener for all eight sort buttons; onClick tells them apart by view id.
 */
public class TodayGoodsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Split on the full-width comma in initView into 18 labels. A label's index in that list is
     * sent as the category id cid, so this order fixes which id each label requests, and index 0
     * is the default selection.
     */
    public static String ALL_TYPE = "全部，女装，男装，内衣，美妆，配饰，鞋品，箱包，儿童，母婴，居家，美食，数码，家电，其他，车品，文体，宠物";

    private TextView tvTitle; //搜索框
    private RelativeLayout rlTopBar; //滚动之后的标题
    private RecyclerView rvAllType; //分类
    private LinearLayout llAllType; //全部按钮
    private ImageView imgType; //全部按钮图标
    /**
     * Goods grid; it never scrolls by itself and instead grows inside scrollview.
     */
    private RecyclerView rcvList;
    private VpSwipeRefresh mSRLayout;
    private Banner adBanner;
    private LinearLayout llBanner;
    private CustomScrollView scrollview;
    /**
     * Sticky copy of the category strip and sort row; it stays GONE until the scroll position
     * reaches bannerExpand.
     */
    private LinearLayout ll_top_all_type_view; //全部分类
    private RelativeLayout rlAllType; //全部分类
    private RecyclerView rvTopAllType; //分类
    private ImageView imgTopType; //全部按钮图标
    private LinearLayout llTopAllType; //全部按钮
    private RelativeLayout rlTopAllType; //全部分类
    /**
     * Sort row below the banner. Each of these controls has a twin with a Top suffix, and onClick
     * and toSortNormalView update both copies together.
     */
    private TextView tvSortZh;
    private LinearLayout llSortZh;
    private TextView tvSortCoupon;
    private ImageView imgCouponUp;
    private ImageView imgCouponDown;
    private LinearLayout llSortCoupon;
    private TextView tvSortSalesVolume;
    private ImageView imgSalesVolumeUp;
    private ImageView imgSalesVolumeDown;
    private LinearLayout llSortSalesVolume;
    private TextView tvSortPrice;
    private ImageView imgPriceUp;
    private ImageView imgPriceDown;
    private LinearLayout llSortPrice;
    private TextView tvSortZhTop;
    private LinearLayout llSortZhTop;
    private TextView tvSortCouponTop;
    private ImageView imgCouponUpTop;
    private ImageView imgCouponDownTop;
    private LinearLayout llSortCouponTop;
    private TextView tvSortSalesVolumeTop;
    private ImageView imgSalesVolumeUpTop;
    private ImageView imgSalesVolumeDownTop;
    private LinearLayout llSortSalesVolumeTop;
    private TextView tvSortPriceTop;
    private ImageView imgPriceUpTop;
    private ImageView imgPriceDownTop;
    private LinearLayout llSortPriceTop;
    /**
     * Adapter of the goods grid; it is replaced on the first page and appended to on later pages.
     */
    private TodayGoodsRvGvAdapter goodsRvGvAdapter;
    private ShopAllTypeRvAdapter mTypeRvAdapter; // 分类第一级
    /**
     * Adapter for the sticky strip; toTypeList keeps its selected index equal to mTypeRvAdapter's.
     */
    private ShopAllTypeRvAdapter mTopTypeRvAdapter; // 分类第一级
    /**
     * Category labels built from ALL_TYPE; both strip adapters and the popup grid share this one
     * list.
     */
    private ArrayList<String> allTypeDatas;
    /**
     * Layout managers of the inline and sticky strips; MoveToPosition uses them to scroll a strip
     * to the chosen category.
     */
    private LinearLayoutManager linearLayoutManager;
    private LinearLayoutManager linearLayoutManagerTop;

    /**
     * Set true only when a response holds exactly 10 items, the requested page size. It is cleared
     * before each request, so one bottom hit triggers at most one request.
     */
    private boolean isMore = false;//是否有更多数据
    /**
     * True from the start of a goods request until onNext, onError or onCompleted runs;
     * scroll-to-bottom paging waits while it is set.
     */
    private boolean isLoading = false;//是否正在加载
    /**
     * Paging cursor sent as min_id. A value of 1 asks for a fresh first page; after each response
     * it holds the value the server returned for the next page.
     */
    private int min_id = 1;

    /**
     * Banner entries kept so a click position maps back to its link; stays null until a non-empty
     * banner list arrives.
     */
    private List<BannerEntity> bannerList;
    /**
     * Set in initView from 190dp through PixelUtil.dp2px and compared with the scroll view's
     * scrollY.
     */
    private int bannerExpand;//首页下拉列表开始处理弹出状态的高度

    String pid = "";
    /**
     * Sort code sent with every goods request. "0" is the default and is set by the first sort
     * button; onClick toggles the other buttons between "3"/"6", "4"/"7" and "1"/"2".
     */
    String sort = "0"; //排序类型 1,2（1升序，2降序），3,6 （3升序，6降序），4,7（4升序，7降序）

    /**
     * Binds every view field by id; this must run before initView and initListener dereference
     * these fields.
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
        // rl_topbar is bound both to rlTopBar and here; this handle is the one passed to
        // TopBarViewUtils.
        mRlTopBar = findViewById(R.id.rl_topbar);
    }

    private View mRlTopBar;

    /**
     * Inflates the layout whose ids initId looks up.
     */
    @Override
    public void initContentView() {
        setContentView(R.layout.activity_today_goods);
    }

    @Override
    public void initView() {
        // The title bar's back action closes this screen.
        TopBarViewUtils.initTopBarView(mRlTopBar, view -> finish(), "底价好货");
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList that the
        // adapters and the popup share.
        List<String> strings = Arrays.asList(ALL_TYPE.split("，"));
        allTypeDatas = new ArrayList<>(strings);
        //分类头部
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvAllType.setLayoutManager(linearLayoutManager);
        mTypeRvAdapter = new ShopAllTypeRvAdapter(this, allTypeDatas);
        rvAllType.setAdapter(mTypeRvAdapter);
        // Index 0 is preselected, and the first goods request below sends that index as cid.
        mTypeRvAdapter.setSelectedIndex(0);

        linearLayoutManagerTop = new LinearLayoutManager(context);
        linearLayoutManagerTop.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTopAllType.setLayoutManager(linearLayoutManagerTop);
        mTopTypeRvAdapter = new ShopAllTypeRvAdapter(this, allTypeDatas);
        rvTopAllType.setAdapter(mTopTypeRvAdapter);
        mTopTypeRvAdapter.setSelectedIndex(0);
        // The decoration's first argument equals the grid's span count of 2, with an 8dp gap
        // converted to pixels.
        rcvList.addItemDecoration(new SpaceItemDecoration(2, PixelUtil.dp2px(8.0F, this), true));

        // Vertical scrolling is turned off so the grid lays out every item and the enclosing
        // scroll view does the scrolling. Paging is then driven by that scroll view reaching its
        // bottom.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rcvList.setLayoutManager(gridLayoutManager);
        // Nested scrolling is off so flings are handled by scrollview rather than by the grid.
        rcvList.setNestedScrollingEnabled(false);
        rcvList.setHasFixedSize(true);
        rcvList.setFocusable(false);
        goodsRvGvAdapter = new TodayGoodsRvGvAdapter(this);
        rcvList.setAdapter(goodsRvGvAdapter);
        //隐藏bar
        bannerExpand = PixelUtil.dp2px(190.0F);
        // The sticky strip starts hidden; the scroll listener shows it once scrollY reaches the
        // bannerExpand value computed just above.
        ll_top_all_type_view.setVisibility(View.GONE);
        // Paging starts at 1 so the first response replaces the empty grid.
        min_id = 1;
        adBanner.setBannerStyle(1);
        adBanner.setImageLoader(new GlideImageFitXyLoader());
        // The banner starts with no images; initBannerView later supplies the URLs through update.
        List<Object> list = new ArrayList<>();
        adBanner.setImages(list);
        //设置banner动画效果
        adBanner.setBannerAnimation(Transformer.Default);
        //设置自动轮播，默认为true
        adBanner.isAutoPlay(true);
        //设置轮播时间
        adBanner.setDelayTime(2000);
        //设置指示器位置（当banner模式中有指示器时）
        adBanner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        adBanner.start();

        // Loads the first page for the default category and then requests banners; the two
        // requests are independent of each other.
        LoadGetGoodsList(mTypeRvAdapter.getSelectedIndex() + "", min_id);
        LoadGetBannerList();
    }

    @Override
    public void initListener() {
        tvTitle.setOnClickListener(v -> {
            startActivity(new Intent(TodayGoodsActivity.this, TodayGoodsSearchActivityActivity.class));
        });
        //一级分类
        mTypeRvAdapter.setOnItemClickListener((view, postion) -> {
            toTypeList(postion, false);
            // The tapped strip already shows this item, so only the sticky strip is scrolled to
            // match.
            MoveToPosition(linearLayoutManagerTop, postion);
        });
        // Mirror of the inline handler: a tap on the sticky strip reloads the list and scrolls the
        // inline strip.
        mTopTypeRvAdapter.setOnItemClickListener((view, postion) -> {
            toTypeList(postion, false);
            MoveToPosition(linearLayoutManager, postion);
        });
        //选择分类列表
        llAllType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons read the inline adapter's index, which toTypeList keeps equal to
                // the sticky one, so the popup opens with the current category highlighted.
                int selectedIndex = mTypeRvAdapter.getSelectedIndex();
                shopPopChoose(allTypeDatas, selectedIndex, llAllType);
            }
        });
        llTopAllType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedIndex = mTypeRvAdapter.getSelectedIndex();
                // Same popup, anchored under the sticky button instead of the inline one.
                shopPopChoose(allTypeDatas, selectedIndex, llTopAllType);
            }
        });
        goodsRvGvAdapter.setOnItemClickListener(new TodayGoodsRvGvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int postion) {
                // Passes the clicked item's itemid as ITEM_ID to the detail screen; the cast
                // expects every adapter entry to be a HaodankuItemListBean.DataBean.
                HaodankuItemListBean.DataBean dataBean = (HaodankuItemListBean.DataBean) goodsRvGvAdapter.getAllData().get(postion);
                String itemid = dataBean.getItemid();
                Intent intent = new Intent(TodayGoodsActivity.this, TodayGoodsDetailActivity.class);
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
                // The pull spinner is hidden at once; the request shows its own progress through
                // showNetProgress instead.
                mSRLayout.setRefreshing(false);
                // Refresh keeps the current category and sort but restarts paging, so the response
                // replaces the grid.
                min_id = 1;
                LoadGetGoodsList(mTypeRvAdapter.getSelectedIndex() + "", min_id);
            }
        });
        mSRLayout.setScroller(scrollview);
        scrollview.setOnScrollToBottomListener(new CustomScrollView.OnScrollToBottomListener() {
            @Override
            public void onScrollToBottom() {
                // Paging guard: no request starts while one is running, and none starts after a
                // page that held fewer than 10 items.
                if (!isLoading) {
                    if (isMore) {
                        // Cleared here; it becomes true again only if the next page comes back
                        // full.
                        isMore = false;
                        // min_id is the cursor stored from the last response, so this fetches the
                        // following page, and onNext appends it.
                        LoadGetGoodsList(mTypeRvAdapter.getSelectedIndex() + "", min_id);
                    }

                }
            }
        });
        scrollview.setScrolListener(new CustomScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Example: with bannerExpand at 570 px, scrollY 600 shows the sticky strip and
                // scrolling back to 500 hides it again. The check runs on every scroll event.
                if (scrollY >= bannerExpand) {
                    ll_top_all_type_view.setVisibility(View.VISIBLE);
                } else {
                    ll_top_all_type_view.setVisibility(View.GONE);
                }

            }
        });
        // All eight sort buttons share this activity's onClick.
        llSortZh.setOnClickListener(this);
        llSortCoupon.setOnClickListener(this);
        llSortSalesVolume.setOnClickListener(this);
        llSortPrice.setOnClickListener(this);
        llSortZhTop.setOnClickListener(this);
        llSortCouponTop.setOnClickListener(this);
        llSortSalesVolumeTop.setOnClickListener(this);
        llSortPriceTop.setOnClickListener(this);

        adBanner.setOnBannerListener(position -> {
            // bannerList is null until banners arrive, so clicks before then are ignored; an entry
            // without a link param opens nothing.
            if (EmptyUtils.isNotEmpty(bannerList)) {
                BannerEntity bannerEntity = bannerList.get(position);
                if (EmptyUtils.isNotEmpty(bannerEntity.getLinkParam())) {
                    // Logs the click with the banner title, then opens the link in the web view
                    // screen.
                    MobUtils.onClickEvent(context, "click_shop_banner", bannerEntity.getTitle());
                    Intent intent = new Intent(TodayGoodsActivity.this, ThemeWebViewActivity.class);
                    intent.putExtra("WEB_VIEW_URL", bannerEntity.getLinkParam());
                    startActivity(intent);
                }
            }
        });


    }

    /**
     * 滑动到之前的位置
     *
     * @param manager
     * @param n
     */
    public static void MoveToPosition(LinearLayoutManager manager, int n) {
        // Puts item n at the start edge of the strip with zero offset, then sets stack-from-end on
        // the same manager. Both strip handlers and toTypeList call this to show a category in a
        // strip.
        manager.scrollToPositionWithOffset(n, 0);
        manager.setStackFromEnd(true);
    }

    /**
     * 选择分类列表
     */
    private void shopPopChoose(ArrayList<String> allTypeData, int selectedIndex, View targetView) {
        // Both arrow icons flip up while the popup is open; each way of closing it flips them back
        // down.
        imgType.setImageResource(R.mipmap.arrows_up_icon);
        imgTopType.setImageResource(R.mipmap.arrows_up_icon);
        View popView = LayoutInflater.from(TodayGoodsActivity.this).inflate(R.layout.pop_shop_all_type, null);
        RecyclerView rv_all_type = popView.findViewById(R.id.rv_all_type);
        AllTypeRvGvAdapter typeRvGvAdapter = new AllTypeRvGvAdapter(this);
        // The popup grid shows the same labels, with the current index highlighted.
        typeRvGvAdapter.setAllData(allTypeData, selectedIndex);
        rv_all_type.addItemDecoration(new SpaceItemDecoration(3, PixelUtil.dp2px(16.0F, this), true));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rv_all_type.setLayoutManager(gridLayoutManager);
        rv_all_type.setAdapter(typeRvGvAdapter);

        // The popup fills the screen, so touches on its empty area land on popView and close it.
        final BasePopupWindow popSession = new BasePopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popSession.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imgType.setImageResource(R.mipmap.arrows_down_icon);
                imgTopType.setImageResource(R.mipmap.arrows_down_icon);
                popSession.dismiss();
            }
        });
        // A transparent background drawable lets setOutsideTouchable close the popup on touches
        // outside it.
        popSession.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popSession.setTouchable(true);
        popSession.setFocusable(true);
        popSession.setOutsideTouchable(true);
        // Anchored below the tapped button, so whichever copy was tapped, inline or sticky,
        // decides where the popup appears.
        popSession.showAsDropDown(targetView);
        // Any finger lift on the popup's own view closes it; returning true consumes the touch.
        popView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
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
            public void onItemClick(View v, int postion) {
                // Highlights the choice inside the popup before it closes; toTypeList then updates
                // both strips and reloads.
                typeRvGvAdapter.setSelectedIndex(postion);
                imgType.setImageResource(R.mipmap.arrows_down_icon);
                imgTopType.setImageResource(R.mipmap.arrows_down_icon);
                // Passing true makes toTypeList scroll both strips, because neither strip was
                // tapped directly.
                toTypeList(postion, true);
                popSession.dismiss();
            }
        });
    }


    /**
     * 分类跳转方法
     *
     * @param postion
     */
    private void toTypeList(int postion, boolean isFromTypePop) {
        // Both adapters get the same index, which keeps later reads of mTypeRvAdapter valid for
        // either strip.
        mTypeRvAdapter.setSelectedIndex(postion);
        mTopTypeRvAdapter.setSelectedIndex(postion);
        if (isFromTypePop) {
            MoveToPosition(linearLayoutManager, postion);
            MoveToPosition(linearLayoutManagerTop, postion);
        }

        // Restarts paging so the new category's first page replaces the grid instead of being
        // appended.
        min_id = 1;
        LoadGetGoodsList(postion + "", min_id);
    }

    /**
     * Sends one goods request for category index cid from cursor min_id, using the current sort
     * field, and writes the result into the grid. The min_id parameter shadows the field, so the
     * field is updated through TodayGoodsActivity.this.
     */
    private void LoadGetGoodsList(final String cid, final int min_id) {

        // Set before the request so scroll-to-bottom paging waits for it; every callback clears it
        // again.
        isLoading = true;

        String deviceUuid = new DeviceUuidFactory(LMarketApplication.getContext()).getDeviceUuid().toString();
        StringUtils.toMD5(deviceUuid);
        //参数
        HaodankuListModel haodankuListModel = new HaodankuListModel();
        // Page size 10; the isMore check in onNext compares against this same number.
        haodankuListModel.setBack("10");
        // cid is the index into ALL_TYPE as a string, e.g. "0" for the first label.
        haodankuListModel.setCid(cid);
        haodankuListModel.setMin_id(min_id);
        haodankuListModel.setNav("3");
        haodankuListModel.setSort(sort);
        final Gson gson = new Gson();
        String route = gson.toJson(haodankuListModel);
        Logger.v("call_http_param" + route);
        // Gson serialises the model's fields, and the result is sent as a JSON request body.
        RequestBody app_params = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), route);
        showNetProgress();
        // Cleared before the call, so a failed or short response leaves paging stopped until a new
        // first-page request.
        isMore = false;
        BaseCom.getHaodankuItemlist(app_params, new AppointSubscriber<HaodankuResultReturn>() {

            @Override
            public void onCompleted() {
                // onCompleted, onError and onNext each clear loading and hide both progress
                // indicators, so whichever callbacks arrive leave the screen idle.
                isLoading = false;
                mSRLayout.setRefreshing(false);
                hideNetProgress();
            }

            @Override
            public void onError(Throwable e) {
                // The superclass handles the error first; the cleanup is wrapped in try, so an
                // exception thrown there is only printed.
                super.onError(e);
                try {
                    isLoading = false;
                    mSRLayout.setRefreshing(false);
                    hideNetProgress();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }


            @Override
            public void onNext(HaodankuResultReturn response) {
                hideNetProgress();
                isLoading = false;
                mSRLayout.setRefreshing(false);
                Logger.v("call_http_success:" + new Gson().toJson(response));
                pid = response.getPid();
                // The item list arrives inside the result field and is parsed a second time with
                // Gson into HaodankuItemListBean.
                HaodankuItemListBean haodankuItemListBean = gson.fromJson(response.getResult(), HaodankuItemListBean.class);
                // Uses the request's min_id parameter: cursor 1 replaces the grid and any other
                // cursor appends. For example, a refresh sends 1 and clears the old items.
                if (min_id == 1) {
                    goodsRvGvAdapter.setAllData(haodankuItemListBean.getData());
                } else {
                    goodsRvGvAdapter.setAddData(haodankuItemListBean.getData());
                }
                // Stores the server's next cursor for the following scroll-to-bottom load.
                TodayGoodsActivity.this.min_id = haodankuItemListBean.getMin_id();
                if (haodankuItemListBean.getData() != null) {
                    // A full page of 10 means more may follow. Nine or fewer items, or no data,
                    // leaves isMore false and paging stops.
                    if (haodankuItemListBean.getData().size() == 10) {
                        isMore = true;
                    }
                }
            }
        });

    }

    /**
     * 获取Banner数据
     */
    private void LoadGetBannerList() {
        // Requests banners of the shop banner type with the stored session key. Only onNext is
        // overridden, so a failure leaves the banner as initView set it up.
        BaseCom.getBannerList(SharedPreferenceUtil.getUserSessionKey(), CashLoanFragment.BANNER_TYPE_SHOP, new AppointSubscriber<BannerListReturn>() {


            @Override
            public void onNext(BannerListReturn response) {
                Logger.v("call_http_success:" + new Gson().toJson(response));
                initBannerView(response.getBannerList());
            }
        });
    }

    /**
     * A null or empty list hides the whole banner block and leaves bannerList unchanged.
     */
    private void initBannerView(List<BannerEntity> banners) {
        if (banners == null || banners.size() == 0) {
            llBanner.setVisibility(View.GONE);
            return;
        }
        // Kept so the click listener maps a position to the same entry whose image is shown there.
        bannerList = banners;
        llBanner.setVisibility(View.VISIBLE);
        // Image URLs are collected in banner order, so carousel position i corresponds to
        // banners.get(i).
        List imageUrl = new ArrayList();
        for (BannerEntity banner : banners) {
            imageUrl.add(banner.getImgUrl());
        }
        adBanner.update(imageUrl);
    }

    public void onViewClicked(View view) {
    }

    /**
     * Inline and sticky twins share a case, and each new sort reloads page 1 of the current
     * category.
     */
    @Override
    public void onClick(View v) {
        // All arrows turn gray first, so only the branch below can light one pair; the default
        // sort leaves them all gray.
        toSortNormalView();
        switch (v.getId()) {
            case R.id.ll_sort_zh:
            case R.id.ll_sort_zh_top:
                sort = "0";
                break;
            case R.id.ll_sort_coupon:
            case R.id.ll_sort_coupon_top:
                // Toggle: from any other sort, the first tap sets "3" with the down arrows red. A
                // second tap sets "6" with the up arrows red, and a third goes back to "3".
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
                // Same toggle with "4" then "7": down arrows red for "4", up arrows red for "7".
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
                // Price toggles the other way round: the first tap sets "1" with the up arrows
                // red, and the next sets "2" with the down arrows red.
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
        // Paging restarts because the order changed; the category is read from the inline adapter,
        // which is kept equal to the sticky one.
        min_id = 1;
        LoadGetGoodsList(mTypeRvAdapter.getSelectedIndex() + "", min_id);
    }

    /**
     * Resets all twelve arrow icons to gray, in both the inline and sticky copies.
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
}
