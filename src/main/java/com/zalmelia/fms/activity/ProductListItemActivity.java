/*
 * Shows the details of one product passed in the launching intent: header figures, a line chart of
 * accumulated value and a lower area with four panels (survey, team, light spot, notice). The top
 * radio group sets a date cutoff in lOneToFive and redraws the chart through initChartData. Two
 * lower radio groups, down and flow, check each other and both route to contactView. Survey and
 * light spot fill at once from the intent data, while team, notice and the collect toggle send
 * async requests whose replies reach HttpHandler, which hands each one to its details method.
 * mIsPlay is set when a panel load starts and cleared when it ends.
 */
package com.zalmelia.fms.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.zalmelia.fms.R;
import com.zalmelia.fms.adapter.RecommendedNoticeAdapter;
import com.zalmelia.fms.adapter.SurveyAdapter;
import com.zalmelia.fms.adapter.TeamCoreAdapter;
import com.zalmelia.fms.base.BaseFragmentActivity;
import com.zalmelia.fms.entity.req.Req_CollectionOrCancel;
import com.zalmelia.fms.entity.req.Req_ProductNotice;
import com.zalmelia.fms.entity.req.Req_ProductTeam;
import com.zalmelia.fms.entity.resp.Resp_CollectionOrCancel;
import com.zalmelia.fms.entity.resp.Resp_Login;
import com.zalmelia.fms.entity.resp.Resp_ProductListData;
import com.zalmelia.fms.entity.resp.Resp_ProductNotice;
import com.zalmelia.fms.entity.resp.Resp_Team;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.service.HttpRequestService;
import com.zalmelia.fms.utils.ACache;
import com.zalmelia.fms.utils.DateUtil;
import com.zalmelia.fms.utils.IListener;
import com.zalmelia.fms.utils.ListenerManager;
import com.zalmelia.fms.utils.ToastUtil;
import com.zalmelia.fms.view.DetailsScrollView;
import com.zalmelia.fms.view.ListViewForScrollView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductListItemActivity extends BaseFragmentActivity implements IListener {

    @ViewInject(R.id.actionbar_title)
    private TextView mTvTitle;

    @ViewInject(R.id.product_list_item_activity_im_in)
    private ImageView mImCollec;
    @ViewInject(R.id.product_list_item_activity_tv_name)
    private TextView mTvName;
    @ViewInject(R.id.product_list_item_activity_tv_code)
    private TextView mTvCode;
    @ViewInject(R.id.product_list_item_activity_tv_year_fu_in)
    private TextView mTvYearFuIn;
    @ViewInject(R.id.product_list_item_activity_tv_all_yield)
    private TextView mTvYield;
    @ViewInject(R.id.product_list_item_activity_tv_unit_value)
    private TextView mTvUnitValue;
    @ViewInject(R.id.product_list_item_activity_tv_all_value)
    private TextView mTvAllValue;

    @ViewInject(R.id.product_list_item_activity_ll_down)
    private LinearLayout mLlDown;
    @ViewInject(R.id.product_list_item_activity_ll_flow)
    private LinearLayout mLlFlow;
    @ViewInject(R.id.product_list_item_activity_ll_top)
    private LinearLayout mLlTop;
    @ViewInject(R.id.product_list_item_activity_ll_light_spot)
    private LinearLayout mLlLightSpot;

    @ViewInject(R.id.product_list_item_activity_rg_all)
    private RadioGroup mRadioGroup;
    @ViewInject(R.id.product_list_item_activity_rg_all_down)
    private RadioGroup mRadioGroupDown;
    @ViewInject(R.id.product_list_item_activity_rg_all_flow)
    private RadioGroup mRadioGroupFlow;

    @ViewInject(R.id.product_list_item_activity_tv_light_spot)
    private TextView mTvLightSpot;

    @ViewInject(R.id.product_list_item_activity_scrollview)
    private DetailsScrollView mDsvScrollview;

    @ViewInject(R.id.product_list_item_activity_ll_nothing)
    private LinearLayout mLlNothing;

    @ViewInject(R.id.product_list_item_activity_lv_team)
    private ListViewForScrollView mLvTeam;
    @ViewInject(R.id.product_list_item_activity_lv_notice)
    private ListViewForScrollView mLvNotice;

    @ViewInject(R.id.product_list_item_activity_lv_survey)
    private ListViewForScrollView mLvSurvey;

    @ViewInject(R.id.product_details_lc_chart)
    private LineChart mChartView;

    @ViewInject(R.id.fab)
    private FloatingActionButton mFab;

    /**
     * Last checked index, 0 to 3, of the top, down and flow groups; initView clicks the buttons at
     * these indices to draw the first chart and panel.
     */
    private int mIndexPosition = 0;
    private int mIndexPositionDown = 0;
    private int mIndexPositionFlow = 0;
    /**
     * Buttons in index order. For the lower groups 0 is survey, 1 team, 2 light spot and 3 notice,
     * the same numbering contactView takes; for the top group 0 is one year, 1 three years, 2 five
     * years and 3 since setup.
     */
    private RadioButton[] mButtonsView = new RadioButton[4];
    private RadioButton[] mButtonsViewDown = new RadioButton[4];
    private RadioButton[] mButtonsViewFlow = new RadioButton[4];

    private List<Map<String, Object>> mSurveyList;
    private SurveyAdapter mSurveyAdapter;

    private List<Resp_Team.Team> mTeamsList;
    private TeamCoreAdapter mTeamsCoreAdapter;

    private List<Resp_ProductNotice.ProductNotice> mProductNoticesList;
    private RecommendedNoticeAdapter mRecommendedNoticeAdapter;

    /**
     * Product shown on this screen, read once from the intent; stays null when the extra is
     * missing.
     */
    private Resp_ProductListData mProductRecoList;
    private ACache mACache;

    /**
     * Product id sent with every team, notice and collect request, and forwarded to the notice
     * screen.
     */
    private String mId;

    /**
     * Built in a field initializer while the activity is constructed on the main thread, so
     * request replies are handled on the UI thread.
     */
    private HttpHandler mHttpHandler = new HttpHandler(this);

    /**
     * Extra keys under which ProductItemClickMethod passes the tapped notice, the product id and
     * the row position.
     */
    public static final String PRODUCT_NOTICE_DATA = "Product_notices_data";
    public static final String PRODUCT_NOTICE_NUMID = "Product_notices_numid";
    public static final String PRODUCT_NOTICE_POSITION = "Product_notices_position";

    /**
     * True while a panel load is running. For team and notice it stays true until the reply is
     * handled, so a second check event cannot send a duplicate request.
     */
    private boolean mIsPlay = false;

    /**
     * Chart labels and points; initChartData clears and refills them on every redraw.
     */
    private ArrayList<String> mXVals = new ArrayList<String>();
    private ArrayList<Entry> mYVals = new ArrayList<Entry>();
    private List<Resp_ProductListData.Worth> mWorthProductList;
    /**
     * Cutoff timestamp from DateUtil.oneToFive for the selected range; initChartData keeps only
     * worth entries dated on or after it.
     */
    private Long lOneToFive;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.StyledIndicators);
        setContentView(R.layout.product_list_item_activity);
        ViewUtils.inject(this);
        mACache = ACache.get(ProductListItemActivity.this);
        ListenerManager.getInstance().registerListtener(this);

        mButtonsView[0] = (RadioButton) findViewById(R.id.product_list_item_activity_rb_toyear);
        mButtonsView[1] = (RadioButton) findViewById(R.id.product_list_item_activity_rb_three_year);
        mButtonsView[2] = (RadioButton) findViewById(R.id.product_list_item_activity_rb_five_year);
        mButtonsView[3] = (RadioButton) findViewById(R.id.product_list_item_activity_rb_begin);
        mRadioGroup.setOnCheckedChangeListener(new CheckedChangeListener());

        mButtonsViewDown[0] = (RadioButton) findViewById(R.id.product_list_item_activity_rb_survey);
        mButtonsViewDown[1] = (RadioButton) findViewById(R.id.product_list_item_activity_rb_team);
        mButtonsViewDown[2] = (RadioButton) findViewById(R.id.product_list_item_activity_rb_lightspot);
        mButtonsViewDown[3] = (RadioButton) findViewById(R.id.product_list_item_activity_rb_notice);
        mRadioGroupDown.setOnCheckedChangeListener(new CheckedChangeListener());

        mButtonsViewFlow[0] = (RadioButton) findViewById(R.id.product_list_item_activity_rb_survey_flow);
        mButtonsViewFlow[1] = (RadioButton) findViewById(R.id.product_list_item_activity_rb_team_flow);
        mButtonsViewFlow[2] = (RadioButton) findViewById(R.id.product_list_item_activity_rb_lightspot_flow);
        mButtonsViewFlow[3] = (RadioButton) findViewById(R.id.product_list_item_activity_rb_notice_flow);
        mRadioGroupFlow.setOnCheckedChangeListener(new CheckedChangeListener());

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so ListenerManager stops holding this activity.
        ListenerManager.getInstance().unregisterListener(this);
    }

    private void initView() {
        // The chart is configured before any radio click can give it data.
        initChartView();

        mTvTitle.setText("产品详情");

        mProductRecoList = (Resp_ProductListData) getIntent().getSerializableExtra("product_list_item_data");

        if (mProductRecoList != null) {
            mId = mProductRecoList.id;
            // A collec of "1" shows the same collection_in icon that reply code 10068 sets.
            if (mProductRecoList != null && "1".equals(mProductRecoList.collec)) {
                mImCollec.setImageResource(R.mipmap.collection_in);
            } else {
                mImCollec.setImageResource(R.mipmap.product_list_item_activity_in);
            }
        }

        // The adapter keeps this list for the life of the screen; the lists returned by later
        // surveyData calls are not attached to it.
        mSurveyList = surveyData();
        mSurveyAdapter = new SurveyAdapter(ProductListItemActivity.this, mSurveyList);
        mLvSurvey.setAdapter(mSurveyAdapter);

        mTeamsList = new ArrayList<>();
        mTeamsCoreAdapter = new TeamCoreAdapter(ProductListItemActivity.this, mTeamsList, "2");
        mLvTeam.setAdapter(mTeamsCoreAdapter);

        mProductNoticesList = new ArrayList<>();
        mRecommendedNoticeAdapter = new RecommendedNoticeAdapter(ProductListItemActivity.this, mProductNoticesList);
        mLvNotice.setAdapter(mRecommendedNoticeAdapter);

        if (mProductRecoList != null) {
            mTvName.setText(mProductRecoList.name == null ? "——" : mProductRecoList.name);
            mTvCode.setText(mProductRecoList.proCode == null ? "——" : mProductRecoList.proCode);

            // The header figures come from worth.get(0), the element the full-range chart plots
            // last. Negative rates show green, zero, positive and missing rates red.
            if (mProductRecoList.worth != null && !mProductRecoList.worth.isEmpty()) {
                if (mProductRecoList.worth.get(0).accumRate != null && Double.valueOf(mProductRecoList.worth.get(0).accumRate) < 0) {
                    mTvYield.setTextColor(getResources().getColor(R.color.font_green));
                } else {
                    mTvYield.setTextColor(getResources().getColor(R.color.font_red));
                }
                if (mProductRecoList.worth.get(0).yearRate != null && Double.valueOf(mProductRecoList.worth.get(0).yearRate) < 0) {
                    mTvYearFuIn.setTextColor(getResources().getColor(R.color.font_green));
                } else {
                    mTvYearFuIn.setTextColor(getResources().getColor(R.color.font_red));
                }
                mTvYearFuIn.setText(mProductRecoList.worth.get(0).yearRate == null ? "——" : (mProductRecoList.worth.get(0).yearRate + "%"));
                mTvYield.setText(mProductRecoList.worth.get(0).accumRate == null ? "——" : (mProductRecoList.worth.get(0).accumRate + "%"));
                mTvUnitValue.setText(mProductRecoList.worth.get(0).unit == null ? "——" : (mProductRecoList.worth.get(0).unit));
                mTvAllValue.setText(mProductRecoList.worth.get(0).accumulation == null ? "——" : (mProductRecoList.worth.get(0).accumulation));
            }
        }

        mDsvScrollview.listenerFlowViewScrollState(mLlTop, mLlFlow);
        mDsvScrollview.scrollTo(0, 0);

        // Each click checks the button and fires CheckedChangeListener. The top click draws the
        // chart for the one-year cutoff; the down click also checks its flow twin and loads panel
        // 0, so the flow click that follows does not change the check state.
        mButtonsView[mIndexPosition].performClick();
        mButtonsViewDown[mIndexPositionDown].performClick();
        mButtonsViewFlow[mIndexPositionFlow].performClick();
    }

    /**
     * Builds the name/content rows shown by SurveyAdapter. The first five fields turn only an
     * empty string into "——" and pass null through, while the rest turn only null into "——". With
     * no product the list is empty and mLlNothing is left as it is. mIsPlay is cleared in every
     * case, because this load finishes at once.
     */
    private List<Map<String, Object>> surveyData() {
        List<Map<String, Object>> mList = new ArrayList<>();
        if (mProductRecoList != null) {
            Map<String, Object> mMap = new HashMap<>();
            mMap.put("content", "".equals(mProductRecoList.name) ? "——" : mProductRecoList.name);
            mMap.put("name", "产品名称");
            mList.add(mMap);

            Map<String, Object> mMap1 = new HashMap<>();
            mMap1.put("content", "".equals(mProductRecoList.proCode) ? "——" : mProductRecoList.proCode);
            mMap1.put("name", "产品代码");
            mList.add(mMap1);

            Map<String, Object> mMap2 = new HashMap<>();
            mMap2.put("content", "".equals(mProductRecoList.manager) ? "——" : mProductRecoList.manager);
            mMap2.put("name", "基金经理");
            mList.add(mMap2);

            Map<String, Object> mMap3 = new HashMap<>();
            mMap3.put("content", "".equals(mProductRecoList.setupTime) ? "——" : mProductRecoList.setupTime);
            mMap3.put("name", "成立日期");
            mList.add(mMap3);

            Map<String, Object> mMap4 = new HashMap<>();
            mMap4.put("content", "".equals(mProductRecoList.deadLine) ? "——" : mProductRecoList.deadLine);
            mMap4.put("name", "产品期限");
            mList.add(mMap4);

            Map<String, Object> mMap5 = new HashMap<>();
            mMap5.put("content", mProductRecoList.scope == null ? "——" : mProductRecoList.scope);
            mMap5.put("name", "投资范围");
            mList.add(mMap5);

            Map<String, Object> mMap6 = new HashMap<>();
            mMap6.put("content", mProductRecoList.custodian == null ? "——" : mProductRecoList.custodian);
            mMap6.put("name", "托管人");
            mList.add(mMap6);

            Map<String, Object> mMap7 = new HashMap<>();
            mMap7.put("content", mProductRecoList.openday == null ? "——" : mProductRecoList.openday);
            mMap7.put("name", "开放日");
            mList.add(mMap7);

            Map<String, Object> mMap8 = new HashMap<>();
            mMap8.put("content", mProductRecoList.receOpenday == null ? "——" : mProductRecoList.receOpenday);
            mMap8.put("name", "最近开放日");
            mList.add(mMap8);

            Map<String, Object> mMap9 = new HashMap<>();
            mMap9.put("content", mProductRecoList.closePeriod == null ? "——" : mProductRecoList.closePeriod);
            mMap9.put("name", "封闭期");
            mList.add(mMap9);

            Map<String, Object> mMap10 = new HashMap<>();
            mMap10.put("content", mProductRecoList.amount == null ? "——" : mProductRecoList.amount);
            mMap10.put("name", "最低认购额");
            mList.add(mMap10);

            Map<String, Object> mMap11 = new HashMap<>();
            mMap11.put("content", mProductRecoList.buyRates == null ? "——" : mProductRecoList.buyRates);
            mMap11.put("name", "认购费率");
            mList.add(mMap11);

            Map<String, Object> mMap12 = new HashMap<>();
            mMap12.put("content", mProductRecoList.custRates == null ? "——" : mProductRecoList.custRates);
            mMap12.put("name", "托管费率");
            mList.add(mMap12);

            Map<String, Object> mMap13 = new HashMap<>();
            mMap13.put("content", mProductRecoList.managerRates == null ? "——" : mProductRecoList.managerRates);
            mMap13.put("name", "管理费率");
            mList.add(mMap13);

            Map<String, Object> mMap14 = new HashMap<>();
            mMap14.put("content", mProductRecoList.redemRates == null ? "——" : mProductRecoList.redemRates);
            mMap14.put("name", "赎回费率");
            mList.add(mMap14);

            mLlNothing.setVisibility(View.GONE);
        }
        mIsPlay = false;
        return mList;
    }

    /**
     * Clears the team list and its rows and requests it for mId. The empty view changes only when
     * teamDetails handles the response. Without a cached login the token is sent as null.
     */
    private void teamData() {
        // With no cached login the token stays null and the request is still sent.
        String mToken = null;
        if (mACache.getAsObject(Constant.KEY_MY_DATA) != null) {
            mToken = ((Resp_Login.Login) mACache.getAsObject(Constant.KEY_MY_DATA)).token;
        }
        mTeamsList.clear();
        mTeamsCoreAdapter.notifyDataSetChanged();
        Req_ProductTeam mTeam = new Req_ProductTeam();
        mTeam.v = Constant.FMS_VERSION;
        mTeam.token = mToken;
        mTeam.Id = mId;
        mTeam.timeToken = "";
        mTeam.sign = "";

        HttpRequestService.getInstance().doRequestAsync(this, mTeam, mHttpHandler);
    }

    /**
     * Runs on the UI thread through HttpHandler. The list was cleared when the request was sent,
     * so addAll fills it from empty. A failed reply or one without data shows the shared
     * mLlNothing view. mIsPlay is cleared either way, which lets the next tab switch load again.
     */
    private void teamDetails(Object msg) {
        Resp_Team mTeams = (Resp_Team) msg;
        if (mTeams.data != null && mTeams.isSuccess()) {
            mTeamsList.addAll(mTeams.data);
            mTeamsCoreAdapter.notifyDataSetChanged();
            mLlNothing.setVisibility(View.GONE);
        } else {
            mLlNothing.setVisibility(View.VISIBLE);

        }
        mIsPlay = false;
    }

    /**
     * Same request pattern as teamData, for product notices: the list is cleared and redrawn
     * first, then the request goes out with the cached token or null.
     */
    private void noticeData() {
        String mToken = null;
        if (mACache.getAsObject(Constant.KEY_MY_DATA) != null) {
            mToken = ((Resp_Login.Login) mACache.getAsObject(Constant.KEY_MY_DATA)).token;
        }
        mProductNoticesList.clear();
        mRecommendedNoticeAdapter.notifyDataSetChanged();

        Req_ProductNotice mRecommendedNodice = new Req_ProductNotice();
        mRecommendedNodice.v = Constant.FMS_VERSION;
        mRecommendedNodice.token = mToken;
        mRecommendedNodice.Id = mId;
        mRecommendedNodice.timeToken = "";
        mRecommendedNodice.sign = "";

        HttpRequestService.getInstance().doRequestAsync(this, mRecommendedNodice, mHttpHandler);
    }

    /**
     * Same handling as teamDetails, for the notice list that ProductItemClickMethod indexes into.
     */
    private void productNoticeDetails(Object msg) {
        Resp_ProductNotice mRecommendedNodice = (Resp_ProductNotice) msg;
        if (mRecommendedNodice.data != null && mRecommendedNodice.isSuccess()) {
            mProductNoticesList.addAll(mRecommendedNodice.data);
            mRecommendedNoticeAdapter.notifyDataSetChanged();
            mLlNothing.setVisibility(View.GONE);
        } else {
            mLlNothing.setVisibility(View.VISIBLE);
        }
        mIsPlay = false;
    }

    /**
     * Renders the product's HTML content with Html.fromHtml and hides the empty view; an empty
     * content string shows mLlNothing again. This runs synchronously, so mIsPlay is cleared at the
     * end.
     */
    private void lightSpotData() {
        if (mProductRecoList != null) {
            mTvLightSpot.setText(Html.fromHtml(mProductRecoList.content == null ? "——" : mProductRecoList.content));
            mLlNothing.setVisibility(View.GONE);
        }
        if ("".equals(mProductRecoList.content)) {
            mLlNothing.setVisibility(View.VISIBLE);
        }
        mIsPlay = false;
    }

    /**
     * Sends one request with the product id; the server reply decides which state the icon ends
     * in, so the toggle sends no current state of its own.
     */
    private void collectionOrCancelMethond() {
        String mToken = null;
        if (mACache.getAsObject(Constant.KEY_MY_DATA) != null) {
            mToken = ((Resp_Login.Login) mACache.getAsObject(Constant.KEY_MY_DATA)).token;
        }
        Req_CollectionOrCancel req_CollectionOrCancel = new Req_CollectionOrCancel();
        req_CollectionOrCancel.v = Constant.FMS_VERSION;
        req_CollectionOrCancel.token = mToken;
        req_CollectionOrCancel.Id = mId;
        req_CollectionOrCancel.sign = "";
        req_CollectionOrCancel.timeToken = "";
        HttpRequestService.getInstance().doRequestAsync(ProductListItemActivity.this, req_CollectionOrCancel, mHttpHandler);
    }

    /**
     * Code 10068 sets the collection_in icon and 10069 the plain one. Both broadcast
     * "product_send_broadcast" through ListenerManager and show the server's msg as a toast; any
     * other code changes nothing and shows no toast.
     */
    private void collectionOrCancelDetails(Object msg) {
        Resp_CollectionOrCancel mCollectionOrCancel = (Resp_CollectionOrCancel) msg;
        if (mCollectionOrCancel.code == 10068) {
            ListenerManager.getInstance().sendBroadCast("product_send_broadcast");
            mImCollec.setImageResource(R.mipmap.collection_in);
            ToastUtil.show(ProductListItemActivity.this, mCollectionOrCancel.msg);
        } else if (mCollectionOrCancel.code == 10069) {
            ListenerManager.getInstance().sendBroadCast("product_send_broadcast");
            mImCollec.setImageResource(R.mipmap.product_list_item_activity_in);
            ToastUtil.show(ProductListItemActivity.this, mCollectionOrCancel.msg);
        }
    }

    /**
     * Shows exactly one of the four panels for num 0 to 3 and starts its load; any other num
     * changes nothing.
     */
    private void contactView(int num) {
        switch (num) {
            case 0:
                mLvSurvey.setVisibility(View.VISIBLE);
                mLvTeam.setVisibility(View.GONE);
                mLlLightSpot.setVisibility(View.GONE);
                mLvNotice.setVisibility(View.GONE);
                // The returned list is not used here. The effect of this call is hiding mLlNothing
                // when a product is present and clearing mIsPlay.
                surveyData();
                break;
            case 1:
                mLvSurvey.setVisibility(View.GONE);
                mLvTeam.setVisibility(View.VISIBLE);
                mLlLightSpot.setVisibility(View.GONE);
                mLvNotice.setVisibility(View.GONE);
                teamData();
                break;
            case 2:
                mLvSurvey.setVisibility(View.GONE);
                mLvTeam.setVisibility(View.GONE);
                mLlLightSpot.setVisibility(View.VISIBLE);
                mLvNotice.setVisibility(View.GONE);
                lightSpotData();
                break;
            case 3:
                mLvSurvey.setVisibility(View.GONE);
                mLvTeam.setVisibility(View.GONE);
                mLlLightSpot.setVisibility(View.GONE);
                mLvNotice.setVisibility(View.VISIBLE);
                noticeData();
                break;
        }
    }

    /**
     * Static setup for a chart that is read-only: touch, drag and scaling are off, and the right
     * axis is hidden.
     */
    private void initChartView() {
        mChartView.setDrawBorders(false);
        mChartView.setTouchEnabled(false);
        mChartView.setDragEnabled(false);
        mChartView.setScaleEnabled(false);
        mChartView.setGridBackgroundColor(Color.WHITE);
        mChartView.setDescription("");
        mChartView.setDescriptionColor(0xFF508CEE);
        mChartView.setNoDataText("无数据");

        // Left axis values are fractions; MyValueFormatter prints them as percentages.
        mChartView.getAxisLeft().setValueFormatter(new MyValueFormatter());
        mChartView.getAxisRight().setEnabled(false);

        // The axis is not pinned to zero, so a small spread of values still fills the chart
        // height.
        mChartView.getAxisLeft().setStartAtZero(false);

        mChartView.getLegend().setEnabled(true);

        mChartView.getXAxis().setDrawGridLines(false);

        mChartView.getXAxis().setAvoidFirstLastClipping(true);

        mChartView.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
    }

    /**
     * Rebuilds the points for the current cutoff. Each Entry is (value, x index), and mNum is the
     * next x index. The loops walk the worth list from its last element down to index 0, so get(0)
     * is plotted last. Each accumulation must parse as a float, or Float.parseFloat throws
     * NumberFormatException. When worth is null the chart keeps whatever it showed before.
     */
    private void initChartData() {
        mXVals.clear();
        mYVals.clear();
        Float mFloatX_1, mFloatX_2;
        int mNum = 0;
        if (mProductRecoList.worth != null) {
            String mXtime_1 = mProductRecoList.setupTime;

            // With no cutoff, the setup date opens the series at 0 and each point is accumulation
            // minus 1. Example: "1.25" gives 0.25, shown as 25%. Dividing by 1 leaves the value
            // unchanged.
            if (lOneToFive == null) {
                mNum = 1;
                mXVals.add(mXtime_1);
                mFloatX_1 = 0f;
                mYVals.add(new Entry(mFloatX_1, 0));

                for (int i = mProductRecoList.worth.size(); i > 0; i--) {
                    mXVals.add(mProductRecoList.worth.get(i - 1).worthDate);
                    mFloatX_2 = Float.parseFloat(mProductRecoList.worth.get(i - 1).accumulation);
                    mYVals.add(new Entry((mFloatX_2 - 1) / 1, mNum));
                    mNum++;
                }
            } else {
                // Dates are turned into timestamps through DateUtil so they can be compared with
                // lOneToFive. The filtered list keeps the source order.
                Long mTamp = Long.parseLong(DateUtil.timesStringToTamp(mProductRecoList.setupTime));
                mWorthProductList = new ArrayList<>();
                for (int i = 0; i < mProductRecoList.worth.size(); i++) {
                    Long mGettime = Long.parseLong(DateUtil.timesStringToTamp(mProductRecoList.worth.get(i).worthDate));
                    if (mGettime >= lOneToFive) {
                        mWorthProductList.add(mProductRecoList.worth.get(i));
                    }
                }
                // A product set up on or after the cutoff is younger than the range, so the series
                // starts at its setup date with value 0, as in the no-cutoff case.
                if (mTamp >= lOneToFive) {
                    mNum = 1;
                    mXVals.add(mXtime_1);
                    mFloatX_1 = 0f;
                    mYVals.add(new Entry(mFloatX_1, 0));
                }

                for (int i = mWorthProductList.size(); i > 0; i--) {
                    mXVals.add(mWorthProductList.get(i - 1).worthDate);
                    if (mTamp >= lOneToFive) {
                        mFloatX_2 = Float.parseFloat(mWorthProductList.get(i - 1).accumulation);
                        mYVals.add(new Entry((mFloatX_2 - 1) / 1, mNum));
                    } else {
                        mFloatX_2 = Float.parseFloat(mWorthProductList.get(i - 1).accumulation);
                        // For an older product, values are relative to the first point plotted,
                        // the last element of the filtered list: (a - base) / base. Example: with
                        // base 1.20, a value of 1.32 gives 0.10 (10%), and the first point is 0.
                        mYVals.add(new Entry((mFloatX_2 - Float.parseFloat(mWorthProductList.get(mWorthProductList.size() - 1).accumulation)) / Float.parseFloat(mWorthProductList.get(mWorthProductList.size() - 1).accumulation), mNum));
                    }
                    mNum++;
                }
            }

            LineDataSet lineDataSet = new LineDataSet(mYVals, "累积收益率");
            lineDataSet.setColor(0xFF508CEE);
            lineDataSet.setLineWidth(1.5f);
            lineDataSet.setDrawCircles(false);
            lineDataSet.setDrawValues(false);
            lineDataSet.setFillColor(Color.BLUE);
            lineDataSet.setDrawFilled(false);

            ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
            lineDataSets.add(lineDataSet);

            LineData lineData = new LineData(mXVals, lineDataSets);

            // A line needs at least two points. With one point or none the chart is cleared and
            // shows its no-data text.
            if (mNum > 1) {
                mChartView.setData(lineData);
                mChartView.invalidate();
            } else {
                mChartView.clear();
            }
        }
    }

    /**
     * "#.##%" multiplies by 100 and keeps at most two decimals: 0.1234 prints as "12.34%" and 0.05
     * as "5%".
     */
    public class MyValueFormatter implements ValueFormatter {
        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("#.##%");
        }

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format(value);
        }
    }

    /**
     * One class serves all three groups. Checking a down button checks its flow twin and the
     * reverse, and each setChecked re-enters this listener for the other group before mIsPlay is
     * set. The nested call therefore does the loading. For team and notice, mIsPlay stays true
     * until the reply, so the outer call skips; survey and light spot clear it at once, so both
     * calls load.
     */
    public class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.product_list_item_activity_rb_toyear:
                    // The top group only sets the cutoff, redraws the chart when data exists and
                    // records the index; it never touches the lower panels.
                    lOneToFive = DateUtil.oneToFive(1);
                    if (mProductRecoList.worth != null) {
                        initChartData();
                    }
                    mIndexPosition = 0;
                    break;
                case R.id.product_list_item_activity_rb_three_year:
                    lOneToFive = DateUtil.oneToFive(3);
                    if (mProductRecoList.worth != null) {
                        initChartData();
                    }
                    mIndexPosition = 1;
                    break;
                case R.id.product_list_item_activity_rb_five_year:
                    lOneToFive = DateUtil.oneToFive(5);
                    if (mProductRecoList.worth != null) {
                        initChartData();
                    }
                    mIndexPosition = 2;
                    break;
                case R.id.product_list_item_activity_rb_begin:
                    lOneToFive = DateUtil.oneToFive(0);
                    if (mProductRecoList != null) {
                        initChartData();
                    }
                    mIndexPosition = 3;
                    break;
                case R.id.product_list_item_activity_rb_survey:
                    mIndexPositionDown = 0;
                    mIndexPositionFlow = 0;
                    mButtonsViewFlow[0].setChecked(true);
                    if (!mIsPlay) {
                        mIsPlay = true;
                        contactView(0);
                    }
                    break;
                case R.id.product_list_item_activity_rb_team:
                    mIndexPositionDown = 1;
                    mIndexPositionFlow = 1;
                    mButtonsViewFlow[1].setChecked(true);
                    if (!mIsPlay) {
                        mIsPlay = true;
                        contactView(1);
                    }
                    break;
                case R.id.product_list_item_activity_rb_lightspot:
                    mIndexPositionDown = 2;
                    mIndexPositionFlow = 2;
                    mButtonsViewFlow[2].setChecked(true);
                    if (!mIsPlay) {
                        mIsPlay = true;
                        contactView(2);
                    }
                    break;
                case R.id.product_list_item_activity_rb_notice:
                    mIndexPositionDown = 3;
                    mIndexPositionFlow = 3;
                    mButtonsViewFlow[3].setChecked(true);
                    if (!mIsPlay) {
                        mIsPlay = true;
                        contactView(3);
                    }
                    break;
                case R.id.product_list_item_activity_rb_survey_flow:
                    mIndexPositionFlow = 0;
                    mIndexPositionDown = 0;
                    mButtonsViewDown[0].setChecked(true);
                    if (!mIsPlay) {
                        mIsPlay = true;
                        contactView(0);
                    }
                    break;
                case R.id.product_list_item_activity_rb_team_flow:
                    mIndexPositionFlow = 1;
                    mIndexPositionDown = 1;
                    mButtonsViewDown[1].setChecked(true);
                    if (!mIsPlay) {
                        mIsPlay = true;
                        contactView(1);
                    }
                    break;
                case R.id.product_list_item_activity_rb_lightspot_flow:
                    mIndexPositionFlow = 2;
                    mIndexPositionDown = 2;
                    mButtonsViewDown[2].setChecked(true);
                    if (!mIsPlay) {
                        mIsPlay = true;
                        contactView(2);
                    }
                    break;
                case R.id.product_list_item_activity_rb_notice_flow:
                    mIndexPositionFlow = 3;
                    mIndexPositionDown = 3;
                    mButtonsViewDown[3].setChecked(true);
                    if (!mIsPlay) {
                        mIsPlay = true;
                        contactView(3);
                    }
                    break;
            }
        }
    }

    /**
     * Receives ListenerManager broadcasts while registered, from onCreate to onDestroy, and
     * ignores them.
     */
    @Override
    public void notifyAllActivity(String msg) {
    }

    /**
     * Bound by ViewUtils.inject to the back button, the collect icon and the floating button. The
     * purchase screen is started with no extras.
     */
    @OnClick({R.id.actionbar_return, R.id.product_list_item_activity_im_in, R.id.fab})
    public void ClickMethod(View view) {
        Intent mIntent = new Intent();
        switch (view.getId()) {
            case R.id.actionbar_return:
                finish();
                break;
            case R.id.product_list_item_activity_im_in:
                collectionOrCancelMethond();
                break;
            case R.id.fab:
                mIntent.setClass(ProductListItemActivity.this, ProductPurchaseActivity.class);
                startActivity(mIntent);
                break;
        }
    }

    /**
     * position is used directly as the index into mProductNoticesList, the list shown by the
     * notice adapter; the position is sent as a String.
     */
    @OnItemClick(R.id.product_list_item_activity_lv_notice)
    public void ProductItemClickMethod(AdapterView<?> parent, View view, int position, long id) {
        Intent mIntent = new Intent();
        mIntent.setClass(getApplicationContext(), ProductRecommendedNoticeItemActivity.class);
        mIntent.putExtra(PRODUCT_NOTICE_DATA, mProductNoticesList.get(position));
        mIntent.putExtra(PRODUCT_NOTICE_NUMID, mId);
        mIntent.putExtra(PRODUCT_NOTICE_POSITION, "" + position);
        startActivity(mIntent);
    }

    /**
     * Static class with a weak reference, so pending replies do not keep a finished activity in
     * memory. After the activity is collected, replies are dropped.
     */
    public static class HttpHandler extends Handler {

        private WeakReference<ProductListItemActivity> actRef;

        public HttpHandler(ProductListItemActivity activity) {
            actRef = new WeakReference<ProductListItemActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProductListItemActivity activity = this.actRef.get();
            if (activity != null) {
                // msg.what names the request type and msg.obj holds its reply, which each details
                // method casts to its own response class. Other what values are ignored.
                switch (msg.what) {
                    case Constant.TYPE_COLLECTION_OR_CANCEL:
                        activity.collectionOrCancelDetails(msg.obj);
                        break;
                    case Constant.TYPE_PRODUCT_NOTICE:
                        activity.productNoticeDetails(msg.obj);
                        break;
                    case Constant.TYPE_PRODUCT_TEAM:
                        activity.teamDetails(msg.obj);
                        break;
                }
            }
        }
    }

}
