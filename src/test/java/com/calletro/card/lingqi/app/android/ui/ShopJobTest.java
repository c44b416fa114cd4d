/*
 * Tests the goods shop screens reached from the home tab, using the stub server's catalogue, which
 * a test may edit before a screen loads. openShop() waits until the list holds items. The first
 * test covers a category filter and a price sort leading to a detail page, with its similar goods
 * and its coupon web page. The second covers paging by scroll on the other shop, plus its banner.
 * The search tests cover hot words, keyword results and the refusal of an empty keyword.
 */
package com.calletro.card.lingqi.app.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calletro.card.lingqi.app.android.HomeJobsTestBase;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.ui.shop.AliWebViewActivity;
import com.calletro.card.lingqi.app.android.ui.shop.ShopNewActivity;
import com.calletro.card.lingqi.app.android.ui.todaygoods.TodayGoodsActivity;
import com.calletro.card.lingqi.app.android.ui.todaygoods.TodayGoodsDetailActivity;
import com.calletro.card.lingqi.app.android.ui.todaygoods.TodayGoodsSearchActivityActivity;
import com.calletro.card.lingqi.app.android.widget.TagView.FlowTagLayout;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;

/** The goods shop from the home tab: categories, sorting, paging, banner, search and detail. */
public class ShopJobTest extends HomeJobsTestBase {

    private Activity openShop(int entry, Class<? extends Activity> type) throws InterruptedException {
        Activity shop = fromHome(entry, type);
        // Returns only after the first page of goods has arrived, so callers can count items
        // straight away.
        waitFor(() -> ((RecyclerView) shop.findViewById(R.id.rcv_list)).getAdapter().getItemCount() > 0);
        return shop;
    }

    @Test
    public void cheapestGoodsOfACategoryOpensItsCouponPage() throws Exception {
        // The second item gets a coupon end time before the screen loads; the detail page's coupon
        // period must end with the date checked below.
        server.catalogue().getAsJsonArray("goods").get(1).getAsJsonObject().addProperty("couponendtime", "2240524800");
        Activity shop = openShop(R.id.tv_home_today_goods, TodayGoodsActivity.class);
        RecyclerView list = shop.findViewById(R.id.rcv_list);
        assertEquals(6, list.getAdapter().getItemCount());
        // Choosing the category at position 1 cuts the list from six goods to two; sorting by
        // price then puts 湿巾家庭装80抽10包 first.
        clickItem(shop.findViewById(R.id.rv_all_type), 1);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        shop.findViewById(R.id.ll_sort_price).performClick();
        waitFor(() -> findText(list.getChildAt(0), "湿巾家庭装80抽10包") != null);

        clickItem(list, 0);
        Activity detail = next(TodayGoodsDetailActivity.class);
        waitFor(() -> findText(root(detail), "湿巾家庭装80抽10包") != null);
        assertTrue(((TextView) detail.findViewById(R.id.tv_coupon_time)).getText().toString().endsWith("—2040-12-31"));
        RecyclerView similar = detail.findViewById(R.id.rv_similar_info);
        waitFor(() -> findText(similar, "抽纸原木纸巾24包整箱") != null);

        detail.findViewById(R.id.tv_coupon_buy).performClick();
        // peekNextStartedActivity reads the intent without taking it off the queue, so it is still
        // there for next() below.
        Intent coupon = shadowOf(app).peekNextStartedActivity();
        assertEquals("http://m.shop.example/coupon/10002", coupon.getStringExtra("url"));
        // The PID passed to the coupon page is the catalogue's pid field.
        assertEquals(server.catalogue().get("pid").getAsString(), coupon.getStringExtra("PID"));
        AliWebViewActivity page = next(AliWebViewActivity.class);
        WebView web = page.findViewById(R.id.wv_theme);
        assertEquals("http://m.shop.example/coupon/10002", shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
    }

    @Test
    public void listPagesOnScrollAndBannerOpensItsPage() throws Exception {
        // Adds ten copies of the first item with item ids 2000 to 2009. The asserts then expect 10
        // goods on the first page and 16 after the next page loads.
        for (int i = 0; i < 10; i++) {
            JsonObject copy = server.catalogue().getAsJsonArray("goods").get(0).getAsJsonObject().deepCopy();
            copy.addProperty("itemid", "200" + i);
            server.catalogue().getAsJsonArray("goods").add(copy);
        }
        Activity shop = openShop(R.id.tv_home_shop, ShopNewActivity.class);
        RecyclerView list = shop.findViewById(R.id.rcv_list);
        assertEquals(10, list.getAdapter().getItemCount());
        ((ScrollView) shop.findViewById(R.id.scrollview)).fullScroll(View.FOCUS_DOWN);
        waitFor(() -> list.getAdapter().getItemCount() == 16);

        tapBanner(shop);
        assertEquals("http://m.storefront.example/goodsDetail.html?id=10001", started(ThemeWebViewActivity.class).getStringExtra("WEB_VIEW_URL"));
    }

    private Activity openSearch() throws InterruptedException {
        Activity shop = openShop(R.id.tv_home_today_goods, TodayGoodsActivity.class);
        shop.findViewById(R.id.tv_title_search).performClick();
        Activity search = next(TodayGoodsSearchActivityActivity.class);
        FlowTagLayout tags = search.findViewById(R.id.flow_tag);
        // Hot words come from the server, so the search page is returned only once 洗衣液 is among
        // the tags.
        waitFor(() -> findText(tags, "洗衣液") != null);
        return search;
    }

    @Test
    public void searchShowsHotWordsAndFindsGoods() throws Exception {
        Activity search = openSearch();
        ((EditText) search.findViewById(R.id.edit_search_content)).setText("牙膏");
        search.findViewById(R.id.tv_search_right).performClick();
        RecyclerView goods = search.findViewById(R.id.rv_goods);
        waitFor(() -> findText(goods, "美白牙膏120g三支装") != null);
        assertEquals(1, goods.getAdapter().getItemCount());
        // Showing results hides the hot-word panel.
        assertEquals(View.GONE, search.findViewById(R.id.ll_hot_key).getVisibility());
    }

    @Test
    public void searchRefusesAnEmptyKeyword() throws Exception {
        Activity search = openSearch();
        // Searching with the field left empty shows a toast, and the results area stays hidden.
        search.findViewById(R.id.tv_search_right).performClick();
        assertEquals("请输入商品名或者粘贴宝贝标题", toast());
        assertEquals(View.GONE, search.findViewById(R.id.rl_goods).getVisibility());
    }
}
