/*
 * Drives the zero-price shop from the home screen against the test server's catalogue. The test
 * first seeds the catalogue's goods, then opens the list and checks that paging stops once twelve
 * rows are loaded. It then opens one item's detail page and calls that page's JavaScript bridge
 * directly. The bridge must route to the Taobao authorization page while the account is
 * unauthorized, and to the shop page once it is authorized. After the web view moves to another
 * site, the bridge must start nothing.
 */
package com.calletro.card.lingqi.app.android.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calletro.card.lingqi.app.android.HomeJobsTestBase;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.biz.base.JsBridge;
import com.calletro.card.lingqi.app.android.biz.zeroshop.ZeroShopListActivity;
import com.calletro.card.lingqi.app.android.biz.zeroshop.ZeroShopListAdapter;
import com.calletro.card.lingqi.app.android.ui.ThemeWebViewActivity;
import com.calletro.card.lingqi.app.android.ui.shop.AliWebViewActivity;
import com.calletro.card.lingqi.app.android.ui.shop.AliauthwebviewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

public class ZeroShopTest extends HomeJobsTestBase {

    @Test
    public void goodsPageOnAndTheFreeBuyPageOpensTaobao() throws Exception {
        JsonArray goods = server.catalogue().getAsJsonArray("freebuyGoods");
        // Giving the first item a coupon of 5 is what makes the list show the "券  5.0" label
        // checked below.
        goods.get(0).getAsJsonObject().addProperty("couponmoney", 5);
        // Adds ten copies of the second item, with ids 20003 to 20012, so the list pages through
        // more rows; with the catalogue's own goods the adapter must end at 12.
        for (int id = 20003; id <= 20012; id++) {
            JsonObject g = goods.get(1).getAsJsonObject().deepCopy();
            g.addProperty("itemid", String.valueOf(id));
            goods.add(g);
        }
        ZeroShopListActivity a = fromHome(R.id.tv_home_zero_shop, ZeroShopListActivity.class);
        waitFor(() -> findText(root(a), "新人0元购 厨房置物架") != null);
        assertNotNull(findText(root(a), "券  5.0"));
        assertNotNull(findText(root(a), "首单返9.9"));
        RecyclerView rows = list(root(a), ZeroShopListAdapter.ListViewAdpater.class);
        // Counting rows is only meaningful once the load-end footer is on screen, because that is
        // when every page has been appended.
        waitFor(() -> rows.findViewById(R.id.load_more_load_end_view) != null && rows.findViewById(R.id.load_more_load_end_view).isShown());
        assertEquals(12, ((ZeroShopListAdapter.ListViewAdpater) rows.getAdapter()).getData().size());

        tapRow(findText(root(a), "新人0元购 厨房置物架"));
        Intent detail = started(ThemeWebViewActivity.class);
        assertEquals("http://m.storefront.example/goodsDetail.html?id=20001", detail.getStringExtra("WEB_VIEW_URL"));
        assertEquals("20001", detail.getStringExtra("id"));
        ThemeWebViewActivity page = launch(detail);
        WebView web = page.findViewById(R.id.wv_theme);
        // Robolectric's shadow web view keeps the objects registered through
        // addJavascriptInterface, so the test can fetch the bridge by its name and call it as page
        // script would.
        JsBridge bridge = (JsBridge) ((ShadowWebView) Shadow.extract(web.getView())).getJavascriptInterface("JsBridge");
        String params = "{\"url\":\"http://m.shop.example/coupon/20001\",\"PID\":\"mm_0000_0000_0000\"}";

        // Action 1 with a coupon URL and PID; the account is not yet Taobao-authorized here, so
        // the bridge must open the authorization page for item 20001.
        bridge.action(1, params);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("20001", started(AliauthwebviewActivity.class).getStringExtra("itemid"));

        // Flipping the flag on the server's account makes the same call route to the shop page,
        // which receives the URL and PID unchanged.
        server.account(PHONE).taobaoAuthed = true;
        bridge.action(1, params);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent taobao = started(AliWebViewActivity.class);
        assertEquals("http://m.shop.example/coupon/20001", taobao.getStringExtra("url"));
        assertEquals("mm_0000_0000_0000", taobao.getStringExtra("PID"));

        web.loadUrl("http://elsewhere.example/"); // a page of another site gets no answer from the bridge
        bridge.action(1, params);
        // The real-time sleep and the idle let any asynchronous answer arrive before the test
        // checks that no activity was started.
        Thread.sleep(1000);
        idle(0);
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
