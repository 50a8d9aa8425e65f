/*
 * Shows a company's core team as a paged, pull-to-refresh list. The first onFragmentShow after
 * each view creation requests page 1, but only when the company dist value equals "1". Pull-down
 * clears the list and starts again from page 1, while pull-up asks for the next page. Requests go
 * through HttpRequestService, and HttpHandler hands TYPE_COMPANY_TEAM replies to
 * companyTeamDetails, which appends rows and advances the page counter.
 */
package com.zalmelia.fms.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalmelia.fms.R;
import com.zalmelia.fms.adapter.TeamCoreAdapter;
import com.zalmelia.fms.base.BaseFragment;
import com.zalmelia.fms.entity.req.Req_CompanyTeam;
import com.zalmelia.fms.entity.resp.Resp_Team;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.service.HttpRequestService;
import com.zalmelia.fms.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @类说明 核心团队
 *
 */
public class CompanyCoreTeamFragment extends BaseFragment {

	private TeamCoreAdapter mCompanyCoreTeamAdapter;
	@ViewInject(R.id.company_core_team_fragment_lv_team)
	private PullToRefreshListView mPlCoreTeam;
	private List<Resp_Team.Team> mTeamsList;
	/**
	 * mCurrentPage counts pages already loaded, starting from this 0; each request asks for one
	 * past that count.
	 */
	private final int NO_PAGE_INDEX = 0;
	// 当前页码
	private int mCurrentPage = NO_PAGE_INDEX;
	private HttpHandler mHttpHandler = new HttpHandler(this);
	// 查看团队信息是否为空
	@ViewInject(R.id.company_core_team_fragment_tv_noproduct)
	private TextView mTvNoCompanyTeam;
	/**
	 * Set on every view creation and cleared on the first show after it, so data is requested once
	 * per created view, not on every show.
	 */
	private boolean init;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.company_core_team_fragment, container, false);
		// 注入所有的控件
		ViewUtils.inject(this, view);
		init = true;
		initView();
		return view;
	}

	private void initView() {
		mTeamsList = new ArrayList<Resp_Team.Team>();
		mCompanyCoreTeamAdapter = new TeamCoreAdapter(getActivity(), mTeamsList, "1");
		mPlCoreTeam.setAdapter(mCompanyCoreTeamAdapter);
		mPlCoreTeam.setMode(PullToRefreshBase.Mode.BOTH);
		mPlCoreTeam.setOnRefreshListener(new RefreshListener());
	}

	/**
	 * 下拉刷新、上拉加载
	 */
	public class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Resetting to 0 and clearing the list first makes the reply put page 1 into an empty
			// list instead of appending duplicates.
			mCurrentPage = NO_PAGE_INDEX;
			// 添加数据前，先清空之前的历史数据
			mTeamsList.clear();
			mCompanyCoreTeamAdapter.notifyDataSetChanged();
			compaynTeamMethod();
		}

		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			compaynTeamMethod();
		}

	}

	@Override
	public void onFragmentShow() {
		getDataCompaynTeam();
	}

	/**
	 * 如果当前页面没有请求过数据 则请求数据
	 */
	private void getDataCompaynTeam() {
		if (init) {
			init = false;
			if (this.getCompany_dist().equals("1")) {
				compaynTeamMethod();
			}
		}
	}

	/**
	 * 获取企业核心团队信息
	 */
	private void compaynTeamMethod() {
		Req_CompanyTeam req_CompanyTeam = new Req_CompanyTeam();
		req_CompanyTeam.v = Constant.FMS_VERSION;
		req_CompanyTeam.Id = this.getCompanyTitle_id();
		req_CompanyTeam.companyId = this.getCompany_id();
		// Example: after two non-empty pages mCurrentPage is 2, so the next pull-up sends
		// currentPage "3" with 10 rows per page.
		req_CompanyTeam.currentPage = String.valueOf(mCurrentPage + 1);
		req_CompanyTeam.showCount = "10";
		HttpRequestService.getInstance().doRequestAsync(getActivity(), req_CompanyTeam, mHttpHandler);
	}

	/**
	 * 获取到企业团队成员信息后的处理方法
	 * 
	 * @param obj
	 */
	private void companyTeamDetails(Object obj) {
		// Stops the refresh indicator first, so it finishes whatever the reply holds.
		mPlCoreTeam.onRefreshComplete();
		Resp_Team resp_Team = (Resp_Team) obj;
		// A null data list leaves the counter unchanged; the empty-state text appears only when
		// the server reports page "1".
		if (resp_Team.data == null) {
			mCompanyCoreTeamAdapter.notifyDataSetChanged();
			if (resp_Team.currentPage != null && resp_Team.currentPage.equals("1")) {
				mTvNoCompanyTeam.setVisibility(View.VISIBLE);
			}
		} else {
			if (resp_Team.data != null && resp_Team.isSuccess()) {
				// An empty page neither advances mCurrentPage nor changes the list, so the next
				// pull-up asks for the same page again.
				if (resp_Team.data.size() != 0) {
					mCurrentPage++;
					mTeamsList.addAll(resp_Team.data);
					mCompanyCoreTeamAdapter.notifyDataSetChanged();
				}
			} else {
				ToastUtil.show(getActivity(), "暂无数据");
			}
		}

	};

	@Override
	public void onFragmentHide() {

	}

	public static class HttpHandler extends Handler {

		/**
		 * A weak reference means a pending reply does not keep the fragment alive; once it is
		 * collected, the message is dropped.
		 */
		private WeakReference<CompanyCoreTeamFragment> actRef;

		public HttpHandler(CompanyCoreTeamFragment activity) {
			actRef = new WeakReference<CompanyCoreTeamFragment>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CompanyCoreTeamFragment activity = actRef.get();
			if (activity != null) {
				switch (msg.what) {
				case Constant.TYPE_COMPANY_TEAM:
					activity.companyTeamDetails(msg.obj);
					break;
				default:
					break;
				}
			}
		}

	}

}
