/*
 * Lets the user search goods by typing a keyword or tapping a hot-keyword tag, and shows the
 * results in a two-column grid that loads more pages as the user scrolls. On start the hot-keyword
 * panel is shown and LoadGetHotKey fills it. Every search goes through LoadGetSearchList, which
 * posts a JSON request and, for a first page, swaps the hot-key panel for the results list. Paging
 * state lives in min_id and tb_p: both are reset to "1" before each new search and replaced from
 * each response, while isLoading and isMore decide when a new request may start. Tapping a result
 * opens the detail screen with that item's id.
 */
package com.calletro.card.lingqi.app.android.ui.todaygoods;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.android.lib.utils.PixelUtil;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.adapter.shop.GoodsRvGvAdapter;
import com.calletro.card.lingqi.app.android.adapter.shop.HotKeyTagAdapter;
import com.calletro.card.lingqi.app.android.entity.model.HdkSuperSearchModel;
import com.calletro.card.lingqi.app.android.entity.shop.HaodankuHotKeyBean;
import com.calletro.card.lingqi.app.android.entity.shop.HaodankuItemListBean;
import com.calletro.card.lingqi.app.android.entity.shop.HaodankuResultReturn;
import com.calletro.card.lingqi.app.android.net.retrofit.AppointSubscriber;
import com.calletro.card.lingqi.app.android.rx.BaseCom;
import com.calletro.card.lingqi.app.android.utils.Logger;
import com.calletro.card.lingqi.app.android.widget.SpaceItemDecoration;
import com.calletro.card.lingqi.app.android.widget.TagView.FlowTagLayout;
import com.calletro.card.lingqi.app.android.widget.TagView.OnTagClickListener;

