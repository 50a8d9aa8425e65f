/*
 * Builds the personal-center tab. When the user is logged in, it shows the cached phone number and
 * requests the user's profile; the response arrives on HttpHandler, is cached in ACache, and
 * personMessage then draws it from the cache. The fragment registers with ListenerManager so that
 * notifyAllActivity can reload after a login change, and each resume after the first redraws from
 * the cache. Tapping a row opens another activity; the two approval entries also set the
 * application flag isInMyFragment before leaving.
 */
package com.zalmelia.fms.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalmelia.fms.R;
import com.zalmelia.fms.activity.MyAllocateActivity;
import com.zalmelia.fms.activity.MyGuanyuActivity;
import com.zalmelia.fms.activity.MyPersonalCreateActivity;
import com.zalmelia.fms.activity.MyShezhiActivity;
import com.zalmelia.fms.activity.MyShouChangActivity;
import com.zalmelia.fms.activity.MyYijianActivity;
import com.zalmelia.fms.application.FMSApplication;
import com.zalmelia.fms.base.BaseFragment;
import com.zalmelia.fms.entity.req.Req_PersonalMessage;
import com.zalmelia.fms.entity.resp.Resp_Login;
import com.zalmelia.fms.entity.resp.Resp_PersonalMessage;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.service.HttpRequestService;
import com.zalmelia.fms.utils.ACache;
import com.zalmelia.fms.utils.IListener;
import com.zalmelia.fms.utils.ListenerManager;

import java.lang.ref.WeakReference;

/**
 * 我的页面
 */
