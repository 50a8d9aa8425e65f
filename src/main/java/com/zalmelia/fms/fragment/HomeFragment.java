/*
 * Home tab that shows the company name, a banner pager, a recommended product list and a tab pager
 * of company columns. On creation it shows the cached home data if there is any, otherwise it
 * sends a request. The reply arrives on HttpHandler, is cached under KEY_HOME_DATA and is passed
 * to showHomeData, which refills the lists the adapters already hold. Registration clears that
 * cache entry, so the next creation of this fragment fetches again.
 */
package com.zalmelia.fms.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.TabPageIndicator;
import com.zalmelia.fms.R;
import com.zalmelia.fms.activity.HomeRecommendedActivity;
import com.zalmelia.fms.activity.ProductListItemActivity;
import com.zalmelia.fms.adapter.RecommendedAdapter;
import com.zalmelia.fms.base.BaseFragment;
import com.zalmelia.fms.entity.req.Req_HomePage;
import com.zalmelia.fms.entity.resp.Resp_HomePage;
import com.zalmelia.fms.entity.resp.Resp_Login;
import com.zalmelia.fms.entity.resp.Resp_ProductListData;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.service.HttpRequestService;
import com.zalmelia.fms.utils.ACache;
import com.zalmelia.fms.utils.ToastUtil;
import com.zalmelia.fms.view.ListViewForScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @类说明 首页：公司名称、轮播图、推荐产品、首页栏目
 *
 */
public class HomeFragment extends BaseFragment {

	@ViewInject(R.id.actionbar_return)
	private ImageView mImBack;
	// ActionBar的标题（公司名称）
	@ViewInject(R.id.actionbar_title)
	private TextView mTvTitle;
	// 轮播图
	@ViewInject(R.id.home_fragment_vp_banner)
	private ViewPager mVpBanner;
	// 推荐产品列表
	@ViewInject(R.id.home_fragment_lv_product)
	private ListViewForScrollView mLvProduct;
	// 栏目ViewPager
	@ViewInject(R.id.home_fragment_vp_pager)
	private ViewPager mVpPager;
	// 栏目TabPageIndicator
	@ViewInject(R.id.home_fragment_tb_indicator)
	private TabPageIndicator mTbIndicator;