import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class TodayGoodsSearchActivityActivity extends BaseActivity {

    private ImageButton ibBack;
    private EditText editSearchContent;
    private TextView tvSearchRight;
    private RelativeLayout rlTopBar;
    private FlowTagLayout flowTag;
    private HotKeyTagAdapter mTagAdapter;
    private LinearLayout llHotKey;
    private RecyclerView rvGoods;
    private GoodsRvGvAdapter goodsRvGvAdapter;
    /**
     * Last keyword searched, kept unencoded, so the scroll listener can fetch the next page for
     * the same keyword.
     */
    String keyValue = "";
    /**
     * True only after a full page of 10 items arrives, which allows scroll-triggered loading. It
     * is cleared before each request, so one scroll can start at most one load.
     */
    private boolean isMore = false;
    /**
     * Set from the moment a search request is sent until it completes or fails; while set, the
     * search button and tag taps are ignored.
     */
    private boolean isLoading = false;
    private RelativeLayout rlGoods;
    String pid = "";
    /**
     * Paging cursor sent with the request; the value "1" marks a fresh search, which makes onNext
     * replace the results instead of appending to them.
     */
    String min_id = "1";
    String tb_p = "1";

    @Override
    protected void initId() {
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        editSearchContent = findViewById(R.id.edit_search_content);
        tvSearchRight = findViewById(R.id.tv_search_right);
        rlTopBar = findViewById(R.id.rl_top_bar);
        flowTag = findViewById(R.id.flow_tag);
        llHotKey = findViewById(R.id.ll_hot_key);
        rvGoods = findViewById(R.id.rv_goods);
        rlGoods = findViewById(R.id.rl_goods);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_today_goods_search_activity);
    }

    @Override
    public void initView() {

        editSearchContent.setFocusable(true);
        editSearchContent.setFocusableInTouchMode(true);
        editSearchContent.requestLayout();

        // The screen starts with the hot-keyword panel visible and the results hidden; the first
        // page of any search reverses this.
        rlGoods.setVisibility(View.GONE);
        llHotKey.setVisibility(View.VISIBLE);
        // 0: tags are not checkable
        flowTag.setTagCheckedMode(0);
        mTagAdapter = new HotKeyTagAdapter(this);
        flowTag.setAdapter(mTagAdapter);

        // Two columns with 8dp spacing, matching the span count of the grid manager below.
        rvGoods.addItemDecoration(new SpaceItemDecoration(2, PixelUtil.dp2px(8, this), true));

        GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvGoods.setLayoutManager(manager);

        goodsRvGvAdapter = new GoodsRvGvAdapter(this);
        rvGoods.setAdapter(goodsRvGvAdapter);

        LoadGetHotKey();
    }

    @Override
    public void initListener() {

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvSearchRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = editSearchContent.getText().toString();
                // Empty input shows a prompt. A non-empty key is dropped silently while a request
                // is in flight; otherwise both cursors are reset so the search starts from the
                // first page.
                if (TextUtils.isEmpty(key)) {
                    showToast("请输入商品名或者粘贴宝贝标题");
                } else if (!isLoading) {
                    min_id = "1";
                    tb_p = "1";
                    LoadGetSearchList(key);
                }
            }
        });

        flowTag.setOnTagClickListener(new OnTagClickListener() {
            @Override
            public void onItemClick(FlowTagLayout parent, View view, int position) {
                if (isLoading) {
                    return;
                }
                // The keyword is read by position from the adapter's list, which LoadGetHotKey
                // filled.
                String key = mTagAdapter.getmDataList().get(position).getKeyword();
                min_id = "1";
                tb_p = "1";
                LoadGetSearchList(key);
            }
        });

        rvGoods.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast holds because GridLayoutManager extends LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Triggers once the final item is visible: with 20 items, a last visible index of
                // 19 gives 20 < 21 and loads, while 18 gives 20 < 20 and does not. Clearing isMore
                // first stops further scroll events from loading again.
                if (isMore && totalItemCount < (lastVisibleItem + 2)) {
                    isMore = false;
                    LoadGetSearchList(keyValue);
                }
            }
        });

        goodsRvGvAdapter.setOnItemClickListener(new GoodsRvGvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(TodayGoodsSearchActivityActivity.this, TodayGoodsDetailActivity.class);
                intent.putExtra("ITEM_ID", goodsRvGvAdapter.getAllData().get(position).getItemid());
                startActivity(intent);
            }
        });

    }

    /**
     * Fetches hot keywords with the user's session key, parses the response's result string into
     * HaodankuHotKeyBean and hands its list to the tag adapter, which the tag click listener later
     * reads by position.
     */
    private void LoadGetHotKey() {

        BaseCom.getHotKey(getUserSessionKey(), new AppointSubscriber<HaodankuResultReturn>() {

            @Override
            public void onCompleted() {

                hideNetProgress();

            }

            @Override
            public void onError(Throwable exception) {
                super.onError(exception);
                try {
                    hideNetProgress();
                } catch (Exception exception1) {
                    exception1.printStackTrace();
                }
            }

            @Override
            public void onNext(HaodankuResultReturn resultReturn) {

                hideNetProgress();

                Gson gson = new Gson();
                Logger.v("call_http_success:" + gson.toJson(resultReturn));

                // The result field holds JSON text, so it is parsed a second time here.
                HaodankuHotKeyBean hotKeyBean = gson.fromJson(resultReturn.getResult(), HaodankuHotKeyBean.class);

                mTagAdapter.setmDataList(hotKeyBean.getData());

            }

        });
    }

    /**
     * Builds the search model from the key and the current cursors, posts it as a JSON body and,
     * on success, either replaces or extends the grid depending on whether min_id was still "1".
     */
    private void LoadGetSearchList(String key) {
        // The raw key is stored before encoding so that later pages re-encode it from the original
        // text.
        keyValue = key;

        // The key is URL-encoded twice: a space becomes "+" on the first pass and "%2B" on the
        // second, and any "%" from the first pass becomes "%25".
        key = toURLEncoded(toURLEncoded(key));
        HdkSuperSearchModel model = new HdkSuperSearchModel();
        // Requests 10 items per page; onNext treats exactly 10 returned items as a sign that more
        // pages may follow.
        model.setBack("10");
        model.setIs_coupon("0");
        model.setIs_tmall("0");
        model.setKeyword(key);
        model.setLimitrate("");
        model.setMin_id(min_id);
        model.setSort("0");
        model.setStartprice("0");
        model.setTb_p(tb_p);

        Gson gson = new Gson();
        String gsonString = gson.toJson(model);

        Logger.v("call_http_param" + gsonString);

        RequestBody phoneBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), gsonString);

        // Both flags are set before sending: isLoading blocks new searches, and clearing isMore
        // stops scrolling from starting a second load.
        isLoading = true;
        isMore = false;

        showNetProgress();

        BaseCom.getSuperSearch(phoneBody, new AppointSubscriber<HaodankuResultReturn>() {

            @Override
            public void onCompleted() {

                isLoading = false;

                hideNetProgress();

            }

            @Override
            public void onError(Throwable exception) {
                super.onError(exception);
                try {
                    isLoading = false;
                    hideNetProgress();
                } catch (Exception exception1) {
                    exception1.printStackTrace();
                }
            }

            @Override
            public void onNext(HaodankuResultReturn resultReturn) {

                hideNetProgress();
                isLoading = false;

                Gson gson = new Gson();
                Logger.v("call_http_success:" + gson.toJson(resultReturn));

                pid = resultReturn.getPid();

                HaodankuItemListBean itemList = gson.fromJson(resultReturn.getResult(), HaodankuItemListBean.class);

                // Here "1" means this response answers a fresh search, so the list is replaced and
                // the panels switch; any later page is appended instead.
                if (min_id.equals("1")) {
                    goodsRvGvAdapter.setAllData(itemList.getData());
                    rlGoods.setVisibility(View.VISIBLE);
                    llHotKey.setVisibility(View.GONE);
                } else {
                    goodsRvGvAdapter.setAddData(itemList.getData());
                }

                // The cursors for the next page come from the response; prefixing "" turns the
                // returned min_id into a String.
                min_id = "" + itemList.getMin_id();
                tb_p = itemList.getTb_p();

                // Null data leaves isMore false, and fewer than 10 items ends paging for this
                // keyword.
                if (itemList.getData() != null) {
                    if (itemList.getData().size() == 10) {
                        isMore = true;
                    }
                }
            }

        });
    }

    /**
     * 将字符串进行URLEncode编码，主要是for UTF-8编码
     */
    public String toURLEncoded(String paramString) {
        // Null or empty input is logged and returns "". Otherwise the string is rebuilt from its
        // default-charset bytes read as UTF-8, then percent-encoded as UTF-8. Any exception is
        // logged and also returns "".
        if (paramString == null || paramString.equals("")) {
            Logger.d("toURLEncoded error:" + paramString);
            return "";
        }

        try {
            String str = new String(paramString.getBytes(), "UTF-8");
            str = URLEncoder.encode(str, "UTF-8");
            return str;
        } catch (Exception localException) {
            Logger.v("toURLEncoded error:" + paramString + "\nlocalException=" + localException);
        }

        return "";
    }

}
