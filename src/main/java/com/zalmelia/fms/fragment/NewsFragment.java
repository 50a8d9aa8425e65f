/*
 * Hosts the news center, a ViewPager with a tab indicator whose tabs come from the server.
 * onCreateView inflates through a themed clone of the inflater, sets up an empty adapter, then
 * requests the column titles. When they arrive, newsTitleDetails adds one NewsCompanyFragment per
 * title and gives the titles to the adapter, which passes each child its column id and name when
 * the pager asks for that child. mFragment is the same list the adapter reads, so adding to it
 * changes what the adapter returns.
 */
package com.zalmelia.fms.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalmelia.fms.R;
import com.zalmelia.fms.base.BaseFragment;
import com.zalmelia.fms.entity.req.Req_NewsTitle;
import com.zalmelia.fms.entity.resp.Resp_NewsTitle;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.service.HttpRequestService;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻页面
 */
public class NewsFragment extends BaseFragment {

    @ViewInject(R.id.new_fragment_tb_indicator)
    private TabPageIndicator mTbIndicator;
    @ViewInject(R.id.new_fragment_vp_pager)
    private ViewPager mVpPager;

    private TabPageIndicatorAdapter mTabPageIndicatorAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The StyledIndicators theme applies only to this layout's inflation, so the indicator
        // takes its look from that style without changing the activity theme.
        Context ctxWithTheme = new ContextThemeWrapper(getActivity()
                .getApplicationContext(), R.style.StyledIndicators);
        View view = inflater.cloneInContext(ctxWithTheme).inflate(
                R.layout.news_fragment, container, false);
        ViewUtils.inject(this, view);
        initView();
        titleRequestMethod();
        return view;
    }

    @Override
    public void onFragmentShow() {
    }

    @Override
    public void onFragmentHide() {
    }

    private void initView() {
        mTvTitle.setText("新闻中心");
        mImBack.setVisibility(View.INVISIBLE);
        mTbIndicator.setVisibility(View.VISIBLE);
        // The adapter is given this same list instance, so later additions are visible to it
        // without creating a new adapter.
        mFragment = new ArrayList<Fragment>();
        mTabPageIndicatorAdapter = new TabPageIndicatorAdapter(
                getActivity().getSupportFragmentManager(), mFragment);
        mVpPager.setAdapter(mTabPageIndicatorAdapter);
        // With no titles yet, getCount is 0 and the pager starts empty.
        mTbIndicator.setViewPager(mVpPager);

    }

    @ViewInject(R.id.actionbar_return)
    private ImageView mImBack;
    @ViewInject(R.id.actionbar_title)
    private TextView mTvTitle;

    private void titleRequestMethod() {
        Req_NewsTitle req_NewsTitle = new Req_NewsTitle();
        req_NewsTitle.v = Constant.FMS_VERSION;
        req_NewsTitle.timeToken = "";
        HttpRequestService.getInstance().doRequestAsync(getActivity(),
                req_NewsTitle, mHttpHandler);
    }

    List<Fragment> mFragment;

    /**
     * Show page title
     */
    private void newsTitleDetails(Object obj) {
        Resp_NewsTitle resp_NewsTitle = (Resp_NewsTitle) obj;
        if (resp_NewsTitle.data != null) {
            if (resp_NewsTitle.isSuccess()) {
                for (int i = 0; i < resp_NewsTitle.data.size(); i++) {
                    mFragment.add(new NewsCompanyFragment());
                }
                // A limit equal to the number of tabs keeps every column page alive, so each one
                // keeps its loaded list while the user switches tabs; with 4 titles the limit is
                // 4.
                mVpPager.setOffscreenPageLimit(resp_NewsTitle.data.size());
                if (mTabPageIndicatorAdapter == null) {
                    mTabPageIndicatorAdapter.setTitles(resp_NewsTitle.data);
                    mVpPager.setAdapter(mTabPageIndicatorAdapter);
                    mTbIndicator.setViewPager(mVpPager);

                } else {
                    // The titles are replaced, then both the adapter and the indicator are
                    // notified so the tabs are rebuilt.
                    mTabPageIndicatorAdapter.setTitles(resp_NewsTitle.data);
                    mTabPageIndicatorAdapter.notifyDataSetChanged();
                    mTbIndicator.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Count and tab names come from mTitles and fragments come by index from the shared list, so
     * index i of each must refer to the same column; newsTitleDetails adds one fragment per title
     * before setting the titles.
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        private List<Fragment> mFragmentTab;
        private List<Resp_NewsTitle.NewsTitle> mTitles;

        public TabPageIndicatorAdapter(FragmentManager fm,
                                       List<Fragment> mFragmentTab) {
            super(fm);
            this.mFragmentTab = mFragmentTab;
        }

        public List<Resp_NewsTitle.NewsTitle> getTitles() {
            return mTitles;
        }

        public void setTitles(List<Resp_NewsTitle.NewsTitle> mTitles) {
            this.mTitles = mTitles;
        }

        @Override
        public Fragment getItem(int position) {
            // The id and name are written each time the pager asks for this item, which happens
            // before the child's first request reads getNews_id.
            Fragment fragment = mFragmentTab.get(position);
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).setNews_id(mTitles.get(position).id);
                ((BaseFragment) fragment).setNews_title(mTitles
                        .get(position).name);
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns null when there are no titles; the modulo keeps the index inside the list.
            return mTitles == null ? null : mTitles.get(position % mTitles.size()).name;
        }

        @Override
        public int getCount() {
            return mTitles == null ? 0 : mTitles.size();
        }
    }

    /*****************************************
     * Handler网络请求
     ******************************************/
    private HttpHandler mHttpHandler = new HttpHandler(this);

    /**
     * Holds the fragment weakly and handles only TYPE_NEWS_TITLE; when the fragment has been
     * collected, the message is dropped.
     */
    public static class HttpHandler extends Handler {
        private WeakReference<NewsFragment> actRef;

        public HttpHandler(NewsFragment activity) {
            actRef = new WeakReference<NewsFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewsFragment activity = actRef.get();
            if (activity != null)
                switch (msg.what) {
                // 新闻栏目标题
                    case Constant.TYPE_NEWS_TITLE:
                        activity.newsTitleDetails(msg.obj);
                        break;

                    default:
                        break;
                }
        }
    }

}
