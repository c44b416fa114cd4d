/*
 * Tests the loan market on the home tab: filtering, sorting, paging, a product's detail with apply
 * and the back recommendation, the login redirect without a session, and the home loan form's
 * checks. openMarket waits until both the product list and the recommendation card have loaded.
 * choose drives the filter popups by clicking a grid position. The assertions compare the UI with
 * the stub server's catalogue and its recorded loanRequests.
 */
package com.calletro.card.lingqi.app.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.HomeJobsTestBase;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.ui.defaul.ApplyLoansInfoActivity;
import com.calletro.card.lingqi.app.android.ui.defaul.HomeLoansActivity;
import com.calletro.card.lingqi.app.android.ui.defaul.LoansApplySuccessActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The loan market on the home tab, a product's detail and apply, and the home loan form. */
public class LoansJobTest extends HomeJobsTestBase {

    /**
     * Returns the product list once it and the recommendation card both show catalogue names, so
     * filters and clicks start from a loaded state.
     */
    private RecyclerView openMarket() throws InterruptedException {
        mainTab();
        RecyclerView list = main.findViewById(R.id.lv_data);
        waitFor(() -> findText(list, "小额速借") != null && findText(main.findViewById(R.id.rl_recommend), "安心借") != null);
        return list;
    }

    /** Picks entry `index` of the filter chooser that opens under `bar`. */
    private void choose(int bar, int index) {
        main.findViewById(bar).performClick();
        // The chooser opens as a popup window, so its grid is found through the latest popup and
        // not through the activity's views.
        GridView grid = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.gv_content);
        // performItemClick takes a position and an id; the index is passed for both.
        grid.performItemClick(null, index, index);
    }

    @Test
    public void filteredProductIsAppliedForAtTheLender() throws Exception {
        RecyclerView list = openMarket();
        assertNotNull(findText(main.findViewById(R.id.rl_recommend), "闪电贷"));
        choose(R.id.ll_amount, 1);
        // Picking amount entry 1 drops the recommended product from the list, so the wait ends
        // once its name is gone.
        waitFor(() -> findText(list, "闪电贷") == null);
        // The amount bar must now show the chosen range label.
        assertNotNull(findText(main.findViewById(R.id.ll_amount), "1000以下"));
        assertNotNull(findText(list, "小额速借"));

        clickItem(list, 0);
        DetailActivity detail = next(DetailActivity.class);
        waitFor(() -> findText(root(detail), "小额速借") != null);
        detail.findViewById(R.id.tv_to_apply).performClick();
        // Apply goes through the server before anything opens, so the test waits until an activity
        // has been started.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent lender = started(ThemeWebViewActivity.class);
        assertEquals("http://m.lender.example/103.html", lender.getStringExtra("WEB_VIEW_URL"));
        // The server must have recorded an apply for product 103, the same id that ends the lender
        // URL.
        assertEquals("103", server.loanRequests.get(0).get("productId").getAsString());
    }

    @Test
    public void sortingAndPagingFollowTheServer() throws Exception {
        // Adds ten copies of catalogue product 2 with new ids and names, so the market has more
        // products than one page holds.
        for (int i = 0; i < 10; i++) {
            JsonObject copy = server.catalogue().getAsJsonArray("products").get(2).getAsJsonObject().deepCopy();
            copy.addProperty("id", "90" + i);
            copy.addProperty("platformName", "分期" + i);
            server.catalogue().getAsJsonArray("products").add(copy);
        }
        RecyclerView list = openMarket();
        // After sort entry 4 the first page must hold 10 items and start with 安心借, the order the
        // server returns for that sort.
        choose(R.id.ll_rank, 4);
        waitFor(() -> list.getAdapter().getItemCount() == 10 && findText(list.getChildAt(0), "安心借") != null);
        ((ScrollView) main.findViewById(R.id.scrollview)).fullScroll(View.FOCUS_DOWN);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void backOffersTheRecommendedProduct() throws Exception {
        RecyclerView list = openMarket();
        clickItem(list, 2);
        DetailActivity detail = next(DetailActivity.class);
        waitFor(() -> findText(root(detail), "小额速借") != null);
        // Back from the detail shows a dialog offering the recommended product instead of simply
        // closing.
        detail.findViewById(R.id.img_back).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_apply) != null);
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "闪电贷"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_apply).performClick();
        // Applying from the dialog loads the recommended product into the same detail screen,
        // which therefore must not finish.
        waitFor(() -> findText(root(detail), "闪电贷") != null);
        assertFalse(detail.isFinishing());
    }

    @Test
    public void applyWithoutSessionOpensLogin() throws Exception {
        // Clears the session key so the apply is made as a logged-out user.
        SharedPreferenceUtil.setUserSessionKey("");
        Intent intent = new Intent(app, DetailActivity.class).putExtra("product_id", "103").putExtra("IS_FROM", "product");
        DetailActivity detail = launch(intent);
        waitFor(() -> findText(root(detail), "小额速借") != null);
        detail.findViewById(R.id.tv_to_apply).performClick();
        // Login opens with login_from_to set to is_from_detail, and no loan request may reach the
        // server.
        assertEquals("is_from_detail", started(LoginActivity.class).getStringExtra("login_from_to"));
        assertTrue(server.loanRequests.isEmpty());
    }

    /**
     * FIELDS, VALUES and REFUSALS are parallel: the form checks fields in FIELDS order and shows
     * REFUSALS[i] while field i is the first empty one.
     */
    private static final int[] FIELDS = {R.id.edit_name, R.id.edit_card_id, R.id.edit_jg, R.id.edit_xjzdz, R.id.edit_kcsyhkje,
            R.id.edit_yhk, R.id.edit_jycd, R.id.edit_sfjnsb, R.id.edit_clqk, R.id.edit_zy};
    private static final String[] VALUES = {"张三", "110101199001011234", "北京", "北京市朝阳区", "5000", "6222020200112233445",
            "本科", "是", "无", "职员"};
    private static final String[] REFUSALS = {"请输入姓名", "请输入身份证号", "请输入籍贯", "请输入现居住地址", "请输入金额",
            "请输入银行卡号", "请输入教育程度", "请输入是否缴纳社保", "请输入车辆情况", "请输入职业"};

    @Test
    public void homeLoanFormRefusesEachEmptyFieldThenSucceeds() throws Exception {
        Activity loans = fromHome(R.id.tv_home_loans, HomeLoansActivity.class);
        assertNotNull(findText(root(loans), "最低日费率0.03%"));
        loans.findViewById(R.id.tv_apply_now).performClick();
        Activity form = next(ApplyLoansInfoActivity.class);
        // Pass i submits with fields 0 to i-1 filled, expects the toast for field i and no started
        // screen, then fills field i; after ten passes every field holds a value.
        for (int i = 0; i < FIELDS.length; i++) {
            form.findViewById(R.id.tv_submit).performClick();
            assertEquals(REFUSALS[i], toast());
            assertNull(shadowOf(app).peekNextStartedActivity());
            ((EditText) form.findViewById(FIELDS[i])).setText(VALUES[i]);
        }
        form.findViewById(R.id.tv_submit).performClick();
        next(LoansApplySuccessActivity.class);
        // A complete form opens the success screen and closes itself.
        assertTrue(form.isFinishing());
    }
}
