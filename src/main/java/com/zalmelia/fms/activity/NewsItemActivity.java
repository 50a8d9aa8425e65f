/*
 * Shows one news item in a web view. The title and a serialized news object come from the
 * launching intent. When the object is present, the page at a fixed server address is loaded with
 * JavaScript on and a QuestionnaireScriptObject bound as "detNewsInfo" carrying the news id. Link
 * clicks inside the page are routed by scheme and origin either to the web view or to another app.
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
import com.zalmelia.fms.entity.resp.Resp_News;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.utils.QuestionnaireScriptObject;
import com.zalmelia.fms.utils.Tools;

/**
 * 新闻子界面
 */
public class NewsItemActivity extends BaseActivity {

    @ViewInject(R.id.actionbar_return)
    private ImageView mImBack;
    @ViewInject(R.id.actionbar_title)
    private TextView mTvTitle;
    @ViewInject(R.id.news_adapter_item_in_tv_content)
    private TextView mTvContent;
    @ViewInject(R.id.news_adapter_item_in_tv_time)
    private TextView mTvTime;
    @ViewInject(R.id.news_adapter_item_in_tv_notice)
    private TextView mTvNotice;
    @ViewInject(R.id.news_adapter_item_html5_web)
    private WebView mWebView;
    private Resp_News.News mNewsObj;
    private String newsType;
    private String dataType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_adapter_item_html5);

        ViewUtils.inject(this);

        initView();
    }

    private void initView() {
        // Title and data arrive under "companyListTitle" and "companyListData"; without the data
        // nothing is loaded and the web view stays empty.
        mTvTitle.setText(getIntent().getStringExtra("companyListTitle"));
        mNewsObj = (Resp_News.News) getIntent().getSerializableExtra("companyListData");   // 新闻对象
        if (mNewsObj != null) {
            constantWebView(mNewsObj.id);
        }

    }

    /***** 点击文章链接 *****/
    public void constantWebView(String newsId) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.getSettings().setDefaultTextEncodingName(Constant.ENCODING);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The news id reaches the page only through this object, since the loaded address carries
        // no id.
        mWebView.addJavascriptInterface(new QuestionnaireScriptObject(this,
                newsId, null, null), "detNewsInfo");
        // Final so the link handler below can compare every clicked link against this address.
        final String pageUrl = Tools.serverUrl(Constant.ServerAddressData.URL_NEWS_DETAILS);
        mWebView.loadUrl(pageUrl);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Mail, map and phone links go to whatever app handles them; when none exists the
                // click is ignored.
                if (url.startsWith("mailto:") || url.startsWith("geo:")
                        || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no application can open this link
                    }
                } else if (isSameOrigin(pageUrl, url)) {
                    // Links with the same scheme, host and port as the page stay in the web view;
                    // any other link is handed to an external app.
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // no application can open this link
                    }
                }
                // Returning true on every path means the web view never follows a link on its own;
                // only these explicit loads and intents act on it.
                return true;
            }
        });
    }

    private static boolean isSameOrigin(String baseUrl, String url) {
        Uri base = Uri.parse(baseUrl);
        Uri target = Uri.parse(url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    @OnClick(R.id.actionbar_return)
    public void ClickMethod(View v) {
        Intent mIntent = new Intent();
        switch (v.getId()) {
            case R.id.actionbar_return:  // 返回
                finish();
                break;
        }
    }
}
