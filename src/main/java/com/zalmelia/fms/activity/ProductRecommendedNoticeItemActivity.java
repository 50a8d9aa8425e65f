/*
 * Shows a single product notice in a WebView. onCreate sets the layout, binds the annotated views
 * through xUtils and opens the cache. initView then reads the notice, product id and position from
 * the launching Intent, and calls getNoticeHtml only when a notice is present. getNoticeHtml picks
 * up the cached login token if there is one, enables JavaScript, attaches a bridge object that
 * carries the notice id, product id, position and token, and loads a fixed server page. The page
 * URL is the same for every notice, so the notice-specific values reach the page only through that
 * bridge. A WebViewClient then decides where each link the page follows will open.
 */
package com.zalmelia.fms.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalmelia.fms.R;
import com.zalmelia.fms.base.BaseActivity;
import com.zalmelia.fms.entity.resp.Resp_Login;
import com.zalmelia.fms.entity.resp.Resp_ProductNotice;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.utils.ACache;
import com.zalmelia.fms.utils.QuestionnaireScriptObject;
import com.zalmelia.fms.utils.Tools;

/**
 * 项目描述：仅仅用于展示产品公告中的具体公告信息
 *         完全用H5自适应技术实现
 */
public class ProductRecommendedNoticeItemActivity extends BaseActivity{
    /**
     * These three views are filled in by ViewUtils.inject in onCreate and stay null before that
     * call.
     */
    @ViewInject(R.id.actionbar_return)
    private ImageView mImBack;
    @ViewInject(R.id.actionbar_title)
    private TextView  mTvTitle;
    @ViewInject(R.id.recommended_notice_item_html5_web)
    private WebView mWebView;

    //产品公告
    private Resp_ProductNotice.ProductNotice mProductNotice;
    //产品
    private String mProductId;
    //公告位置
    private String numId;
    //用户TOKEN
    private ACache mACache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommended_notice_item_activity);
        // Must run after setContentView so the annotated ids resolve in the inflated layout, and
        // before initView, which uses the injected views.
        ViewUtils.inject(this);
        mACache = ACache.get(ProductRecommendedNoticeItemActivity.this);
        initView();
    }

    private void initView() {
        mTvTitle.setText("产品公告");

        // A null notice means getNoticeHtml is never called and the WebView stays empty.
        mProductNotice = (Resp_ProductNotice.ProductNotice) getIntent().getSerializableExtra(ProductListItemActivity.PRODUCT_NOTICE_DATA);
        // The Intent must carry extras, because getExtras() returns null when there are none.
        mProductId  = getIntent().getExtras().getString(ProductListItemActivity.PRODUCT_NOTICE_NUMID);
        numId  = getIntent().getExtras().getString(ProductListItemActivity.PRODUCT_NOTICE_POSITION);


        if (mProductNotice!=null){
            getNoticeHtml(mProductNotice.id);
        }
    }

    /**
     * 获取公告的HTML页面
     * @param id 公告ID
     */
    public void getNoticeHtml(String id) {
        // Stays null for a user with no cached login, and that null is what the bridge receives.
        String mToken = null;
        if (mACache.getAsObject(Constant.KEY_MY_DATA)!=null){
            Resp_Login.Login mLoginUser = (Resp_Login.Login) mACache.getAsObject(Constant.KEY_MY_DATA);
            mToken = mLoginUser.token;
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setDefaultTextEncodingName(Constant.ENCODING);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Page scripts reach this object under the name getDetailInfo. It is attached before
        // loadUrl so the first page load can already see it.
        mWebView.addJavascriptInterface(new QuestionnaireScriptObject(ProductRecommendedNoticeItemActivity.this,id,mProductId,numId,mToken), "getDetailInfo");
        // Kept final so the WebViewClient below can compare every later navigation against this
        // origin.
        final Uri noticePageUri = Uri.parse(Tools.serverUrl(Constant.ServerAddressData.URL_PRODUCT_NOTICE_CONSTANT));
        mWebView.loadUrl(noticePageUri.toString());
        // This client only sees navigations the page starts itself. The initial loadUrl above does
        // not pass through it.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Mail, map and phone links are handed to system apps. If no app can handle one,
                // the exception is swallowed and nothing happens.
                if (url.startsWith("mailto:")||url.startsWith("geo:")||url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // 没有可打开该链接的应用
                    }
                } else if (isSameOrigin(noticePageUri, Uri.parse(url))) {
                    // Links on the same origin as the notice page stay inside this WebView.
                    view.loadUrl(url);
                } else {
                    // Any other scheme or host is opened outside the app, with the same swallowed
                    // failure if no app handles it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // 没有可打开该链接的应用
                    }
                }
                // Returning true means the WebView never navigates by itself; each branch above
                // has already handled the URL.
                return true;
            }
        });
    }

    private static boolean isSameOrigin(Uri base, Uri target) {
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    /**
     * xUtils binds this to the action bar's back icon, which closes the screen.
     */
    @OnClick({R.id.actionbar_return})
    public void ClickMethod(View view) {
        switch (view.getId()) {
            //返回
            case R.id.actionbar_return:
                finish();
                break;
        }
    }
}
