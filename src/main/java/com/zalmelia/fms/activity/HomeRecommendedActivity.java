/*
 * Shows a paged list of recommended products with pull-down reload and pull-up paging, and lets
 * each row toggle a collection. Requests go out through HttpRequestService with mHttpHandler as
 * the reply target. The handler routes each reply by msg.what to recommendedProductsDetails or
 * collectionOrCancelDetails on the activity. mCurrentPage counts the pages already loaded and
 * mProductRecoLists holds their rows. Every full reload clears both before asking again for page
 * 1, and after a collection toggle the list is reloaded instead of being patched in place.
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
import com.zalmelia.fms.adapter.RecommendedListAdapter;
import com.zalmelia.fms.base.BaseActivity;
import com.zalmelia.fms.entity.req.Req_CollectionOrCancel;
import com.zalmelia.fms.entity.req.Req_RecommendedProducts;
import com.zalmelia.fms.entity.resp.Resp_CollectionOrCancel;
import com.zalmelia.fms.entity.resp.Resp_Login;
import com.zalmelia.fms.entity.resp.Resp_ProductListData;
import com.zalmelia.fms.entity.resp.Resp_RecommendedProduct;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.service.HttpRequestService;
import com.zalmelia.fms.utils.ACache;
import com.zalmelia.fms.utils.IListener;
import com.zalmelia.fms.utils.ListenerManager;
import com.zalmelia.fms.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomeRecommendedActivity extends BaseActivity implements IListener {

    @ViewInject(R.id.recommended_activity_layout_PullToRefreshListView)
    private PullToRefreshListView mPTRefreshRecommended;
    @ViewInject(R.id.actionbar_return)
    private ImageView mImBack;
    @ViewInject(R.id.actionbar_title)
    private TextView mTvTitle;
    @ViewInject(R.id.recommended_activity_tv_noproduct)
    private TextView mTvNoProduct;
    /**
     * mCurrentPage counts the pages that came back with rows, so 0 means none are loaded yet; each
     * request asks for mCurrentPage+1.
     */
    private final int NO_PAGE_INDEX = 0;
    private int mCurrentPage = NO_PAGE_INDEX;
    private List<Resp_ProductListData> mProductRecoLists;
    private RecommendedListAdapter mRecommendedListAdapter;
    private ACache mACache;
    /**
     * Created together with the activity, so replies are handled on the thread that constructs it.
     * It holds the activity only weakly.
     */
    private HttpHandler mHttpHandler = new HttpHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommended_activity);
        // Injection fills the @ViewInject fields, so it must run before initView touches any of
        // them.
        ViewUtils.inject(this);
        // Registration is undone in onDestroy; the two calls must stay paired.
        ListenerManager.getInstance().registerListtener(this);
        mACache = ACache.get(this);
        initView();
    }

    private void initView() {
        mTvTitle.setText("推荐产品");
        mProductRecoLists = new ArrayList<Resp_ProductListData>();
        // Before a toggle, the list and page counter are reset. The reload that follows the
        // response then starts from page 1 instead of appending duplicates.
        mRecommendedListAdapter = new RecommendedListAdapter(this, mProductRecoLists, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProductRecoLists.clear();
                mRecommendedListAdapter.notifyDataSetChanged();
                mCurrentPage = NO_PAGE_INDEX;
                collectionOrCancelMethond(v.getTag().toString());
            }
        });
        mPTRefreshRecommended.setAdapter(mRecommendedListAdapter);
        // BOTH enables the two gestures handled by RefreshListener: pull down to reload, and pull
        // up for the next page.
        mPTRefreshRecommended.setMode(PullToRefreshBase.Mode.BOTH);
        mPTRefreshRecommended.setOnRefreshListener(new RefreshListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen discards loaded pages and requests page 1 again, so the first
        // load also happens here rather than in onCreate.
        mProductRecoLists.clear();
        mRecommendedListAdapter.notifyDataSetChanged();
        mCurrentPage = NO_PAGE_INDEX;
        recommendedProductMethod();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ListenerManager.getInstance().unregisterListener(this);
    }

    @Override
    public void notifyAllActivity(String str) {

    }

    @OnClick({R.id.actionbar_return})
    public void ClickMethod(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.actionbar_return:
                finish();
                break;
        }
    }


    /**
     * Static and holding the activity weakly, so queued replies do not keep a finished activity
     * alive; a reply that arrives after the activity is collected is dropped. Message types other
     * than the two below are ignored.
     */
    public static class HttpHandler extends Handler {
        private WeakReference<HomeRecommendedActivity> actRef;

        public HttpHandler(HomeRecommendedActivity context) {
            super();
            actRef = new WeakReference<HomeRecommendedActivity>(context);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeRecommendedActivity act = actRef.get();
            if (act != null) {
                switch (msg.what) {
                    case Constant.TYPE_RECOMMENDED_PRODUCTS:
                        act.recommendedProductsDetails(msg.obj);
                        break;
                    case Constant.TYPE_COLLECTION_OR_CANCEL:
                        act.collectionOrCancelDetails(msg.obj);
                        break;
                }
            }
        }
    }

    public class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            mCurrentPage = NO_PAGE_INDEX;
            mProductRecoLists.clear();
            mRecommendedListAdapter.notifyDataSetChanged();
            recommendedProductMethod();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Requests the page after the last one that returned rows. If the last reply was
            // empty, the same page is asked for again.
            recommendedProductMethod();
        }
    }

    @OnItemClick(R.id.recommended_activity_layout_PullToRefreshListView)
    public void ProductItemClickMethod(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this, ProductListItemActivity.class);
        // The data index is position minus one, so a tap at position 1 opens the first entry of
        // mProductRecoLists.
        intent.putExtra("product_list_item_data", mProductRecoLists.get(position - 1));
        startActivity(intent);
    }

    /**
     * Id comes from the tapped view's tag. The token is read from the cached login data; it stays
     * null when none is cached, and the request is still sent.
     */
    private void collectionOrCancelMethond(String Id) {
        String token = null;
        if (mACache.getAsObject(Constant.KEY_MY_DATA) != null) {
            token = ((Resp_Login.Login) mACache.getAsObject(Constant.KEY_MY_DATA)).token;
        }
        Req_CollectionOrCancel mCollectionOrCancel = new Req_CollectionOrCancel();
        mCollectionOrCancel.v = Constant.FMS_VERSION;
        mCollectionOrCancel.token = token;
        mCollectionOrCancel.Id = Id;
        mCollectionOrCancel.sign = "";
        mCollectionOrCancel.timeToken = "";
        HttpRequestService.getInstance().doRequestAsync(this, mCollectionOrCancel, mHttpHandler);
    }

    private void collectionOrCancelDetails(Object object) {
        Resp_CollectionOrCancel mCollectionOrCancel = (Resp_CollectionOrCancel) object;
        // Only these two response codes trigger the broadcast and the toast. Any other code gets
        // no feedback; the list emptied before the toggle is reloaded on every reply.
        if (mCollectionOrCancel.code == 10068 || mCollectionOrCancel.code == 10069) {
            ListenerManager.getInstance().sendBroadCast("product_send_broadcast");
            ToastUtil.show(this, mCollectionOrCancel.msg);
        }
        // Reloads from mCurrentPage+1, which the click listener reset to page 1 before the toggle
        // was sent.
        recommendedProductMethod();
    }

    /**
     * 请求推荐产品列表
     */
    private void recommendedProductMethod() {
        String token = null;
        if (mACache.getAsObject(Constant.KEY_MY_DATA) != null) {
            token = ((Resp_Login.Login) mACache.getAsObject(Constant.KEY_MY_DATA)).token;
        }
        Req_RecommendedProducts mRecommendedProducts = new Req_RecommendedProducts();
        mRecommendedProducts.v = Constant.FMS_VERSION;
        mRecommendedProducts.token = token;
        // Example: after a reset mCurrentPage is 0, so "1" is sent. Once page 1 returns rows the
        // counter becomes 1, and the next pull-up sends "2". Each page asks for 10 rows.
        mRecommendedProducts.currentPage = String.valueOf(mCurrentPage+1);
        mRecommendedProducts.showCount = "10";
        mRecommendedProducts.timeToken = "";
        mRecommendedProducts.sign = "";
        HttpRequestService.getInstance().doRequestAsync(this, mRecommendedProducts, mHttpHandler);
    }

    private void recommendedProductsDetails(Object object) {
        // Stops the refresh indicator first, whatever the reply holds.
        mPTRefreshRecommended.onRefreshComplete();
        Resp_RecommendedProduct mRecommendedProduct = (Resp_RecommendedProduct) object;
        // A null data list leaves mCurrentPage unchanged, so the next pull-up asks for the same
        // page.
        if (mRecommendedProduct.data == null) {
            mRecommendedListAdapter.notifyDataSetChanged();
            // The empty-state label is shown only when the server reports the empty result as page
            // 1. A later page with rows hides it again.
            if (mRecommendedProduct.currentPage != null && mRecommendedProduct.currentPage.equals("1")) {
                mTvNoProduct.setVisibility(View.VISIBLE);
            }
        } else if (mRecommendedProduct.data != null && mRecommendedProduct.isSuccess()) {
            // An empty but successful page changes nothing: no rows are added and the page counter
            // does not advance.
            if (mRecommendedProduct.data.size() != 0) {
                mTvNoProduct.setVisibility(View.GONE);
                // The counter advances only when rows arrive, which keeps the next requested page
                // in step with what is shown.
                mCurrentPage++;
                mProductRecoLists.addAll(mRecommendedProduct.data);
                mRecommendedListAdapter.notifyDataSetChanged();
            }
        }else {
            // Reached when data is present but isSuccess() is false; the rows are not added.
            ToastUtil.show(this, "暂无数据");
        }
    }
}
