/*
 * Shows a paged, pull-to-refresh list of products fetched from the server and lets a button in
 * each row send a collect-or-cancel request for one product. Requests go out through
 * HttpRequestService with a login token read from ACache, and both response kinds come back to the
 * shared HttpHandler, which routes them by message type to the two result methods. mCurrentPage
 * counts pages appended so far; every full reload clears the list, resets it to zero and asks for
 * page one, while pull-up asks for the next page. Tapping a row opens the product detail activity
 * with that row's data.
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
import com.zalmelia.fms.activity.ProductListItemActivity;
import com.zalmelia.fms.adapter.ProductListAdapter;
import com.zalmelia.fms.base.BaseFragment;
import com.zalmelia.fms.entity.req.Req_CollectionOrCancel;
import com.zalmelia.fms.entity.req.Req_ProductRecoList;
import com.zalmelia.fms.entity.resp.Resp_CollectionOrCancel;
import com.zalmelia.fms.entity.resp.Resp_Login;
import com.zalmelia.fms.entity.resp.Resp_ProductListData;
import com.zalmelia.fms.entity.resp.Resp_ProductRecoList;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.service.HttpRequestService;
import com.zalmelia.fms.utils.ACache;
import com.zalmelia.fms.utils.IListener;
import com.zalmelia.fms.utils.ListenerManager;
import com.zalmelia.fms.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 产品列表
 * 
 *
 */
public class ProductListFragment extends BaseFragment implements IListener {

	/*
	 * PRODUCT_SEND_BROADCAST认购或者取消认购后，发送一个广播，
	 */
	public static final String PRODUCT_SEND_BROADCAST = "product_send_broadcast";
	/**
	 * Intent extra key under which the tapped row's data is passed to the detail activity.
	 */
	public static final String PRODUCT_LIST_FRAGMENT_ITEM_DATA = "product_list_item_data";
	private List<Resp_ProductListData> mProductRecoLists;
	@ViewInject(R.id.product_list_fragment_adapter_lv_team)
	private PullToRefreshListView mPlProduct;
	private ProductListAdapter mProductListAdapter;
	private ACache mACache;
	@ViewInject(R.id.product_list_fragment_tv_noproduct)
	private TextView mTvNoProduct;
	/**
	 * Created in the constructor rather than with the view, so it exists before any request is
	 * sent; the no-argument Handler binds to the looper of the thread that constructs the
	 * fragment.
	 */
	private HttpHandler mHttpHandler;
	private final int NO_PAGE_INDEX = 0;
	private int mCurrentPage = NO_PAGE_INDEX;
	/*
	 * 默认焦点不在此处，当点击登录或者在这个界面并且是登录的时候才请求
	 */
	private boolean init;

	public ProductListFragment() {
		super();
		mHttpHandler = new HttpHandler(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.product_list_fragment, container,
				false);
		ViewUtils.inject(this, view);
		initView();
		ListenerManager.getInstance().registerListtener(this);
		mACache = ACache.get(getActivity());
		init = true;

		return view;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ListenerManager.getInstance().unregisterListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every return to the foreground discards what was shown and reloads from page one.
		mProductRecoLists.clear();
		mProductListAdapter.notifyDataSetChanged();
		mCurrentPage = NO_PAGE_INDEX;
		ProductListRequestMethod();
	}

