/*
 * Tests MainActivity's company and news tabs with Robolectric against the server from AppTest. The
 * tests wait for each tab indicator to fill with the server's columns, then check the core team
 * rows and how they expand and collapse. They also check the page each column loads and the JSON
 * its JavaScript bridge gives the page. The news list is checked for paging on pull up and for
 * resetting on pull down. The helpers at the top count list rows without header views, wait for a
 * given number of tabs, and call a bridge method by reflection to parse its JSON.
 */
package com.zalmelia.fms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalmelia.fms.activity.MainActivity;
import com.zalmelia.fms.activity.NewsItemActivity;
import com.zalmelia.fms.fragment.CompanyAwardFragment;
import com.zalmelia.fms.fragment.CompanyCoreTeamFragment;
import com.zalmelia.fms.fragment.CompanyCultureFragment;
import com.zalmelia.fms.fragment.CompanyInstitutionsFragment;
import com.zalmelia.fms.fragment.CompanyIntroductionFragment;
import com.zalmelia.fms.fragment.CompanyPhilosophyFragment;
import com.zalmelia.fms.fragment.CompanyProfileFragment;
import com.zalmelia.fms.fragment.CompanyRecruitmentFragment;
import com.zalmelia.fms.fragment.CompanySystemFragment;
import com.zalmelia.fms.fragment.NewsCompanyFragment;
import com.zalmelia.fms.fragment.NewsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class CompanyNewsTest extends AppTest {
    /**
     * Counts only the wrapped adapter's items, because the HeaderViewListAdapter's own count also
     * includes header and footer views.
     */
    private static int rows(ListView lv) {
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The tab titles of a TabPageIndicator, once the server's columns are in. */
    private static ViewGroup tabs(View indicator, final int count) {
        // The indicator's first child holds one view per tab. The wait ends when exactly count
        // tabs exist, otherwise waitFor times out.
        final ViewGroup tabs = (ViewGroup) ((ViewGroup) indicator).getChildAt(0);
        waitFor(() -> tabs.getChildCount() == count);
        return tabs;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Calls the named no-argument method on the object registered under name and parses its String
     * result as a JSON object.
     */
    private static JsonObject bridge(WebView web, String name, String method) {
        Object bridge = shadowOf(web).getJavascriptInterface(name);
        return new JsonParser().parse((String) ReflectionHelpers.callInstanceMethod(bridge, method)).getAsJsonObject();
    }

    @Test
    public void companyColumnsTheCoreTeamAndAColumnPage() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.main_acitivity_rb_company).performClick();
        // All eight company columns must arrive from the server before the titles are compared in
        // order.
        ViewGroup tabs = tabs(fragment(main, CompanyIntroductionFragment.class).getView()
                .findViewById(R.id.compang_introduction_fragment_tb_indicator), 8);
        String[] names = {"公司简介", "投资理念", "核心团队", "企业文化", "荣誉资质", "合作机构", "风控制度", "人才招聘"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        }

        // The third tab is the core team, whose list fills from the server.
        tabs.getChildAt(2).performClick();
        final ListView team = ((PullToRefreshListView) fragment(main, CompanyCoreTeamFragment.class).getView()
                .findViewById(R.id.company_core_team_fragment_lv_team)).getRefreshableView();
        // The wait ends when the team list holds four rows.
        waitFor(() -> rows(team) == 4);
        View row = team.getAdapter().getView(1, null, team);
        assertEquals("王志远", text(row, R.id.company_core_team_adatper_tv_name));
        TextView intro = (TextView) row.findViewById(R.id.company_core_team_adapter_item_tv_introduce);
        // A collapsed introduction is limited to 3 lines. Clicking the row's frame sets
        // Integer.MAX_VALUE, which removes the limit.
        assertEquals(3, intro.getMaxLines());
        row.findViewById(R.id.company_core_team_adapter_item_fl).performClick();
        assertEquals(Integer.MAX_VALUE, intro.getMaxLines());
        // the expanded row reused for the next member shows it collapsed
        team.getAdapter().getView(2, row, team);
        assertEquals(3, intro.getMaxLines());
        // The arrow's selected state is reset as well, so it matches the collapsed text.
        assertFalse(row.findViewById(R.id.company_core_team_adatper_im_up_or_dorn).isSelected());

        // fragment() searches every fragment in the activity's manager, so this column page is
        // found without selecting its tab.
        WebView web = (WebView) fragment(main, CompanyInstitutionsFragment.class).getView()
                .findViewById(R.id.company_fragment_html5_web);
        assertEquals(server.baseUrl() + "/fmsmgr/FMSpc/introCooperative.html", shadowOf(web).getLastLoadedUrl());
        // The bridge tells the page which column and company to show, here id 6 of company 1.
        JsonObject column = bridge(web, "detInformation", "getParameter");
        assertEquals("6", column.get("id").getAsString());
        assertEquals("1", column.get("companyId").getAsString());
        Class<?>[] pages = {CompanyProfileFragment.class, CompanyPhilosophyFragment.class, CompanyCultureFragment.class,
                CompanyAwardFragment.class, CompanyInstitutionsFragment.class, CompanySystemFragment.class,
                CompanyRecruitmentFragment.class};
        // Each of the seven web columns, that is all of them except the core team list, must
        // handle links as assertLinks expects.
        for (Class<?> page : pages) {
            assertLinks((WebView) fragment(main, page.asSubclass(Fragment.class)).getView()
                    .findViewById(R.id.company_fragment_html5_web));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void newsColumnsPagesAndANewsPage() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.main_acitivity_rb_news).performClick();
        // The news tab has three columns, and only the first and last titles are checked.
        ViewGroup tabs = tabs(fragment(main, NewsFragment.class).getView().findViewById(R.id.new_fragment_tb_indicator), 3);
        assertEquals("公司动态", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("投资策略", ((TextView) tabs.getChildAt(2)).getText().toString());

        NewsCompanyFragment column = fragment(main, NewsCompanyFragment.class);
        // The first column is created with news id 1.
        assertEquals("1", column.getNews_id());
        PullToRefreshListView ptr = (PullToRefreshListView) column.getView().findViewById(R.id.news_fragment_lv);
        final ListView lv = ptr.getRefreshableView();
        // The first page brings 10 rows.
        waitFor(() -> rows(lv) == 10);
        PullToRefreshBase.OnRefreshListener2<ListView> pull =
                (PullToRefreshBase.OnRefreshListener2<ListView>) ReflectionHelpers.getField(ptr, "mOnRefreshListener2");
        // The first pull up adds the next page, taking 10 rows to 12. The second finds nothing
        // more, shows the all-loaded toast and leaves 12 rows.
        pull.onPullUpToRefresh(ptr);
        waitFor(() -> rows(lv) == 12);
        pull.onPullUpToRefresh(ptr);
        waitFor(() -> "数据加载完毕".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, rows(lv));
        pull.onPullDownToRefresh(ptr); // the list is told at once that its rows are gone
        // The ListView's count must already equal its adapter's count, before any reply. A
        // mismatch makes ListView throw IllegalStateException on its next layout.
        assertEquals(lv.getAdapter().getCount(), lv.getCount());
        // Pull down reloads only the first page, back to 10 rows.
        waitFor(() -> rows(lv) == 10);

        // Positions here are in the list's own adapter, which counts header views as well.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("公司举办2026年度投资策略会", text(row, R.id.news_adapter_item_tv_notice));
        // The click records a start of NewsItemActivity, and the item screen is then built from
        // that intent.
        lv.performItemClick(row, 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsItemActivity.class.getName(), next.getComponent().getClassName());
        NewsItemActivity item = Robolectric.buildActivity(NewsItemActivity.class, next).setup().get();
        // The item screen's action bar shows the name of the column the news came from.
        assertEquals("公司动态", text(item.getWindow().getDecorView(), R.id.actionbar_title));
        WebView web = (WebView) item.findViewById(R.id.news_adapter_item_html5_web);
        assertEquals(server.baseUrl() + "/fmsmgr/FMSpc/Newsdetails.html", shadowOf(web).getLastLoadedUrl());
        // The bridge gives the page the id of the clicked news entry, here 1.
        assertEquals("1", bridge(web, "detNewsInfo", "getNewsInfo").get("newsId").getAsString());
        assertLinks(web);
    }
}