public class MyFragment extends BaseFragment implements
        IListener {

    /**
     * Holds the phone number, the login data with its token, and the profile fields; personMessage
     * reads what it displays from here, not from the response object.
     */
    private ACache mACache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_fragment, container, false);
        ViewUtils.inject(this, view);
        // Registration here and unregistration in onDestroyView tie notifications to the lifetime
        // of this view.
        ListenerManager.getInstance().registerListtener(this);
        mACache = ACache.get(getActivity());
        // When not logged in, no text is filled in and no request is sent, so the layout keeps its
        // defaults.
        if (FMSApplication.getInstance().isLogin()) {
            initView();
            personalMessageMethod();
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
        // Notifications are ignored while isInMyFragment is set. Boolean.valueOf accepts only
        // "true" in any letter case, so null or any other value does not reload.
        if (!FMSApplication.getInstance().isInMyFragment()) {
            if (Boolean.valueOf(value)) {
                initView();
                personalMessageMethod();
            }
        }
    }

    /**
     * Only sets texts and visibility, so calling it from onCreateView, onResume and
     * notifyAllActivity repeats the same result.
     */
    private void initView() {
        // INVISIBLE hides the back arrow but keeps its space in the action bar.
        mImBack.setVisibility(View.INVISIBLE);
        mTvTitle.setText("个人中心");
        // header view
        mTvPhone.setText("电话："
                + mACache.getAsString(Constant.KEY_MY_PHONE));

    }

    /**
     * Stays false until the first onResume finishes, so that first resume skips work onCreateView
     * has already done.
     */
    private boolean init = false;

    @Override
    public void onResume() {
        super.onResume();

        // Later resumes only redraw from the cache; they do not send a new profile request.
        if (init)
            if (FMSApplication.getInstance().isLogin()) {
                initView();
                personMessage();
            }
        init = true;

    }

    /**
     * Request personal information
     */
    private void personalMessageMethod() {
        // The token stays null when no login data is cached, and the request is still sent with
        // it.
        String mToken = null;
        if (mACache.getAsObject(Constant.KEY_MY_DATA) != null) {
            mToken = ((Resp_Login.Login) mACache.getAsObject(Constant.KEY_MY_DATA)).token;
        }

        Req_PersonalMessage req_PersonalMessage = new Req_PersonalMessage();
        req_PersonalMessage.v = Constant.FMS_VERSION;
        req_PersonalMessage.token = mToken;
        // timeToken and sign are sent as empty strings.
        req_PersonalMessage.timeToken = "";
        req_PersonalMessage.sign = "";
        // The answer arrives later on mHttpHandler with what TYPE_PERSONAL_MESSAGE and is passed
        // to personalMessageDetails.
        HttpRequestService.getInstance().doRequestAsync(getActivity(),
                req_PersonalMessage, mHttpHandler);

    }

    /**
     * Caches the received user information and displays it
     */
    private void personalMessageDetails(Object obj) {
        Resp_PersonalMessage resp_PersonalMessage = (Resp_PersonalMessage) obj;
        Resp_PersonalMessage.Data massageData = resp_PersonalMessage.data;
        // Nothing is cached or redrawn unless data is non-null and the response reports success;
        // any earlier cached profile stays in place.
        if (massageData != null)
            if (resp_PersonalMessage.isSuccess()) {
                // The whole Data object is stored, and headImgUrl and identified are stored again
                // under their own keys; personMessage reads those two from their own keys.
                mACache.put(Constant.KEY_MESSAGE_USER_DATA, massageData);
                mACache.put(Constant.KEY_MESSAGE_HEADURL,
                        massageData.headImgUrl);
                mACache.put(Constant.KEY_MY_IDENTIFIED,
                        massageData.identified);
                personMessage();
            }
    }

    /**
     * Filled from the cache by personMessage; ClickMethod opens the feedback page only once this
     * is non-null.
     */
    Resp_PersonalMessage.Data personalData;
    private String mHeadUrl;
    @ViewInject(R.id.my_fragment_im_head)
    private ImageView mImHead;
    @ViewInject(R.id.my_fragment_tv_name)
    private TextView mTvName;
    @ViewInject(R.id.my_fragment_personal_create_tv_number)
    private TextView mTvPhone;
    @ViewInject(R.id.my_fragment_personal_create_tv_noapprove)
    private TextView mTvNoApprove;
    @ViewInject(R.id.my_fragment_personal_create_tv_approve)
    private TextView mTvApprove;
    @ViewInject(R.id.my_fragment_personal_create_ll_shouchang)
    private LinearLayout mLlShouchang;
    @ViewInject(R.id.my_fragment_personal_create_ll_yijian)
    private LinearLayout mLlYijian;
    @ViewInject(R.id.my_fragment_personal_create_ll_information)
    private LinearLayout mLlInformation;
    @ViewInject(R.id.my_fragment_personal_create_ll_shezhi)
    private LinearLayout mLlShezhi;
    @ViewInject(R.id.my_fragment_personal_create_ll_guanyu)
    private LinearLayout mLlGuanyu;

    @ViewInject(R.id.actionbar_return)
    private ImageView mImBack;
    @ViewInject(R.id.actionbar_title)
    private TextView mTvTitle;

    /**
     * personal information
     */
    private void personMessage() {
        personalData = (Resp_PersonalMessage.Data) mACache
                .getAsObject(Constant.KEY_MESSAGE_USER_DATA);
        if (personalData != null) {
            // The avatar is loaded only when a URL is cached, using default display options.
            mHeadUrl = mACache.getAsString(Constant.KEY_MESSAGE_HEADURL);
            if (mHeadUrl != null) {
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .build();
                ImageLoader.getInstance().displayImage(mHeadUrl, mImHead,
                        options);
            }
            // A missing or empty real name shows the placeholder "投资人".
            if (personalData.realname == null
                    || personalData.realname.length() == 0) {
                mTvName.setText("投资人");
            } else
                mTvName.setText(personalData.realname);

            // Only an identified value of "0" changes the approval views; for any other value this
            // method leaves both views as they are.
            if (mACache.getAsString(Constant.KEY_MY_IDENTIFIED) != null
                    && mACache.getAsString(Constant.KEY_MY_IDENTIFIED).equals(
                    "0")) {
                mTvNoApprove.setVisibility(View.VISIBLE);
                // The two font spans draw a gray status line followed by a blue prompt to get
                // verified.
                mTvNoApprove.setText(Html.fromHtml(
                        "<font color=#9f9f9f>您还不是合格的投资者\n</font>"
                                + "<font color=#508cee>前往认证</font>"));
                mTvApprove
                        .setBackgroundResource(R.mipmap.my_fragment_personal_create_no);
            }
        }
    }

    @Override
    public void onFragmentShow() {
    }

    @Override
    public void onFragmentHide() {
    }

    /**
     * xUtils binds these seven ids to this method during ViewUtils.inject; each case points one
     * explicit intent at its activity.
     */
    @OnClick({R.id.my_fragment_personal_create_ll_information,
            R.id.my_fragment_personal_create_tv_approve,
            R.id.my_fragment_personal_create_tv_noapprove,
            R.id.my_fragment_personal_create_ll_shouchang,
            R.id.my_fragment_personal_create_ll_yijian,
            R.id.my_fragment_personal_create_ll_shezhi,
            R.id.my_fragment_personal_create_ll_guanyu})
    public void ClickMethod(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.my_fragment_personal_create_ll_information:
                intent.setClass(getActivity(), MyPersonalCreateActivity.class);
                startActivity(intent);
                break;
            case R.id.my_fragment_personal_create_tv_approve:
                // Setting the flag makes notifyAllActivity ignore notifications while the approval
                // flow is open; this file only ever sets it to true.
                FMSApplication.getInstance().setInMyFragment(true);
                intent.setClass(getActivity(), MyAllocateActivity.class);
                startActivity(intent);
                break;
            case R.id.my_fragment_personal_create_tv_noapprove:
                FMSApplication.getInstance().setInMyFragment(true);
                intent.setClass(getActivity(), MyAllocateActivity.class);
                startActivity(intent);
                break;
            case R.id.my_fragment_personal_create_ll_shouchang:
                intent.setClass(getActivity(), MyShouChangActivity.class);
                startActivity(intent);
                break;
            case R.id.my_fragment_personal_create_ll_yijian:
                // The feedback page opens only after a profile has been loaded from the cache.
                if (personalData != null) {
                    intent.setClass(getActivity(), MyYijianActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.my_fragment_personal_create_ll_shezhi:
                intent.setClass(getActivity(), MyShezhiActivity.class);
                startActivity(intent);
                break;
            case R.id.my_fragment_personal_create_ll_guanyu:
                intent.setClass(getActivity(), MyGuanyuActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /*****************************************
     * Handler网络请求
     ******************************************/
    private HttpHandler mHttpHandler = new HttpHandler(this);

    /**
     * Static, and holds the fragment only through a WeakReference, so a pending response does not
     * keep it in memory. Only TYPE_PERSONAL_MESSAGE is handled.
     */
    public static class HttpHandler extends Handler {
        private WeakReference<MyFragment> actRef;

        public HttpHandler(MyFragment activity) {
            actRef = new WeakReference<MyFragment>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyFragment activity = actRef.get();
            // If the fragment has already been collected, the message is dropped.
            if (activity != null)
                switch (msg.what) {
                // 获取个人信息
                    case Constant.TYPE_PERSONAL_MESSAGE:
                        activity.personalMessageDetails(msg.obj);
                        break;

                    default:
                        break;
                }
        }
    }

    private static String sPath = "/sdcard/myHead/";// 保存的路径
    private static final String IMAGE_FILE_NAME = "head.jpg";// 保存的文件名
}
