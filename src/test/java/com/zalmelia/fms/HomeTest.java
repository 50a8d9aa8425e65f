/*
 * Robolectric tests that drive the home tab of MainActivity, the recommended-products screen and
 * the about screen, then check what the views show and which activity each tap starts. Screens
 * come from the inherited start and fragment helpers or from Robolectric.buildActivity, and
 * answers that arrive later are awaited with waitFor on a condition over the views or the cache.
 * One test puts home data into ACache before the activity starts, so the cache is state shared
 * between the test and the screen. Started activities are read with getNextStartedActivity, which
 * hands back each recorded start once.
 */
package com.zalmelia.fms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zalmelia.fms.activity.HomeRecommendedActivity;
import com.zalmelia.fms.activity.MainActivity;
import com.zalmelia.fms.activity.MyGuanyuActivity;
import com.zalmelia.fms.activity.ProductListItemActivity;
import com.zalmelia.fms.application.FMSApplication;
import com.zalmelia.fms.entity.resp.Resp_HomePage;
import com.zalmelia.fms.entity.resp.Resp_ProductListData;
import com.zalmelia.fms.fragment.CompanyIntroductionFragment;
import com.zalmelia.fms.fragment.HomeAwardFragment;
import com.zalmelia.fms.fragment.HomeFragment;
import com.zalmelia.fms.fragment.HomePhilosophyFragment;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.utils.ACache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class HomeTest extends AppTest {
    /**
     * Builds a fresh row for the position, with no recycled view, and reads its product-name text;
     * the adapter's rows must hold that TextView or the cast and lookup fail.
     */
    private static String name(ListAdapter adapter, int position, ListView parent) {
        View row = adapter.getView(position, null, parent);
        return ((TextView) row.findViewById(R.id.recommended_adapter_item_tv_product_name)).getText().toString();
    }

    /**
     * The list's adapter is taken to be a HeaderViewListAdapter, so the wrapped adapter's count
     * leaves out header and footer rows; an unwrapped adapter would throw ClassCastException here.
     */
    private static int rows(ListView lv) {
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void homeShowsCompanyAndRecommendedProductsAndAboutTheCustomerPhone() {
        MainActivity main = start(MainActivity.class);
        View home = fragment(main, HomeFragment.class).getView();
        final TextView title = (TextView) home.findViewById(R.id.actionbar_title);
        // The title is filled once an answer comes in, so the test waits for any text before
        // comparing it.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("泽美资产管理有限公司", title.getText().toString());
        ListView products = (ListView) home.findViewById(R.id.home_fragment_lv_product);
        assertEquals(11, products.getAdapter().getCount()); // the data file's products with reco "1"
        assertEquals("泽美稳健增长1号", name(products.getAdapter(), 0, products));
        // Positions 0 and 10 are the first and last of the 11 rows.
        assertEquals("泽美新能源", name(products.getAdapter(), 10, products));
        int pages = 0; // the home columns' pages
        // Only the philosophy and award columns are counted; each one's WebView is found by an id
        // picked by its type and checked with assertLinks.
        for (Fragment column : fragment(main, HomeFragment.class).getChildFragmentManager().getFragments()) {
            if (column instanceof HomePhilosophyFragment || column instanceof HomeAwardFragment) {
                pages++;
                assertLinks((WebView) column.getView().findViewById(column instanceof HomeAwardFragment
                        ? R.id.home_award_fragment_wb_wenti : R.id.home_philosophy_fragment_wb_wenti));
            }
        }
        // Exactly two such column pages must exist, so a duplicate or a missing one fails here.
        assertEquals(2, pages);

        MyGuanyuActivity about = start(MyGuanyuActivity.class);
        assertEquals("400-000-0000",
                ((TextView) about.findViewById(R.id.guanyu_activity_tv_customer_phone)).getText().toString());

        // The tap must record a start of HomeRecommendedActivity on the main activity.
        home.findViewById(R.id.home_fragment_tv_more).performClick();
        assertEquals(HomeRecommendedActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cachedHomeDataIsShownWithoutAsking() {
        // Data and Company are inner classes, so each needs an enclosing instance to be created.
        Resp_HomePage.Data data = new Resp_HomePage().new Data();
        data.company = data.new Company();
        data.company.name = "缓存的公司";
        // Stored before MainActivity starts, so the home fragment can find it as it is built.
        ACache.get(FMSApplication.getInstance()).put(Constant.KEY_HOME_DATA, data);
        MainActivity main = start(MainActivity.class);
        TextView title = (TextView) fragment(main, HomeFragment.class).getView().findViewById(R.id.actionbar_title);
        // Checked at once with no wait: the cached company name must be in the title before any
        // reply.
        assertEquals("缓存的公司", title.getText().toString());
        // the company tab asks after the home tab: once its reply is in, a home reply would be too
        final ViewPager columns = (ViewPager) fragment(main, CompanyIntroductionFragment.class).getView()
                .findViewById(R.id.compang_introduction_fragment_vp_pager);
        // Eight company pages mark the company tab's reply as in; the title must still show the
        // cached name after that.
        waitFor(() -> columns.getAdapter().getCount() == 8);
        assertEquals("缓存的公司", title.getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void recommendedListPagesAndARowOpensTheProduct() {
        // The controller is kept so the activity can be paused and resumed later.
        ActivityController<HomeRecommendedActivity> screen = Robolectric.buildActivity(HomeRecommendedActivity.class).setup();
        HomeRecommendedActivity list = screen.get();
        PullToRefreshListView ptr = (PullToRefreshListView) list
                .findViewById(R.id.recommended_activity_layout_PullToRefreshListView);
        final ListView lv = ptr.getRefreshableView();
        // The first page holds 10 rows; the pull-up listener is then read from its private field
        // and called directly, as a pull-up gesture would.
        waitFor(() -> rows(lv) == 10);
        ((PullToRefreshBase.OnRefreshListener2<ListView>) ReflectionHelpers.getField(ptr, "mOnRefreshListener2"))
                .onPullUpToRefresh(ptr);
        // The second page adds one row, 11 in all.
        waitFor(() -> rows(lv) == 11);
        // Read through the header-wrapping adapter: with one header row in front, position 11 is
        // the 11th product.
        assertEquals("泽美新能源", name(lv.getAdapter(), 11, lv));

        // Position and id are both 2; the started intent carries the tapped record as a
        // serializable extra under product_list_item_data.
        lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 2);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductListItemActivity.class.getName(), next.getComponent().getClassName());
        Resp_ProductListData record = (Resp_ProductListData) next.getSerializableExtra("product_list_item_data");
        assertEquals("2", record.id);
        assertEquals("泽美价值精选2号", record.name);

        // back from the product the list starts again from page 1, and is told so at once
        screen.pause().resume();
        // A ListView keeps its own item count, refreshed when the adapter notifies it, so equal
        // counts right away show the change was announced before the reload finished.
        assertEquals(lv.getAdapter().getCount(), lv.getCount());
        waitFor(() -> rows(lv) == 10);
        // a star with no login is refused (10008): the emptied list comes back all the same
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.recommended_adapter_item_im_collection).performClick();
        assertEquals(lv.getAdapter().getCount(), lv.getCount());
        // After the refusal the first page of 10 rows must come back.
        waitFor(() -> rows(lv) == 10);
    }
}
