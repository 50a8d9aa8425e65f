/*
 * Shows a list of the company's core team members fetched from the server. onCreateView binds an
 * adapter to an empty list and raises init. The first onFragmentShow after that sends one
 * asynchronous request, page 1 with ten items, but only when getCompany_dist() is "1". The reply
 * arrives through HttpHandler, which passes it to companyTeamDetails to append the members to the
 * adapter's list and refresh the ListView.
 */
package com.zalmelia.fms.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalmelia.fms.R;
import com.zalmelia.fms.adapter.HomeTeamAdapter;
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
 * 核心团队
 */
public class HomeCoreTeamFragment extends BaseFragment {

    @ViewInject(R.id.home_core_team_fragment_lv_team)
    private ListView mLvTeam;    // 核心团队列表

    private HomeTeamAdapter mHomeTeamAdapter;

    /**
     * The adapter is given this same instance, so adding to it and calling notifyDataSetChanged is
     * how rows appear; assigning a new list here would leave the adapter showing the old one.
     */
    private List<Resp_Team.Team> mTeamsList;

    // 分页页数
    private final int NO_PAGE_INDEX = 0;
    /**
     * Nothing in this class ever advances it, so each request asks for the first page.
     */
    private int mCurrentPage = NO_PAGE_INDEX;

    /**
     * Created along with the fragment, and it refers back to the fragment only weakly.
     */
    private HttpHandler mHttpHandler = new HttpHandler(this);

    /**
     * Set true on every view creation and cleared by the first show, so at most one request goes
     * out per created view; later shows do nothing.
     */
    private boolean init;

    public HomeCoreTeamFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_core_team_fragment, container, false);
        ViewUtils.inject(this, view);
        initView();
        init = true;
        return view;
    }

    /**
     * 初始化组件
     */
    private void initView() {
        // 核心团队
        mTeamsList = new ArrayList<>();
        mHomeTeamAdapter = new HomeTeamAdapter(getActivity(), mTeamsList);
        mLvTeam.setAdapter(mHomeTeamAdapter);
    }

    @Override
    public void onFragmentShow() {
        getDataCompaynTeam();
    }

    /**
     *  获取企业团队数据
     */
    private void getDataCompaynTeam() {
        if (init) {
            init = false;
            // 公司核心团队
            if(getCompany_dist().equals("1")){
                // Any other getCompany_dist() value sends no request, and the list stays empty
                // with no toast.
                homeTeamMethod();
            }
        }

    }


    /**
     * 公司核心团队列表
     */
    private void homeTeamMethod() {
        Req_CompanyTeam req_CompanyTeam = new Req_CompanyTeam();
        req_CompanyTeam.v = Constant.FMS_VERSION;
        req_CompanyTeam.Id = getCompanyTitle_id();
        req_CompanyTeam.companyId = getCompany_id();
        // mCurrentPage counts from zero while the request counts from one: 0 + 1 gives "1".
        req_CompanyTeam.currentPage = String.valueOf(mCurrentPage + 1);
        req_CompanyTeam.showCount = "10";
        HttpRequestService.getInstance().doRequestAsync(getActivity(), req_CompanyTeam, mHttpHandler);
    }

    /**
     * 核心团队
     * @param responseObj
     */
    private void companyTeamDetails(Object responseObj) {
        //核心团队
        Resp_Team  resp_team = (Resp_Team) responseObj;
        // A failed reply and a successful one with null data both end in the no-data toast; on
        // success the items are appended rather than replacing earlier ones.
        if (resp_team.data != null && resp_team.isSuccess()) {

            mTeamsList.addAll(resp_team.data);
            mHomeTeamAdapter.notifyDataSetChanged();
        }else{
            ToastUtil.show(getContext(), "暂无数据");
        }
    }

    /**
     * Empty: hiding neither stops a pending request nor clears the list.
     */
    @Override
    public void onFragmentHide() {

    }

    /**
     * 处理网络请求结果
     */
    public static class HttpHandler extends Handler {
        /**
         * Weak so that a pending reply does not keep a destroyed fragment alive; if the fragment
         * has been collected, the message is dropped.
         */
        private WeakReference<HomeCoreTeamFragment> actRef;

        public HttpHandler(HomeCoreTeamFragment activity) {
            actRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeCoreTeamFragment activity = actRef.get();
            if(activity != null) {
                // Only TYPE_COMPANY_TEAM is handled; messages with any other what code are
                // ignored.
                switch (msg.what) {
                    case Constant.TYPE_COMPANY_TEAM:
                        activity.companyTeamDetails(msg.obj);
                        break;
                }
            }
        }
    }
}