	/**
	 * The same list object is given to RecommendedAdapter and read by ProductItemClickMethod, so
	 * it is refilled in place rather than replaced.
	 */
	private List<Resp_ProductListData> mProductList;
	private RecommendedAdapter mRecommendedAdapter;
	// 栏目
	private List<Resp_HomePage.Data.Column> mColumns;
	private TabPageIndicatorAdapter mTabPageIndicatorAdapter;
	private ACache mACache;
	private HttpHandler mHttpHandler = new HttpHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflater is cloned with the StyledIndicators theme, so the views from this layout,
		// including the TabPageIndicator, pick up that theme.
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity().getApplicationContext(),
				R.style.StyledIndicators);
		View view = inflater.cloneInContext(contextThemeWrapper).inflate(R.layout.home_fragment, container, false);

		ViewUtils.inject(this, view);
		mACache = ACache.get(getActivity());
		initView();
		// 有缓存时显示缓存，否则请求首页数据
		Resp_HomePage.Data data = (Resp_HomePage.Data) mACache.getAsObject(Constant.KEY_HOME_DATA);
		// Cached data is shown without a network call; the page is refreshed from the server only
		// when the cache entry is missing.
		if (data != null) {
			showHomeData(data);
		} else {
			homePageMethod();
		}
		return view;
	}

	private void initView() {
		mImBack.setVisibility(View.INVISIBLE);
		mTbIndicator.setVisibility(View.VISIBLE);
		mProductList = new ArrayList<Resp_ProductListData>();
		mRecommendedAdapter = new RecommendedAdapter(getActivity(), mProductList, null);
		mLvProduct.setAdapter(mRecommendedAdapter);
		mColumns = new ArrayList<Resp_HomePage.Data.Column>();
		mTabPageIndicatorAdapter = new TabPageIndicatorAdapter(getChildFragmentManager(), mColumns);
		mVpPager.setAdapter(mTabPageIndicatorAdapter);
		// setViewPager requires the pager to already have an adapter, which is why setAdapter
		// comes first.
		mTbIndicator.setViewPager(mVpPager);
	}

	@OnClick({R.id.home_fragment_tv_more})
	public void ClickMethod(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
		// 更多推荐产品
		case R.id.home_fragment_tv_more:
			intent.setClass(getActivity(), HomeRecommendedActivity.class);
			startActivity(intent);
			break;
		}
	}

	@OnItemClick(R.id.home_fragment_lv_product)
	public void ProductItemClickMethod(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), ProductListItemActivity.class);
		// position indexes mProductList directly, the list the adapter shows, so the clicked row's
		// data is passed to the detail page.
		intent.putExtra("product_list_item_data", mProductList.get(position));
		startActivity(intent);
	}

	@Override
	public void onFragmentShow() {

	}

	@Override
	public void onFragmentHide() {

	}

	/**
	 * 请求首页数据
	 */
	private void homePageMethod() {
		String token = null;
		// Without a cached login the token is null, and the home page is still requested.
		if (mACache.getAsObject(Constant.KEY_MY_DATA) != null) {
			token = ((Resp_Login.Login) mACache.getAsObject(Constant.KEY_MY_DATA)).token;
		}
		Req_HomePage req_HomePage = new Req_HomePage();
		req_HomePage.v = Constant.FMS_VERSION;
		req_HomePage.deviceType = "1";
		req_HomePage.token = token;
		req_HomePage.timeToken = "";
		req_HomePage.sign = "";
		HttpRequestService.getInstance().doRequestAsync(getActivity(), req_HomePage, mHttpHandler);
	}

	private void homePageDetails(Object obj) {
		Resp_HomePage resp_HomePage = (Resp_HomePage) obj;
		// A reply without data counts as a failure and leaves both the cache and the screen
		// unchanged apart from the toast.
		if (resp_HomePage.data != null && resp_HomePage.isSuccess()) {
			mACache.put(Constant.KEY_HOME_DATA, resp_HomePage.data);
			// The customer phone is cached only when both the company and its phone are present;
			// otherwise any earlier value stays.
			if (resp_HomePage.data.company != null && resp_HomePage.data.company.teleMobil != null) {
				mACache.put(Constant.KEY_PHONE_CUSTOMER, resp_HomePage.data.company.teleMobil);
			}
			showHomeData(resp_HomePage.data);
		} else {
			ToastUtil.show(getActivity(), Constant.getMsgByCode(resp_HomePage.code));
		}
	}

	/**
	 * 显示首页数据
	 */
	private void showHomeData(Resp_HomePage.Data data) {
		// Each section is updated only when its part of the data is non-null, so a missing part
		// keeps what was shown before.
		if (data.company != null) {
			mTvTitle.setText(data.company.name);
		}
		if (data.banner != null) {
			mVpBanner.setAdapter(new BannerAdapter(data.banner));
		}
		if (data.product != null) {
			mProductList.clear();
			mProductList.addAll(data.product);
			mRecommendedAdapter.notifyDataSetChanged();
		}
		if (data.column != null) {
			mColumns.clear();
			mColumns.addAll(data.column);
			mTabPageIndicatorAdapter.notifyDataSetChanged();
			mTbIndicator.notifyDataSetChanged();
			// The off-screen limit is set to the number of columns, so with 5 columns every column
			// fragment stays alive once created.
			mVpPager.setOffscreenPageLimit(mColumns.size());
		}
	}

	/**
	 * 轮播图适配器
	 */
	class BannerAdapter extends PagerAdapter {

		private List<Resp_HomePage.Data.Banner> mBanners;

		public BannerAdapter(List<Resp_HomePage.Data.Banner> banners) {
			this.mBanners = banners;
		}

		@Override
		public int getCount() {
			return mBanners.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so a page matches its
			// key only when they are the same object.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(container.getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The loader set up in FMSApplication fetches the image asynchronously; a new
			// ImageView is created each time a page is instantiated.
			ImageLoader.getInstance().displayImage(mBanners.get(position).pictureUrl, imageView);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * FragmentPagerAdapter适配器：核心团队栏目（dist为"1"）用HomeCoreTeamFragment，
	 * 第一个栏目用HomePhilosophyFragment，其余用HomeAwardFragment
	 */
	class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		private List<Resp_HomePage.Data.Column> mTitles;

		public TabPageIndicatorAdapter(FragmentManager fm, List<Resp_HomePage.Data.Column> titles) {
			super(fm);
			this.mTitles = titles;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when no fragment exists yet for a position,
			// so refilled columns reuse fragments already created at those positions.
			Resp_HomePage.Data.Column column = mTitles.get(position);
			BaseFragment fragment;
			// dist "1" is checked before the position, so a first column with dist "1" still gets
			// HomeCoreTeamFragment. Columns with dists "0", "1", "0" get HomePhilosophyFragment,
			// HomeCoreTeamFragment and HomeAwardFragment.
			if ("1".equals(column.dist)) {
				fragment = new HomeCoreTeamFragment();
			} else if (position == 0) {
				fragment = new HomePhilosophyFragment();
			} else {
				fragment = new HomeAwardFragment();
			}
			// Every page fragment gets the column's id, company id and dist, whatever its class.
			fragment.setCompanyTitle_id(column.id);
			fragment.setCompany_id(column.companyId);
			fragment.setCompany_dist(column.dist);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTitles.get(position).columnName;
		}

		@Override
		public int getCount() {
			return mTitles.size();
		}

	}

	public static class HttpHandler extends Handler {

		private WeakReference<HomeFragment> actRef;

		public HttpHandler(HomeFragment activity) {
			// A weak reference lets a destroyed fragment be collected while its request is
			// pending; the reply is then ignored.
			actRef = new WeakReference<HomeFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			HomeFragment activity = actRef.get();
			if (activity != null) {
				switch (msg.what) {
				case Constant.TYPE_HOME_PAGE:
					activity.homePageDetails(msg.obj);
					break;
				default:
					break;
				}
			}
		}

	}
}
