/*
 * Shows a server-hosted page in a WebView with JavaScript enabled and a script bridge named
 * "detInformation". Links that point at the page's own scheme, host and port load inside the view;
 * every other link is handed to another app through ACTION_VIEW. onCreateView inflates and injects
 * the layout, then initView configures the WebView and loads the page.
 */
package com.zalmelia.fms.fragment;

import android.annotation.SuppressLint;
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

public class HomePhilosophyFragment extends BaseFragment {

	@ViewInject(R.id.home_philosophy_fragment_wb_wenti)
	private WebView mWbWenti;

	private static final String PAGE_URL = Constant.ServerAddressData.URL_COMPANY_INTRODUCTION;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_philosophy_fragment, container, false);
		// Injection must run before initView, because mWbWenti is filled only by this call.
		ViewUtils.inject(this, view);
		initView();
		return view;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		mWbWenti.getSettings().setJavaScriptEnabled(true);
		mWbWenti.setWebChromeClient(new WebChromeClient());
		mWbWenti.getSettings().setDefaultTextEncodingName(Constant.ENCODING);
		mWbWenti.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// The bridge gets the activity, a null argument, and the company title id and company id
		// from BaseFragment; page scripts reach it as the global object detInformation.
		mWbWenti.addJavascriptInterface(new QuestionnaireScriptObject(getActivity(),
				null, getCompanyTitle_id(), getCompany_id()), "detInformation");
		mWbWenti.loadUrl(Tools.serverUrl(PAGE_URL));
		// shouldOverrideUrlLoading returns true in every branch, so the WebView never navigates on
		// its own; links to the same origin are loaded explicitly with view.loadUrl.
		mWbWenti.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Mail, map and phone links go to a system handler; when no app can take them, the
				// tap silently does nothing.
				if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// 没有可打开该链接的应用
					}
				} else if (isPageOrigin(url)) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						// 没有可打开该链接的应用
					}
				}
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

	@Override
	public void onFragmentShow() {
	}

	@Override
	public void onFragmentHide() {
	}

}
