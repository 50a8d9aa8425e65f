/*
 * Shows a paged, pull-to-refresh list of products titled "我的收藏", fetched ten at a time with
 * Req_ShouChangList. An adapter button can also send Req_CollectionOrCancel for one product id.
 * Both requests go out through HttpRequestService with the cached login token and come back on
 * mHttpHandler, which routes each reply by msg.what to shouChangDetails or
 * collectionOrCancelDetails. These paths share mCurrentPage, mProductRecoLists and the adapter:
 * every request asks for page mCurrentPage + 1, and only a successful page with rows advances the
 * counter and appends them. Pull-down and the adapter button both clear the rows and restart from
 * page 1.
 */
package com.zalmelia.fms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.zalmelia.fms.R;
import com.zalmelia.fms.adapter.ProductListAdapter;
import com.zalmelia.fms.base.BaseActivity;
import com.zalmelia.fms.entity.req.Req_CollectionOrCancel;
import com.zalmelia.fms.entity.req.Req_ShouChangList;
import com.zalmelia.fms.entity.resp.Resp_CollectionOrCancel;
import com.zalmelia.fms.entity.resp.Resp_Login;
import com.zalmelia.fms.entity.resp.Resp_ProductListData;
import com.zalmelia.fms.entity.resp.Resp_ShouChangList;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.service.HttpRequestService;
import com.zalmelia.fms.utils.ACache;
import com.zalmelia.fms.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyShouChangActivity extends BaseActivity {
    /**
     * Adapter over mProductRecoLists; rows change only by mutating that list and then calling
     * notifyDataSetChanged.
     */
    private ProductListAdapter mProductListAdapter;
    /**
     * Rows of every page loaded since the last reset, in arrival order; item clicks index into it.
     */
    private List<Resp_ProductListData> mProductRecoLists;
    @ViewInject(R.id.actionbar_return)
    private ImageView mImBack;
    @ViewInject(R.id.actionbar_title)
    private TextView mTvTitle;
    @ViewInject(R.id.shou_chang_activity_lv_product)
    private PullToRefreshListView mLvProduct;
    @ViewInject(R.id.shou_chang_activity_tv_noproduct)
    private TextView mTvNoProduct;
    /**
     * Holds the login object under Constant.KEY_MY_DATA; when none is cached, requests still go
     * out with a null token.
     */
    private ACache mACache;
    /**
     * Created with the field initializers, so it exists before onCreate sends the first request.
     */
    private HttpHandler mHttpHandler = new HttpHandler(this);
    private final int NO_PAGE_INDEX = 0;
    /**
     * Number of pages loaded so far; 0 means none, so the next request asks for page 1.
     */
    private int mCurrentPage = NO_PAGE_INDEX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shou_chang_activity);
        ViewUtils.inject(this);
        mACache = ACache.get(this);
        initView();
    }

    private void initView() {
        mTvTitle.setText("我的收藏");
        // The reply comes back through mHttpHandler, and shouChangDetails then uses the list and
        // adapter built below, so they must exist by the time it is handled.
        shouChangMethod();
        mProductRecoLists = new ArrayList<>();
        mProductListAdapter = new ProductListAdapter(this, mProductRecoLists, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a String tag is taken as a product id; clicks carrying any other tag are
                // ignored.
                if (v.getTag() instanceof String) {
                    // The rows and page counter are reset here so that the list reloaded after the
                    // reply starts again from page 1.
                    mProductRecoLists.clear();
                    mProductListAdapter.notifyDataSetChanged();
                    mCurrentPage = NO_PAGE_INDEX;
                    collectionOrCancelMethond(v.getTag().toString());
                }
            }
        });
        mLvProduct.setAdapter(mProductListAdapter);
        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page; RefreshListener handles both.
        mLvProduct.setMode(PullToRefreshBase.Mode.BOTH);
        mLvProduct.setOnRefreshListener(new RefreshListener());
    }

    private void collectionOrCancelMethond(String id) {
        String str_token = null;
        Resp_Login.Login object = (Resp_Login.Login) mACache.getAsObject(Constant.KEY_MY_DATA);
        if (object != null) {
            str_token = object.token;
        }

        Req_CollectionOrCancel reqCollectionOrCancel = new Req_CollectionOrCancel();
        reqCollectionOrCancel.v = Constant.FMS_VERSION;
        reqCollectionOrCancel.token = str_token;
        reqCollectionOrCancel.Id = id;
        reqCollectionOrCancel.sign = "";
        reqCollectionOrCancel.timeToken = "";

        HttpRequestService.getInstance().doRequestAsync(this, reqCollectionOrCancel, mHttpHandler);
    }

    private void collectionOrCancelDetails(Object mObject) {
        Resp_CollectionOrCancel mResp = (Resp_CollectionOrCancel) mObject;
        // Either branch requests the current page again, which is page 1 after the reset done by
        // the adapter button, and shows the server's message.
        if (mResp.code == 10068) {
            shouChangMethod();
            ToastUtil.show(this, mResp.msg);
        } else {
            shouChangMethod();
            ToastUtil.show(this, mResp.msg);
        }

    }

    public void shouChangMethod() {
        String str_token = null;

        Resp_Login.Login object = (Resp_Login.Login) mACache.getAsObject(Constant.KEY_MY_DATA);
        if (object != null) {
            str_token = object.token;
        }

        Req_ShouChangList reqShouChangList = new Req_ShouChangList();
        reqShouChangList.v = Constant.FMS_VERSION;
        reqShouChangList.token = str_token;
        // Server pages are one-based: with two pages loaded mCurrentPage is 2 and this asks for
        // page "3"; after a reset it asks for "1".
        reqShouChangList.currentPage = String.valueOf(mCurrentPage + 1);
        // Page size is fixed at ten rows per request.
        reqShouChangList.showCount = "10";
        reqShouChangList.timeToken = "";
        reqShouChangList.sign = "";

        HttpRequestService.getInstance().doRequestAsync(this, reqShouChangList, mHttpHandler);
    }

    private void shouChangDetails(Object mObject) {
        // Stops the refresh indicator on every reply, failures included, so the pull gesture is
        // always released.
        mLvProduct.onRefreshComplete();
        Resp_ShouChangList mResp = (Resp_ShouChangList) mObject;
        if (mResp.data == null) {
            mProductListAdapter.notifyDataSetChanged();
            // The empty-state text appears only when the server reports page "1" with no data, so
            // an empty later page leaves the earlier rows on screen.
            if (mResp.currentPage != null && mResp.currentPage.equals("1")) {
                mTvNoProduct.setVisibility(View.VISIBLE);
            }
        } else if (mResp.data != null && mResp.isSuccess()) {
            // A successful but empty page changes nothing: the counter is not advanced, so the
            // next pull-up asks for the same page again.
            if (mResp.data.size() != 0) {
                mTvNoProduct.setVisibility(View.GONE);
                // Advanced only here, after a page with rows arrives, so a failed request can
                // simply be repeated.
                mCurrentPage++;
                mProductRecoLists.addAll(mResp.data);
                mProductListAdapter.notifyDataSetChanged();
            }

        } else {
            ToastUtil.show(this, "暂无数据");
        }
    }

    @OnClick(R.id.actionbar_return)
    public void ClickMethod(View v) {
        Intent mIntent = new Intent();
        switch (v.getId()) {
            case R.id.actionbar_return:
                finish();
                break;
        }
    }

    @OnItemClick(R.id.shou_chang_activity_lv_product)
    public void ProductItemClickMethod(AdapterView<?> parent, View view, int position, long id) {
        Intent mIntent = new Intent();
        // Passes the selected row under "product_list_item_data"; putExtra accepts it only because
        // the row type is serializable or parcelable.
        mIntent.setClass(this, ProductListItemActivity.class);
        // the pull-to-refresh header occupies the first list position
        mIntent.putExtra("product_list_item_data", mProductRecoLists.get(position - 1));
        startActivity(mIntent);
    }

    /**
     * Static and holding a weak reference, so a reply arriving after the activity is gone does not
     * keep it alive; such replies are dropped.
     */
    public static class HttpHandler extends Handler {
        private WeakReference<MyShouChangActivity> actRef;

        public HttpHandler(MyShouChangActivity act) {
            actRef = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyShouChangActivity activity = actRef.get();
            if (activity != null) {
                // Message codes other than the two below fall through without effect.
                switch (msg.what) {
                    case Constant.TYPE_SHOU_CHANG_LIST:
                        activity.shouChangDetails(msg.obj);
                        break;
                    case Constant.TYPE_COLLECTION_OR_CANCEL:
                        activity.collectionOrCancelDetails(msg.obj);
                        break;
                }
            }
        }

    }

    /**
     * Non-static so it can reset the activity's page counter and list directly.
     */
    public class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Resets before requesting, so the reply is appended to an empty list as page 1.
            mCurrentPage = NO_PAGE_INDEX;
            mProductRecoLists.clear();
            mProductListAdapter.notifyDataSetChanged();
            shouChangMethod();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Keeps mCurrentPage, so this requests the page after the last one that returned rows.
            shouChangMethod();
        }

    }
}
