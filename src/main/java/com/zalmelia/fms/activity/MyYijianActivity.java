/*
 * Collects feedback text and contact details, shows a remaining-character counter against a
 * 500-character limit, and sends both fields with the cached login token as Req_IdeaSubmit. The
 * submit click copies the trimmed fields into mContent and mContact before ideaSubmitMethod reads
 * them. The reply returns on mHttpHandler to ideaDetails, which closes the screen on success or
 * shows a message for the error code. Two title buttons switch between a web view and the local
 * form by flipping their visibility.
 */
package com.zalmelia.fms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalmelia.fms.R;
import com.zalmelia.fms.base.BaseActivity;
import com.zalmelia.fms.entity.req.Req_IdeaSubmit;
import com.zalmelia.fms.entity.resp.Resp_IdeaSubmit;
import com.zalmelia.fms.entity.resp.Resp_Login;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.service.HttpRequestService;
import com.zalmelia.fms.utils.ACache;
import com.zalmelia.fms.utils.HideKeyboardUtil;
import com.zalmelia.fms.utils.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * 意见反馈
 */
public class MyYijianActivity extends BaseActivity {
    /* 活动标题 */
    @ViewInject(R.id.actionbar_title)
    private TextView mTvTitle;
    /* 意见反馈 */
    @ViewInject(R.id.yijian_activity_et_yijian_kuang)
    private EditText mEtYijianKuang;
    /* 联系方式 */
    @ViewInject(R.id.yijian_activity_et_lianxi)
    private EditText mEtLianXi;
    /* 完成 */
    @ViewInject(R.id.yijian_activity_tv_tijiao)
    private TextView mTvTijiao;
    /* 最大值 */
    @ViewInject(R.id.yijian_activity_tv_max)
    private TextView mTvMax;
    /* 点击产品报告 */
    @ViewInject(R.id.yijian_activity_web_yijian)
    private WebView mWebYijian;
    /* 提交意见 */
    @ViewInject(R.id.yijian_activity_ll_yijian)
    private LinearLayout mLLYijian;
    /* 软键盘隐藏 */
    @ViewInject(R.id.yijian_activity_ll_all)
    private LinearLayout mLLAll;
    /* 标题点击响应 */
    @ViewInject(R.id.actionbar_title_ll)
    private LinearLayout mLLTitle;

    /* 异步响应 */
    private HttpHandler mHttpHandler = new HttpHandler(this);
    /* 提交意见 */
    private String mContent;
    /* 联系方式 */
    private String mContact;
    /* 最大字数 */
    private int mNum = 500;
    /* 缓存 */
    private ACache mACache;
    private RadioButton[] mButtons = new RadioButton[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yijian_activity);
        ViewUtils.inject(this);
        mACache = ACache.get(this);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        mTvTitle.setText("意见反馈");
        // Before any input the counter reads "500/500".
        mTvMax.setText(mNum + "/500");
        //Et监听
        mEtYijianKuang.addTextChangedListener(new TextWatcher() {
            // Latest text reported by onTextChanged, checked against the limit once the edit has
            // been applied.
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining characters; for example, 20 typed characters give "480/500".
                int number = mNum - s.length();
                mTvMax.setText(number + "/500");
                selectionStart = mEtYijianKuang.getSelectionStart();
                selectionEnd = mEtYijianKuang.getSelectionEnd();
                // Past the limit, the character before the cursor and any selected range are
                // removed and the text is written back, so a 501st character typed at the end is
                // dropped, leaving 500.
                if (temp.length() > mNum) {
                    s.delete(selectionStart - 1, selectionEnd);
                    // The selection end read before the deletion is kept to place the cursor after
                    // the text is written back.
                    int tempSelection = selectionEnd;
                    mEtYijianKuang.setText(s);
                    mEtYijianKuang.setSelection(tempSelection);
                }
            }
        });
    }
    /***** 意见反馈 *****/
    private void ideaSubmitMethod() {
        // Stays null when no login object is cached; the request is still sent.
        String str_token = null;
        //从缓存中读取出Login信息
        Resp_Login.Login object = (Resp_Login.Login) mACache.getAsObject(Constant.KEY_MY_DATA);
        //判断是否有值
        if (object != null) {
            str_token = object.token;
        }

        Req_IdeaSubmit reqIdeaSubmit = new Req_IdeaSubmit();
        reqIdeaSubmit.v = Constant.FMS_VERSION;
        reqIdeaSubmit.token = str_token;
        // Content and contact come from the fields set by the submit click right before this
        // method runs.
        reqIdeaSubmit.content = mContent;
        reqIdeaSubmit.contact = mContact;
        reqIdeaSubmit.timeToken = "";
        reqIdeaSubmit.sign = "";

        HttpRequestService.getInstance().doRequestAsync(this, reqIdeaSubmit, mHttpHandler);
    }

    private void ideaDetails(Object mObject) {
        Resp_IdeaSubmit mResp = (Resp_IdeaSubmit) mObject;
        // On success the screen closes; otherwise the message comes from Constant.getMsgByCode for
        // the returned code, not from the reply text.
        if (mResp.isSuccess()) {
            ToastUtil.show(this, "提交成功");
            finish();
        } else {
            ToastUtil.show(this, Constant.getMsgByCode(mResp.code));
        }
    }

    @OnClick({R.id.actionbar_return, R.id.actionbar_rb_product, R.id.actionbar_rb_yijian, R.id.yijian_activity_ll_all, R.id.yijian_activity_tv_tijiao})
    public void ClickMethod(View v) {
        Intent mIntent = new Intent();
        switch (v.getId()) {
            case R.id.actionbar_return://返回
                finish();
                break;
            case R.id.actionbar_rb_product://Html页面展示
                // The web view and the form share the space: each of these two buttons shows one
                // and hides the other.
                mWebYijian.setVisibility(View.VISIBLE);
                mLLYijian.setVisibility(View.GONE);
                break;
            case R.id.actionbar_rb_yijian://本地展示
                mWebYijian.setVisibility(View.GONE);
                mLLYijian.setVisibility(View.VISIBLE);
                break;
            case R.id.yijian_activity_ll_all://隐藏软键盘
                // A click on the outer layout hides the soft keyboard.
                HideKeyboardUtil.hideKeyboard(mLLAll, this);
                break;
            case R.id.yijian_activity_tv_tijiao://提交意见反馈
                // Trimmed, so input made only of spaces counts as empty.
                mContent = mEtYijianKuang.getText().toString().trim();
                mContact = mEtLianXi.getText().toString().trim();
                // Both fields must be non-empty to submit; otherwise only a prompt is shown and no
                // request is made.
                if (mContent != null && mContent.length() > 0 && mContact != null && mContact.length() > 0) {
                    ideaSubmitMethod();
                } else {
                    ToastUtil.show(this, "请输入信息");
                }
                break;
        }
    }

    /**
     * Static with a weak reference so a late reply does not hold a closed activity. Replies
     * arriving after it is gone are ignored, as are other message codes.
     */
    public static class HttpHandler extends Handler {
        private WeakReference<MyYijianActivity> actRef;

        public HttpHandler(MyYijianActivity act) {
            actRef = new WeakReference<MyYijianActivity>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyYijianActivity activity = actRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case Constant.TYPE_IDEA_SUBMIT:
                        activity.ideaDetails(msg.obj);
                        break;
                }
            }
        }

    }


}
