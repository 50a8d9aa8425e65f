/*
 * Hosts a three-tab product screen: it inflates its layout under an indicator theme and, once the
 * user is logged in, fills a ViewPager with a product list tab and two web-page tabs, then binds a
 * TabPageIndicator to it. The pager is built right away in onCreateView if the application already
 * reports a login, or later when a ListenerManager broadcast delivers the value "true". The
 * fragment stays registered with ListenerManager from view creation until onDestroyView.
 */
package com.zalmelia.fms.fragment;

import android.content.Context;
import android.os.Bundle;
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
import com.zalmelia.fms.application.FMSApplication;
import com.zalmelia.fms.base.BaseFragment;
import com.zalmelia.fms.utils.IListener;
import com.zalmelia.fms.utils.ListenerManager;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ProductFragment extends BaseFragment implements IListener {

	@ViewInject(R.id.actionbar_return)
	private ImageView mImBack;
	@ViewInject(R.id.actionbar_title)
	private TextView mTvTitle;
	@ViewInject(R.id.product_fragment_vp_pager)
	private ViewPager mVpPager;
	@ViewInject(R.id.product_fragment_tb_indicator)
	private TabPageIndicator mTbIndicator;
	List<Fragment> mFragment;
	/**
	 * Tab captions read by the adapter; its page count comes from this array, so it must have as
	 * many entries as the fragment list.
	 */
	private static final String[] TITLE = { "产品列表", "认购流程", "常见问题" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The indicator's tab styles come from this theme, so the layout is inflated through an
		// inflater cloned onto the wrapped context rather than through the plain one.
		Context ctxWithTheme = new ContextThemeWrapper(getActivity()
				.getApplicationContext(), R.style.StyledIndicators);
		View view = inflater.cloneInContext(ctxWithTheme).inflate(
				R.layout.product_fragment, container, false);
		ViewUtils.inject(this, view);
		ListenerManager.getInstance().registerListtener(this);
		// Without a login the view is returned with no pages; the title, back button and tabs keep
		// their layout defaults until initView runs.
		if(FMSApplication.getInstance().isLogin()){
			initView();
		}
		
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ListenerManager.getInstance().unregisterListener(this);
	}

	@Override
	public void notifyAllActivity(String value) {
		// Boolean.valueOf yields true only for the text "true" in any letter case; null or any
		// other broadcast string leaves the screen unchanged.
		if(Boolean.valueOf(value)){
			initView();
		}
	}

	private void initView() {

		mTvTitle.setText("产品中心");
		mImBack.setVisibility(View.INVISIBLE);
		mTbIndicator.setVisibility(View.VISIBLE);
		mFragment = new ArrayList<Fragment>();
		mFragment.add(new ProductListFragment());
		mFragment.add(new ProductProcessFragment());
		mFragment.add(new ProductProblemFragment());
		// With three pages, a limit of 3 covers every other page from any position (the farthest
		// is 2 away), so no tab's view is destroyed while swiping.
		mVpPager.setOffscreenPageLimit(3);
		FragmentPagerAdapter adapter = new TabPageIndicatorAdapter(
				getActivity().getSupportFragmentManager(),mFragment);
		mVpPager.setAdapter(adapter);

		mTbIndicator.setViewPager(mVpPager);
		mTbIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int choose) {

				switch (choose) {
				case 0:
					break;
				case 1:
					break;
				case 2:

					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		private List<Fragment> mfrFragments;

		public TabPageIndicatorAdapter(FragmentManager fm,
				List<Fragment> mfrFragments) {
			super(fm);
			this.mfrFragments = mfrFragments;
		}

		@Override
		public Fragment getItem(int position) {
			return mfrFragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside the array; with three titles, positions 0 to 2 map
			// to themselves.
			return TITLE[position % TITLE.length];
		}

		@Override
		public int getCount() {
			return TITLE.length;
		}
	}

	@Override
	public void onFragmentShow() {


	}

	@Override
	public void onFragmentHide() {
	}

}
