/*
 * Shows one news column as a pull-to-refresh list loaded ten items per request. The parent sets
 * the column id and title through BaseFragment. The first page is fetched the first time
 * onFragmentShow runs after the view is created; pulling up fetches the next page, and pulling
 * down clears the list and starts again. Responses return through HttpHandler to
 * companyNewsDetails, which appends the items and advances mCurrentPage only for a non-empty
 * successful page.
 */
package com.zalmelia.fms.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.zalmelia.fms.R;
import com.zalmelia.fms.activity.NewsItemActivity;
import com.zalmelia.fms.adapter.NewsAdapter;
import com.zalmelia.fms.base.BaseFragment;
import com.zalmelia.fms.entity.req.Req_News;
import com.zalmelia.fms.entity.resp.Resp_News;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.service.HttpRequestService;
import com.zalmelia.fms.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻页面 listview切换部分
 */
public class NewsCompanyFragment extends BaseFragment {

    @ViewInject(R.id.news_fragment_lv)
    private PullToRefreshListView mPlCompayn;

    @ViewInject(R.id.news_listview_tv_noproduct)
    private TextView mTvNoProduct;

    private List<Resp_News.News> mNewsCompanyList;

    private NewsAdapter mNewsAdapter;

    public NewsCompanyFragment() {
        // mCurrentPage counts the pages already loaded; 0 means none, so the next request asks for
        // page 1.
        mCurrentPage = NO_PAGE_INDEX;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_listview, container, false);
        ViewUtils.inject(this, view);
        // Set on every view creation, so the next onFragmentShow loads once for this view.
        init = true;
        initView();
        return view;
    }

    @Override
    public void onFragmentShow() {
        getDataCompany();
    }

    private boolean init;

    /**
     * Loads the first page once after the view is created
     */
    private void getDataCompany() {
        // Later shows do nothing; after the first load, only a pull refreshes the list.
        if (init) {
            init = false;
            companyNewsRequestMethod();
        }
    }

    private void initView() {
        mNewsCompanyList = new ArrayList<Resp_News.News>();
        mNewsAdapter = new NewsAdapter(getActivity(), mNewsCompanyList);
        mPlCompayn.setAdapter(mNewsAdapter);
        // BOTH turns on both pull-down and pull-up, which RefreshListener receives.
        mPlCompayn.setMode(PullToRefreshBase.Mode.BOTH);
        mPlCompayn.setOnRefreshListener(new RefreshListener());

    }

    /**
     * Requests the page after the current one
     */
    private void companyNewsRequestMethod() {
        Req_News req_News = new Req_News();
        req_News.v = Constant.FMS_VERSION;
        req_News.Id = getNews_id();
        // For example, after two pages mCurrentPage is 2, so "3" is requested.
        req_News.currentPage = String.valueOf(mCurrentPage + 1);
        req_News.showCount = "10";
        req_News.timeToken = "";
        HttpRequestService.getInstance().doRequestAsync(getActivity(),
                req_News, mHttpHandler);
    }

    final private int NO_PAGE_INDEX = 0;
    /**
     * Current page
     */
    private int mCurrentPage = NO_PAGE_INDEX;

    /**
     * Show new content
     */
    private void companyNewsDetails(Object obj) {
        // The spinner is stopped first so it ends even when a check below returns early.
        mPlCompayn.onRefreshComplete();
        int mTotalPageNow;
        int mCurrentPageNow;
        Resp_News resp_News = (Resp_News) obj;
        if (resp_News.totalPage != null) {
            mTotalPageNow = Integer.parseInt(resp_News.totalPage);
            mCurrentPageNow = Integer.parseInt(resp_News.currentPage);
            // A total of 0 pages shows the empty-column text and appends nothing.
            if (mTotalPageNow == NO_PAGE_INDEX) {
                mTvNoProduct.setVisibility(View.VISIBLE);
                return;
            }
            // For example, with totalPage 3 and currentPage 4 echoed back, a toast says loading is
            // finished and mCurrentPage stays at 3, so the next pull-up asks for page 4 again.
            if (mCurrentPageNow > mTotalPageNow) {
                ToastUtil.show(getActivity(), "数据加载完毕");
                return;
            }
        }
        if (resp_News.data != null) {
            if (resp_News.isSuccess()) {
                // An empty page leaves the counter unchanged.
                if (resp_News.data.size() != 0) {
                    mCurrentPage++;
                    mNewsCompanyList.addAll(resp_News.data);
                    mNewsAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    public void onFragmentHide() {
    }

    /**
     * List positions are one more than indexes in mNewsCompanyList because the refresh header sits
     * at position 0; hence position - 1.
     */
    @OnItemClick(R.id.news_fragment_lv)
    public void ProductItemClickMethod(AdapterView<?> parent, View view,
                                       int position, long id) {
        Intent intent = new Intent();
        intent.setClass(getActivity().getApplicationContext(),
                NewsItemActivity.class);
        intent.putExtra(NewsCompanyFragment.NEWS_COMPANY_DATA,
                mNewsCompanyList.get(position - 1));
        intent.putExtra(NewsCompanyFragment.NEWS_COMPANY_TITLE,
                getNews_title());
        startActivity(intent);
    }

    /**
     * Public keys, so the receiving activity reads the extras under the same names.
     */
    final static public String NEWS_COMPANY_TITLE = "companyListTitle";
    final static public String NEWS_COMPANY_DATA = "companyListData";

    public class RefreshListener implements
            PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<ListView> refreshView) {
            // Resetting before the request makes it ask for page 1, and clearing the list stops
            // old rows from mixing with the new ones.
            mCurrentPage = NO_PAGE_INDEX;
            mNewsCompanyList.clear();
            mNewsAdapter.notifyDataSetChanged();
            companyNewsRequestMethod();

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            companyNewsRequestMethod();
        }

    }

    /*****************************************
     * Handler网络请求
     ******************************************/
    private HttpHandler mHttpHandler = new HttpHandler(this);

    /**
     * Holds the fragment weakly and handles only TYPE_NEWS_COMPANY; a message that arrives after
     * the fragment is collected is dropped.
     */
    public static class HttpHandler extends Handler {
        private WeakReference<NewsCompanyFragment> actRef;

        public HttpHandler(NewsCompanyFragment activity) {
            actRef = new WeakReference<NewsCompanyFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewsCompanyFragment activity = actRef.get();
            if (activity != null)
                switch (msg.what) {
                // 新闻列表
                    case Constant.TYPE_NEWS_COMPANY:
                        activity.companyNewsDetails(msg.obj);
                        break;

                    default:
                        break;
                }
        }
    }

}
