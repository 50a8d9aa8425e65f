/*
 * Displays the company page from URL_COMPANY_INTRODUCTION in the home_award_fragment layout's
 * WebView, with JavaScript switched on. A QuestionnaireScriptObject holding the company title id
 * and company id is made available to page scripts as "detInformation". onCreateView inflates the
 * layout, injects mWbWenti and calls initView to set up and load the page. The custom
 * WebViewClient keeps same-origin navigation in place and sends mailto, geo and tel links, and
 * links to other origins, out through ACTION_VIEW intents.
 */
package com.zalmelia.fms.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalmelia.fms.R;
import com.zalmelia.fms.base.BaseFragment;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.utils.QuestionnaireScriptObject;
import com.zalmelia.fms.utils.Tools;

/**
 * 企业问题
 */
public class HomeAwardFragment extends BaseFragment {

    /**
     * Tools.serverUrl expands this for the first load and again for every origin check in
     * isPageOrigin.
     */
    private static final String PAGE_URL = Constant.ServerAddressData.URL_COMPANY_INTRODUCTION;

    @ViewInject(R.id.home_award_fragment_wb_wenti)
    private WebView mWbWenti;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_award_fragment, container, false);
        // Fills mWbWenti from the home_award_fragment layout, which initView needs right after.
        ViewUtils.inject(this, view);
        initView();
        return view;
    }



    private void initView() {
        mWbWenti.getSettings().setJavaScriptEnabled(true);
        mWbWenti.setWebChromeClient(new WebChromeClient());
        mWbWenti.getSettings().setDefaultTextEncodingName(Constant.ENCODING);
        mWbWenti.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // APP传值给H5
        mWbWenti.addJavascriptInterface(new QuestionnaireScriptObject(getActivity(), null, getCompanyTitle_id(),getCompany_id()), "detInformation");
        mWbWenti.loadUrl(Tools.serverUrl(PAGE_URL));
        mWbWenti.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Case-sensitive prefixes; these go to outside apps without being compared to the
                // page origin.
                if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url));
                    try {
                        // If no activity matches the URI, the exception is dropped and the link is
                        // silently ignored.
                        startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                } else if (isPageOrigin(url)) {
                    // Same origin, so the link stays in the embedded view, still routed by this
                    // client.
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
                // Always true: the WebView is told never to handle a link itself.
                return true;
            }
        });
    }

    private static boolean isPageOrigin(String url) {
        Uri target = Uri.parse(url);
        Uri page = Uri.parse(Tools.serverUrl(PAGE_URL));
        return page.getScheme().equalsIgnoreCase(target.getScheme())
                && page.getHost().equalsIgnoreCase(target.getHost())
                && page.getPort() == target.getPort();
    }

    /**
     * Empty; the page loads only during onCreateView.
     */
    @Override
    public void onFragmentShow() {

    }

    @Override
    public void onFragmentHide() {

    }



}
