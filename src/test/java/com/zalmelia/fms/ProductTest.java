/*
 * Robolectric tests of the product tab, the product list, the product detail screen, the purchase
 * form and the list adapters. Helpers at the end chain together: productCentre logs in the
 * qualified user and opens the tab, products waits for the first 10 rows, openProduct taps a row
 * and builds the detail activity from the recorded intent, and detail builds it from a hand-made
 * record. assertChart recomputes from the record the chart points the detail screen should draw
 * for a span of years and compares them point by point. Favourite and logout changes are made on
 * the server, then seen through toasts and reloads that the tests wait for with count.
 */
package com.zalmelia.fms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalmelia.fms.activity.MainActivity;
import com.zalmelia.fms.activity.MyAllocateActivity;
import com.zalmelia.fms.activity.ProductListItemActivity;
import com.zalmelia.fms.activity.ProductPurchaseActivity;
import com.zalmelia.fms.activity.ProductRecommendedNoticeItemActivity;
import com.zalmelia.fms.adapter.ProductListAdapter;
import com.zalmelia.fms.adapter.RecommendedAdapter;
import com.zalmelia.fms.adapter.RecommendedListAdapter;
import com.zalmelia.fms.entity.req.Req_OutLogin;
import com.zalmelia.fms.entity.resp.Resp_Login;
import com.zalmelia.fms.entity.resp.Resp_ProductListData;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.utils.ACache;
import com.zalmelia.fms.utils.ProductScriptObject;
import com.zalmelia.fms.utils.QuestionnaireScriptObject;
import com.zalmelia.fms.view.NoticDialog;
import com.zalmelia.fms.view.PurchaseDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class ProductTest extends AppTest {

    @Test
    public void productTabAsksTheUnqualifiedAndShowsTheQualifiedTheProductCentre() {
        // The unqualified user tapping the product tab gets a NoticDialog, and the pager stays on
        // its first page.
        login(UNQUALIFIED, PASSWORD);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.main_acitivity_rb_product).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoticDialog && dialog.isShowing());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.main_acitivity_pager)).getCurrentItem());
        // "下次": the home tab, still shown, is checked again, so the product tab asks once more
        assertTrue(((RadioButton) main.findViewById(R.id.main_acitivity_rb_home)).isChecked());
        // After the positive button a second tap must show a new dialog object, compared by
        // identity.
        dialog.findViewById(R.id.view_notic_dialog_positive).performClick();
        main.findViewById(R.id.main_acitivity_rb_product).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != dialog);
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.view_notic_dialog_negative).performClick(); // "确定"
        assertFalse(dialog.isShowing());
        // The negative button closes the dialog and starts MyAllocateActivity.
        assertEquals(MyAllocateActivity.class.getName(), nextStarted().getComponent().getClassName());

        main = productCentre();
        // The qualified user lands on pager page 2, the product centre, which has three pages of
        // its own.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.main_acitivity_pager)).getCurrentItem());
        ViewPager pages = (ViewPager) main.findViewById(R.id.product_fragment_vp_pager);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals("常见问题", pages.getAdapter().getPageTitle(2));
        products(main); // its first page comes in
    }

    @Test
    public void productCentreListsPagesTogglesTheStarAndShowsItsPages() throws Exception {
        MainActivity main = productCentre();
        final ListView list = products(main);
        assertEquals("泽美稳健增长1号", text(row(list, 0), R.id.product_list_fragment_adapter_item_tv_product_name));
        PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.product_list_fragment_adapter_lv_team);
        // The field is declared on PullToRefreshBase, so getDeclaredField is asked on that class;
        // the listener is then called as a pull-up would.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2) listener.get(pull)).onPullUpToRefresh(pull);
        // The second page brings 3 more rows, 13 in all.
        waitFor(count(list, 13));
        assertEquals("泽美指数增强", text(row(list, 12), R.id.product_list_fragment_adapter_item_tv_product_name));

        // product 2 is no favourite of the seed user: its star adds it, then removes it; the first page reloads
        Object[][] steps = {{"收藏成功", "1", R.mipmap.collection_in}, {"取消收藏成功", "0", R.mipmap.collection_null}};
        for (final Object[] step : steps) {
            // The row is rebuilt each pass since the list reloads after every toggle.
            row(list, 1).findViewById(R.id.product_list_fragment_adapter_item_im_collection).performClick();
            waitFor(new Callable<Boolean>() {
                public Boolean call() throws Exception {
                    // Both the toast and a count of 10 are needed: the reload drops the list from
                    // 13 rows back to the first page.
                    return step[0].equals(ShadowToast.getTextOfLatestToast()) && count(list, 10).call();
                }
            });
            // The record sits past the header rows, so its list position is the header count plus
            // 1.
            assertEquals(step[1], ((Resp_ProductListData) list.getItemAtPosition(list.getHeaderViewsCount() + 1)).collec);
            ImageView star = (ImageView) row(list, 1).findViewById(R.id.product_list_fragment_adapter_item_im_collection);
            assertEquals(step[2], shadowOf(star.getDrawable()).getCreatedFromResId());
        }

        // Read before logging out, as the web pages below are still expected to carry this token.
        String token = ((Resp_Login.Login) ACache.get(main).getAsObject(Constant.KEY_MY_DATA)).token;
        // a session ended elsewhere: the star is refused (10008), and the emptied list comes back
        Req_OutLogin out = new Req_OutLogin();
        out.token = token;
        ask(out);
        row(list, 1).findViewById(R.id.product_list_fragment_adapter_item_im_collection).performClick();
        // Equal counts right after the tap show the list was told of the emptied adapter at once.
        assertEquals(list.getAdapter().getCount(), list.getCount());
        waitFor(count(list, 10));
        // Web page i is asked with columnName i: 0 for the process page, 1 for the problem page.
        int[] ids = {R.id.product_process_fragment_wb_wenti, R.id.product_problem_fragment_wb_wenti};
        for (int i = 0; i < 2; i++) {
            WebView web = (WebView) main.findViewById(ids[i]);
            assertEquals(server.baseUrl() + "/fmsmgr/FMSpc/introProduct.html", shadowOf(web).getLastLoadedUrl());
            JSONObject asked = new JSONObject(
                    ((ProductScriptObject) shadowOf(web).getJavascriptInterface("detInformation")).getParameter());
            // Column and token joined, e.g. "0 " followed by the token for the first page.
            assertEquals(i + " " + token, asked.getString("columnName") + " " + asked.getString("token"));
            assertLinks(web);
        }
    }

    @Test
    public void productDetailShowsTheRecordItsChartTabsTeamNoticesStarAndPurchaseButton() throws Exception {
        ProductListItemActivity item = openProduct(0);
        Resp_ProductListData p = (Resp_ProductListData) item.getIntent().getSerializableExtra("product_list_item_data");
        View screen = item.getWindow().getDecorView();
        // worth.get(0) is the latest entry; assertChart walks the list from its end, so the record
        // holds worth newest first.
        Resp_ProductListData.Worth latest = p.worth.get(0);
        assertEquals("泽美稳健增长1号 " + latest.yearRate + "% " + latest.accumRate + "% " + latest.unit + " "
                + latest.accumulation, text(screen, R.id.product_list_item_activity_tv_name) + " "
                + text(screen, R.id.product_list_item_activity_tv_year_fu_in) + " "
                + text(screen, R.id.product_list_item_activity_tv_all_yield) + " "
                + text(screen, R.id.product_list_item_activity_tv_unit_value) + " "
                + text(screen, R.id.product_list_item_activity_tv_all_value));

        int[] tabs = {R.id.product_list_item_activity_rb_toyear, R.id.product_list_item_activity_rb_three_year,
                R.id.product_list_item_activity_rb_five_year, R.id.product_list_item_activity_rb_begin};
        // Parallel to tabs: 0 stands for the whole history since setup.
        int[] years = {1, 3, 5, 0};
        for (int t = 0; t < 4; t++) {
            item.findViewById(tabs[t]).performClick();
            assertChart(item, p, years[t]);
        }

        ListView survey = (ListView) item.findViewById(R.id.product_list_item_activity_lv_survey);
        // Called once without waiting: the survey rows come from the record itself, 15 of them.
        assertTrue(count(survey, 15).call());
        assertEquals("成立日期 " + p.setupTime, text(row(survey, 3), R.id.survey_adapter_item_name) + " "
                + text(row(survey, 3), R.id.survey_adapter_item_contant));
        // Row 0 is built, then reused for row 1, whose value cell must then carry the 0xFFF5F5F5
        // background.
        View white = survey.getAdapter().getView(0, null, survey); // rows alternate, reused ones too
        survey.getAdapter().getView(1, white, survey);
        assertEquals(0xFFF5F5F5, ((ColorDrawable) white.findViewById(R.id.survey_adapter_item_contant).getBackground()).getColor());

        item.findViewById(R.id.product_list_item_activity_rb_team).performClick();
        ListView team = (ListView) item.findViewById(R.id.product_list_item_activity_lv_team);
        waitFor(count(team, 2));
        assertEquals("李静", text(row(team, 1), R.id.company_core_team_adatper_tv_name));
        item.findViewById(R.id.product_list_item_activity_rb_survey).performClick();
        // The second tap sends the request again; the list count must match the adapter at once,
        // before the reply.
        item.findViewById(R.id.product_list_item_activity_rb_team).performClick(); // asked again: told at once
        assertEquals(team.getAdapter().getCount(), team.getCount());
        waitFor(count(team, 2));

        item.findViewById(R.id.product_list_item_activity_rb_notice).performClick();
        ListView notices = (ListView) item.findViewById(R.id.product_list_item_activity_lv_notice);
        waitFor(count(notices, 4));
        View second = row(notices, 1);
        assertEquals("泽美稳健增长1号2026年第二季度报告 2026-07-20", text(second,
                R.id.recommended_notice_adapter_item_tv_notice) + " " + text(second, R.id.recommended_notice_adapter_item_tv_time));
        // The second notice opens a detail screen built from the recorded intent.
        notices.performItemClick(second, 1, 1);
        ProductRecommendedNoticeItemActivity notice = Robolectric
                .buildActivity(ProductRecommendedNoticeItemActivity.class, nextStarted()).setup().get();
        WebView web = (WebView) notice.findViewById(R.id.recommended_notice_item_html5_web);
        assertEquals(server.baseUrl() + "/fmsmgr/FMSpc/productDetail.html", shadowOf(web).getLastLoadedUrl());
        JSONObject asked = new JSONObject(((QuestionnaireScriptObject) shadowOf(web)
                .getJavascriptInterface("getDetailInfo")).getProductDetailDate());
        // The page is asked for notice id 2 of product 1.
        assertEquals("2 1", asked.getString("id") + " " + asked.getString("proId"));
        assertLinks(web);

        // product 1 is a favourite of the seed user: the star removes it, then adds it again
        Object[][] steps = {{"取消收藏成功", R.mipmap.product_list_item_activity_in}, {"收藏成功", R.mipmap.collection_in}};
        for (final Object[] step : steps) {
            // Removed first, then added, each confirmed by its toast and drawable.
            item.findViewById(R.id.product_list_item_activity_im_in).performClick();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return step[0].equals(ShadowToast.getTextOfLatestToast());
                }
            });
            ImageView star = (ImageView) item.findViewById(R.id.product_list_item_activity_im_in);
            assertEquals(step[1], shadowOf(star.getDrawable()).getCreatedFromResId());
        }

        item.findViewById(R.id.fab).performClick();
        // The floating button starts the purchase screen.
        assertEquals(ProductPurchaseActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void purchaseFormSwitchesPicksAProductAndAsksBeforeLeaving() {
        ProductPurchaseActivity buy = start(ProductPurchaseActivity.class);
        View personal = buy.findViewById(R.id.purchase_activity_item_ll_personal);
        View institutions = buy.findViewById(R.id.purchase_activity_item_ll_institutions);
        // Visibilities joined as text: VISIBLE is 0 and GONE is 8, so "0 8" while the personal
        // form shows.
        assertEquals(View.VISIBLE + " " + View.GONE, personal.getVisibility() + " " + institutions.getVisibility());
        buy.findViewById(R.id.purchase_rb_institutions).performClick();
        assertEquals(View.GONE + " " + View.VISIBLE, personal.getVisibility() + " " + institutions.getVisibility());

        buy.findViewById(R.id.purchase_activity_item_im_up_other).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ((ListView) popup.getContentView().findViewById(R.id.view_id_card_choose_lv)).performItemClick(null, 3, 3);
        // Picking position 3 closes the popup and puts "3" in the product-name field.
        assertFalse(popup.isShowing());
        assertEquals("3", text(buy.getWindow().getDecorView(), R.id.purchase_activity_item_et_product_name));

        // The back key asks with a PurchaseDialog instead of leaving.
        buy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof PurchaseDialog && ask.isShowing());
        ask.findViewById(R.id.view_purchase_dialog_cancel).performClick();
        // Cancel closes the dialog and keeps the activity.
        assertFalse(ask.isShowing() || buy.isFinishing());
        buy.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.view_purchase_dialog_ok).performClick();
        // OK finishes the activity.
        assertTrue(buy.isFinishing());
    }

    @Test
    public void yearTabOfAProductSetUpInsideItsSpanStartsAtTheSetupDate() {
        // Set up 40 months ago, inside the 5-year span, so the chart opens at the setup date.
        ProductListItemActivity item = openProduct(2); // set up 40 months ago
        Resp_ProductListData p = (Resp_ProductListData) item.getIntent().getSerializableExtra("product_list_item_data");
        item.findViewById(R.id.product_list_item_activity_rb_five_year).performClick();
        assertChart(item, p, 5);
        // The first x value is therefore the setup date rather than a worth date.
        assertEquals(p.setupTime, ((LineChart) item.findViewById(R.id.product_details_lc_chart)).getData().getXVals().get(0));
    }

    @Test
    public void aProductWithoutWorthRatesOrStarFlagShowsDashes() {
        Resp_ProductListData none = new Resp_ProductListData(), full = new Resp_ProductListData();
        none.id = "20";
        none.name = "泽美新品";
        none.setupTime = "2026-11-01";
        // No worth entries and a null collec.
        none.worth = new ArrayList<>(); // no net worth yet, and no collec flag
        ProductListItemActivity item = detail(none);
        // With a null collec the detail star shows the not-favourite drawable.
        assertEquals(R.mipmap.product_list_item_activity_in,
                shadowOf(((ImageView) item.findViewById(R.id.product_list_item_activity_im_in)).getDrawable())
                        .getCreatedFromResId());

        Resp_ProductListData.Worth w = none.new Worth();
        w.worthDate = "2026-11-30";
        // Only unit and accumulation are set; both rates stay null.
        w.unit = w.accumulation = "1.02"; // the rates not computed yet
        none.worth.add(w);
        View screen = detail(none).getWindow().getDecorView();
        // Missing rates show dashes while the unit worth shows as given.
        assertEquals("—— —— 1.02", text(screen, R.id.product_list_item_activity_tv_year_fu_in) + " "
                + text(screen, R.id.product_list_item_activity_tv_all_yield) + " "
                + text(screen, R.id.product_list_item_activity_tv_unit_value));

        // a row that showed a product's figures, reused for one with none, shows dashes
        none.worth = null;
        full.collec = "0";
        full.worth = new ArrayList<>();
        Resp_ProductListData.Worth f = full.new Worth();
        f.accumRate = "-3.20";
        f.yearRate = f.unit = "1.10";
        full.worth.add(f);
        List<Resp_ProductListData> two = Arrays.asList(full, none);
        Context ctx = RuntimeEnvironment.getApplication();
        // Each adapter is given the same two records and null as its third argument.
        BaseAdapter[] adapters = {new ProductListAdapter(ctx, two, null), new RecommendedAdapter(ctx, two, null),
                new RecommendedListAdapter(ctx, two, null)};
        // figures[a] lists the fields checked for adapters[a].
        int[][] figures = {{R.id.product_list_fragment_adapter_item_tv_all_earnings},
                {R.id.recommended_adapter_item_tv_all_earnings, R.id.recommended_adapter_item_tv_time_yields},
                {R.id.recommended_adapter_item_tv_all_earnings, R.id.recommended_adapter_item_tv_time_yields,
                        R.id.recommended_adapter_item_tv_unit}};
        for (int a = 0; a < adapters.length; a++) {
            // Row 0 is bound to full, then the same view is rebound to none at position 1; the
            // listed fields must show dashes, so values left from full would fail.
            View row = adapters[a].getView(0, null, null);
            adapters[a].getView(1, row, null);
            for (int id : figures[a]) {
                assertEquals("——", text(row, id));
            }
        }
    }

    private static ProductListItemActivity detail(Resp_ProductListData p) {
        // The record goes in the extra the detail screen reads, the same key a row tap passes it
        // under.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProductListItemActivity.class);
        return Robolectric.buildActivity(ProductListItemActivity.class, open.putExtra("product_list_item_data", p))
                .setup().get();
    }

    /** The qualified user's product centre, on the product tab. */
    private static MainActivity productCentre() {
        login(QUALIFIED, PASSWORD);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.main_acitivity_rb_product).performClick();
        return main;
    }

    /** The product list once its first page is in. */
    private static ListView products(MainActivity main) {
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.product_list_fragment_adapter_lv_team))
                .getRefreshableView();
        waitFor(count(list, 10));
        return list;
    }

    /** The detail of the product at index in the list, opened from its row. */
    private static ProductListItemActivity openProduct(int index) {
        ListView list = products(productCentre());
        // The position counts the header rows; the id is the plain index.
        list.performItemClick(row(list, index), list.getHeaderViewsCount() + index, index);
        // The recorded start intent builds the detail activity, which setup takes to resumed.
        return Robolectric.buildActivity(ProductListItemActivity.class, nextStarted()).setup().get();
    }

    /** The chart's points against the record: the worth dated inside the span (all for 0), oldest first, as returns. */
    private static void assertChart(ProductListItemActivity item, Resp_ProductListData p, int years) {
        // from is 365 days per year before today, leap days ignored; for 0 it is today but unused,
        // as every point is kept.
        LocalDate from = LocalDate.now().minusDays(365L * years);
        List<String> x = new ArrayList<String>();
        List<Float> y = new ArrayList<Float>();
        // The setup date opens the chart at 0 when all history is shown or when setup falls inside
        // the span.
        boolean sinceSetup = years == 0 || LocalDate.parse(p.setupTime).isAfter(from);
        if (sinceSetup) {
            x.add(p.setupTime);
            y.add(0f);
        }
        // base stays 1 when the chart opens at setup; otherwise it becomes the accumulation of the
        // first worth in the span, so that point is 0.
        float base = 1;
        for (int i = p.worth.size() - 1; i >= 0; i--) {
            Resp_ProductListData.Worth w = p.worth.get(i);
            if (years == 0 || LocalDate.parse(w.worthDate).isAfter(from)) {
                // Example: accumulations 1.00 then 1.10, oldest first, with setup before the span:
                // base is 1.00, giving 0 and 0.1; from setup the same worth gives 0, 0 and 0.1.
                base = sinceSetup || !x.isEmpty() ? base : Float.parseFloat(w.accumulation);
                x.add(w.worthDate);
                y.add((Float.parseFloat(w.accumulation) - base) / base);
            }
        }
        LineData data = ((LineChart) item.findViewById(R.id.product_details_lc_chart)).getData();
        // X labels must match in order; each point's x index must equal its position and its value
        // must agree within 1e-6.
        assertEquals(x, data.getXVals());
        List<Entry> points = data.getDataSets().get(0).getYVals();
        assertEquals(y.size(), points.size());
        for (int i = 0; i < y.size(); i++) {
            assertEquals(i, points.get(i).getXIndex());
            assertEquals(y.get(i), points.get(i).getVal(), 1e-6f);
        }
    }

    /** The row view of the item at index (past the list's header rows). */
    private static View row(ListView list, int index) {
        // Adds the header count so index 0 is the first item, built with no recycled view.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Callable<Boolean> count(final ListView list, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Header and footer rows are taken out, so n counts items only.
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n;
            }
        };
    }

    private static Intent nextStarted() {
        // Read from the application's shadow, so a start from any activity is seen; each intent is
        // returned once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
