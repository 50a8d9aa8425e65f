/*
 * Loads a server HTML page in a WebView with JavaScript on and a detInformation bridge built from
 * the company title id and company id in the base fragment. Link taps never navigate directly.
 * Mailto, geo and tel links, and links to another scheme, host or port, open an outside app
 * through ACTION_VIEW. Links on the page's own server are reloaded inside the WebView.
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

/**
 * 
 * @类说明 企业理念
 *
 */
public class CompanyPhilosophyFragment extends BaseFragment {

	@ViewInject(R.id.company_fragment_html5_web)
	private WebView mWebPhilosophy;

	/**
	 * Passed through Tools.serverUrl both for loading and inside isPageHost, so the host check
	 * compares against the page actually shown.
	 */
	private static final String PAGE_URL = Constant.ServerAddressData.URL_COMPANY_INTRODUCTION;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.company_fragment_html5, container, false);
		ViewUtils.inject(this, view);
		initView();
		return view;
	}

	/**
	 * Runs from onCreateView, so the ids handed to the bridge must already be set on this fragment
	 * when its view is created.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initView() {
		
		
		// 3.添加js交互
		// 3.1设置WebView可以与Javascript交互
		mWebPhilosophy.getSettings().setJavaScriptEnabled(true);
		// 3.2设置WebView支持Javascript的对话框
		mWebPhilosophy.setWebChromeClient(new WebChromeClient());
		//加载JS的时候用utf-8格式编码，否则中文乱码
		mWebPhilosophy.getSettings().setDefaultTextEncodingName(Constant.ENCODING);
		//去掉滚动条
		mWebPhilosophy.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// 3.3注入Javascript对象
		mWebPhilosophy.addJavascriptInterface(new QuestionnaireScriptObject(getActivity(), null, this.getCompanyTitle_id(),this.getCompany_id()), "detInformation");
		// 4.加载页面
		mWebPhilosophy.loadUrl(Tools.serverUrl(PAGE_URL));
		
		// 打电话、发邮件、打开地图
		mWebPhilosophy.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						// When no installed app handles the link, the exception is caught and the
						// tap does nothing.
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// 没有可打开该链接的应用
					}
				} else if (isPageHost(url)) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						// 没有可打开该链接的应用
					}
				}
				// Always true, so the WebView itself follows no link; only same-server links
				// navigate, through view.loadUrl.
				return true;
			}
		});

	}

	private boolean isPageHost(String url) {
		Uri page = Uri.parse(Tools.serverUrl(PAGE_URL));
		Uri target = Uri.parse(url);
		return page.getScheme().equalsIgnoreCase(String.valueOf(target.getScheme()))
				&& page.getHost().equalsIgnoreCase(String.valueOf(target.getHost()))
				&& page.getPort() == target.getPort();
	}

	@Override
	public void onFragmentShow() {

	}

	@Override
	public void onFragmentHide() {

	}

}