	private void initView() {

		mProductRecoLists = new ArrayList<Resp_ProductListData>();
		mProductListAdapter = new ProductListAdapter(
				getActivity(),
				mProductRecoLists,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mProductRecoLists.clear();
						mProductListAdapter.notifyDataSetChanged();
						mCurrentPage = NO_PAGE_INDEX;
						// The list is emptied before the collect request because the response
						// handler always reloads page one; the row's tag carries the product id
						// and must be non-null.
						collectionOrCancelMethond(v.getTag().toString());
					}
				});
		mPlProduct.setAdapter(mProductListAdapter);
		mPlProduct.setMode(PullToRefreshBase.Mode.BOTH);
		mPlProduct.setOnRefreshListener(new RefreshListener());
	}

	private void collectionOrCancelMethond(String id) {
		String mToken = null;
		/*
		 * token为空，登陆了没回空
		 */
		if (mACache.getAsObject(Constant.KEY_MY_DATA) != null) {
			// Reached only when a login object is cached; without one the token stays null and the
			// request goes out without it.
			mToken = ((Resp_Login.Login) mACache
					.getAsObject(Constant.KEY_MY_DATA)).token;
		}
		Req_CollectionOrCancel req_CollectionOrCancel = new Req_CollectionOrCancel();
		req_CollectionOrCancel.v = Constant.FMS_VERSION;
		req_CollectionOrCancel.token = mToken;
		req_CollectionOrCancel.Id = id;
		req_CollectionOrCancel.sign = "";
		req_CollectionOrCancel.timeToken = "";
		HttpRequestService.getInstance().doRequestAsync(getActivity(),
				req_CollectionOrCancel, mHttpHandler);

	}

	private void collectionOrCancelDetails(Object obj) {
		Resp_CollectionOrCancel resp_CollectionOrCancel = (Resp_CollectionOrCancel) obj;
		// Only these two response codes trigger the broadcast and the toast with the server's
		// message; any other code shows nothing.
		if (resp_CollectionOrCancel.code == 10068 || resp_CollectionOrCancel.code == 10069) {
			ListenerManager.getInstance().sendBroadCast(
					ProductListFragment.PRODUCT_SEND_BROADCAST);
			ToastUtil.show(getActivity(), resp_CollectionOrCancel.msg);
		}
		// 收藏前已清空列表，任何结果都重新加载
		ProductListRequestMethod();
	}

	@Override
	public void notifyAllActivity(String value) {
		if(value!=null&&value.equals("home_product_send_broadcast")){
			mProductRecoLists.clear();
			mProductListAdapter.notifyDataSetChanged();
			mCurrentPage = NO_PAGE_INDEX;
			ProductListRequestMethod();
		}
		
	}
	private void ProductListRequestMethod() {
		String mToken = null;
		/*
		 * token为空，登陆了没回空
		 */
		if (mACache.getAsObject(Constant.KEY_MY_DATA) != null) {
			mToken = ((Resp_Login.Login) mACache
					.getAsObject(Constant.KEY_MY_DATA)).token;
		}
		Req_ProductRecoList req_ProductRecoList = new Req_ProductRecoList();
		req_ProductRecoList.v = Constant.FMS_VERSION;
		req_ProductRecoList.token = mToken;
		// Server pages are 1-based: after two non-empty pages mCurrentPage is 2, so the next
		// request asks for page "3" with 10 rows.
		req_ProductRecoList.currentPage = String.valueOf(mCurrentPage + 1);
		req_ProductRecoList.showCount = "10";
		req_ProductRecoList.timeToken = "";
		req_ProductRecoList.sign = "";
		HttpRequestService.getInstance().doRequestAsync(getActivity(),
				req_ProductRecoList, mHttpHandler);

	}

	private void productRecolistDetails(Object obj) {

		// Stops the refresh indicator first, so it ends whatever the response holds.
		mPlProduct.onRefreshComplete();
		Resp_ProductRecoList resp_ProductRecoList = (Resp_ProductRecoList) obj;
		if (resp_ProductRecoList.data == null) {
			mProductListAdapter.notifyDataSetChanged();
			// The empty-list text appears only when the server reports page "1" with no data; a
			// null result on a later page leaves the list as it is.
			if (resp_ProductRecoList.currentPage != null
					&& resp_ProductRecoList.currentPage.equals("1")) {
				// 第一页没有数据显示背景图
				mTvNoProduct.setVisibility(View.VISIBLE);
			}
		} else {
			if (resp_ProductRecoList.data != null && resp_ProductRecoList.isSuccess()) {
				if (resp_ProductRecoList.data.size() != 0) {
					mTvNoProduct.setVisibility(View.GONE);
					// The page counter advances only on a successful, non-empty page, so after an
					// empty page the next pull-up asks for the same page again.
					mCurrentPage++;
					mProductRecoLists.addAll(resp_ProductRecoList.data);
					mProductListAdapter.notifyDataSetChanged();

				}

			}else{
				ToastUtil.show(getActivity(), "暂无数据");
			}
		}

	}

	@Override
	public void onFragmentShow() {

	}

	private void getDataProductList() {
		// Consumes the flag set in onCreateView, so this request is made at most once per created
		// view.
		if (init) {
			init = false;
			ProductListRequestMethod();
		}
	}

	@Override
	public void onFragmentHide() {

	}
	
	@OnItemClick(R.id.product_list_fragment_adapter_lv_team)
	public void ProductItemClickMethod(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent();
		intent.setClass(getActivity().getApplicationContext(),
				ProductListItemActivity.class);
		intent.putExtra(PRODUCT_LIST_FRAGMENT_ITEM_DATA,
				mProductRecoLists.get(position - 1));
		startActivity(intent);
	}

	public class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {

			mCurrentPage = NO_PAGE_INDEX;
			mProductRecoLists.clear();
			mProductListAdapter.notifyDataSetChanged();
			ProductListRequestMethod();

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			ProductListRequestMethod();

		}

	}

	public static class HttpHandler extends Handler {
		/**
		 * Held weakly so a pending response does not keep the fragment alive; if the fragment has
		 * been collected, the message is dropped.
		 */
		private WeakReference<ProductListFragment> actRef;

		public HttpHandler(ProductListFragment activity) {
			actRef = new WeakReference<ProductListFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ProductListFragment activity = actRef.get();
			if (activity != null) {

				switch (msg.what) {
				case Constant.TYPE_COLLECTION_OR_CANCEL:
					activity.collectionOrCancelDetails(msg.obj);
					break;
				case Constant.TYPE_PRODUCT_RECOLIST:
					activity.productRecolistDetails(msg.obj);
					break;
				default:
					break;
				}

			}

		}

	}

}
