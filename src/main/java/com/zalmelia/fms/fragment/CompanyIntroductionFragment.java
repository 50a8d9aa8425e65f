/*
 * Builds the company introduction screen: a ViewPager of eight child fragments under a
 * TabPageIndicator, whose tabs come from a server request for column titles. onCreateView sets up
 * the pager and adapter first, then sends the title request. HttpHandler delivers
 * TYPE_COMPANY_TITLE replies to companyTitleDetails, which gives the titles to the adapter and
 * refreshes the pager and indicator. Until titles arrive the adapter reports zero pages, so no
 * child fragment is created; getItem then copies each title's id, company id and dist onto its
 * fragment.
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
import com.zalmelia.fms.entity.req.Req_CompanyTitle;
import com.zalmelia.fms.entity.resp.Resp_CompanyTitle;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.service.HttpRequestService;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @类说明 公司介绍
 *
 */
public class CompanyIntroductionFragment extends BaseFragment {
	/**
	 * 各栏目对应的Fragment
	 */
	List<Fragment> mFragment;
	@ViewInject(R.id.actionbar_return)
	private ImageView mImBack;
	// 请求公司的抬头数据
	private HttpHandler mHttpHandler = new HttpHandler(this);
	// TabPageIndicator适配器
	private TabPageIndicatorAdapter mTabPageIndicatorAdapter;

	// ActionBar的标题
	@ViewInject(R.id.actionbar_title)
	private TextView mTvTitle;
	// ViewPager
	@ViewInject(R.id.compang_introduction_fragment_vp_pager)
	private ViewPager mVpPager;
	// TabPageIndicator
	@ViewInject(R.id.compang_introduction_fragment_tb_indicator)
	private TabPageIndicator mTbIndicator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating through a clone of the inflater wrapped in the StyledIndicators theme applies
		// that theme to this layout's views, the indicator included.
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity().getApplicationContext(),
				R.style.StyledIndicators);
		View view = inflater.cloneInContext(contextThemeWrapper).inflate(R.layout.company_introduction_fragment, container, false);

		ViewUtils.inject(this, view);
		initView();
		this.titleRequestMethod();
		return view;
	}

	private void initView() {
		mTvTitle.setText("公司介绍");
		mImBack.setVisibility(View.INVISIBLE);
		mTbIndicator.setVisibility(View.VISIBLE);

		// 给Fragments添加数据
		mFragment = new ArrayList<Fragment>();
		// List order pairs each fragment with the title at the same position in the server's list:
		// the first title goes to the profile page, the third to the core team page, and so on.
		mFragment.add(new CompanyProfileFragment());
		mFragment.add(new CompanyPhilosophyFragment());
		mFragment.add(new CompanyCoreTeamFragment());
		mFragment.add(new CompanyCultureFragment());
		mFragment.add(new CompanyAwardFragment());
		mFragment.add(new CompanyInstitutionsFragment());
		mFragment.add(new CompanySystemFragment());
		mFragment.add(new CompanyRecruitmentFragment());

		// A limit of 8 with eight pages keeps every page alive once created, so switching tabs
		// does not rebuild their WebViews or lists.
		mVpPager.setOffscreenPageLimit(8);
		mTabPageIndicatorAdapter = new TabPageIndicatorAdapter(getActivity().getSupportFragmentManager(), mFragment);
		mVpPager.setAdapter(mTabPageIndicatorAdapter);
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
				case 3:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	@Override
	public void onFragmentShow() {

	}

	@Override
	public void onFragmentHide() {

	}

	/**
	 * FragmentPagerAdapter适配器
	 */
	class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		private List<Fragment> mFragmentTab;
		private List<Resp_CompanyTitle.CompanyTitle> mTitles;

		public TabPageIndicatorAdapter(FragmentManager fm, List<Fragment> mFragmentTab) {
			super(fm);
			this.mFragmentTab = mFragmentTab;
		}

		public List<Resp_CompanyTitle.CompanyTitle> getTitles() {
			return mTitles;
		}

		public void setTitles(List<Resp_CompanyTitle.CompanyTitle> titles) {
			this.mTitles = titles;
		}

		@Override
		public Fragment getItem(int position) {
			// Reads the fragment and the title at the same index, so the title list may hold no
			// more entries than the eight fragments. The ids are set here, before the pager adds
			// the fragment and builds its view, which is when the child fragments read them.
			Fragment fragment = mFragmentTab.get(position);
			
			if (fragment instanceof BaseFragment) {
				((BaseFragment) fragment).setCompanyTitle_id(mTitles.get(position).id);
				((BaseFragment) fragment).setCompany_id(mTitles.get(position).companyId);
				((BaseFragment) fragment).setCompany_dist(mTitles.get(position).dist);
			}
			
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo wraps positions past the end of the list; with three titles, position 4
			// shows title 1.
			return mTitles == null ? null : mTitles.get(position % mTitles.size()).columnName;
		}

		@Override
		public int getCount() {
			// The page count follows the titles, not the fragment list.
			return mTitles == null ? 0 : mTitles.size();
		}

	}

	/**
	 * 请求公司的抬头数据
	 */
	private void titleRequestMethod() {

		Req_CompanyTitle req_CompanyTitle = new Req_CompanyTitle();
		req_CompanyTitle.v = Constant.FMS_VERSION;
		req_CompanyTitle.timeToken = "";
		HttpRequestService.getInstance().doRequestAsync(getActivity(), req_CompanyTitle, mHttpHandler);
	}

	private void companyTitleDetails(Object obj) {
		Resp_CompanyTitle resp_CompanyTitle = (Resp_CompanyTitle) obj;
		// A null data list or a failed reply leaves the tabs unchanged, with no message to the
		// user.
		if (resp_CompanyTitle.data != null) {
			if (resp_CompanyTitle.isSuccess()) {
				if (mTabPageIndicatorAdapter == null) {
					mTabPageIndicatorAdapter.setTitles(resp_CompanyTitle.data);
					mVpPager.setAdapter(mTabPageIndicatorAdapter);
					mTbIndicator.setViewPager(mVpPager);
				} else {
					/**
					 * 添加数据
					 */
					mTabPageIndicatorAdapter.setTitles(resp_CompanyTitle.data);
					// Both need notifying: the adapter change adds the pages, and the indicator
					// call redraws the tab labels.
					mTabPageIndicatorAdapter.notifyDataSetChanged();
					mTbIndicator.notifyDataSetChanged();
				}
			}
		}

	};

	public static class HttpHandler extends Handler {

		/**
		 * A weak reference lets the fragment be collected while a request is pending; the reply is
		 * then ignored.
		 */
		private WeakReference<CompanyIntroductionFragment> actRef;

		public HttpHandler(CompanyIntroductionFragment activity) {
			actRef = new WeakReference<CompanyIntroductionFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CompanyIntroductionFragment activity = actRef.get();
			if (activity != null) {
				switch (msg.what) {
				case Constant.TYPE_COMPANY_TITLE:
					activity.companyTitleDetails(msg.obj);
					break;
				default:
					break;
				}
			}
		}

	}
}
