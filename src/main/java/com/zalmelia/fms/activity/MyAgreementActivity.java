/*
 * Shows the service agreement page from the server inside a WebView and closes when the back icon
 * in the action bar is tapped. onCreate inflates the layout and injects the annotated views, and
 * only then calls initView, which needs those views. initView turns on JavaScript, exposes a
 * script object to the page, loads the page URL and installs a client that decides where each
 * tapped link opens. isPageOrigin compares links against the same page URL that was loaded.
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
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.utils.QuestionnaireScriptObject;
import com.zalmelia.fms.utils.Tools;

public class MyAgreementActivity extends BaseActivity {

	@ViewInject(R.id.actionbar_return)
	private ImageView mImBack;// 返回
	@ViewInject(R.id.actionbar_title)
	private TextView mTvTitle;
	@ViewInject(R.id.agreement_activity_html5_web)
	private WebView mWebAgreement;

	/**
	 * Used both as the address to load and as the reference origin in isPageOrigin, so changing it
	 * moves both together.
	 */
	private static final String PAGE_URL = Constant.ServerAddressData.URL_SERVICE_AGREEMENT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agreement_activity);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		mTvTitle.setText("服务协议");
		mWebAgreement.getSettings().setJavaScriptEnabled(true);
		mWebAgreement.setWebChromeClient(new WebChromeClient());
		mWebAgreement.getSettings().setDefaultTextEncodingName(Constant.ENCODING);
		mWebAgreement.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Page scripts reach this object under the name "ServiceAgreement"; it is built with this
		// activity and four null arguments.
		mWebAgreement.addJavascriptInterface(
				new QuestionnaireScriptObject(this, null, null, null, null),
				"ServiceAgreement");
		mWebAgreement
				.loadUrl(Tools.serverUrl(PAGE_URL));
		mWebAgreement.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if ((url.startsWith("mailto:")) || (url.startsWith("geo:"))
						|| (url.startsWith("tel:"))) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					try {
						// With no app installed for the link, the exception is swallowed, so the
						// tap does nothing.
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
				// Returning true stops the WebView from loading the URL by itself, so only the
				// explicit loadUrl above ever navigates in place.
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

	// 注册监听
	@OnClick({ R.id.actionbar_return })
	public void ClickMethod(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.actionbar_return:// 返回
			finish();
			break;
		}
	}

}
