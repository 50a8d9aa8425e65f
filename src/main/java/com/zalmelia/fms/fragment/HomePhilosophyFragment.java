package com.zalmelia.fms.fragment;

import android.annotation.SuppressLint;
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
import com.zalmelia.fms.utils.QuestionnaireScriptObject;
import com.zalmelia.fms.utils.Tools;

public class HomePhilosophyFragment extends BaseFragment {

	@ViewInject(R.id.home_philosophy_fragment_wb_wenti)
	private WebView mWbWenti;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_philosophy_fragment, container, false);
		ViewUtils.inject(this, view);
		initView();
		return view;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		mWbWenti.getSettings().setJavaScriptEnabled(true);
		mWbWenti.setWebChromeClient(new WebChromeClient());
		mWbWenti.getSettings().setDefaultTextEncodingName("utf-8");
		mWbWenti.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		QuestionnaireScriptObject temp = new QuestionnaireScriptObject(getActivity(),
				null, getCompanyTitle_id(), getCompany_id());
		mWbWenti.addJavascriptInterface(temp, "detInformation");
		mWbWenti.loadUrl(Tools.serverUrl("http://203.0.113.10/fmsmgr/FMSpc/eveMobile.html"));
		mWbWenti.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} else {
					view.loadUrl(url);
				}
				return true;
			}
		});

	}

	@Override
	public void onFragmentShow() {
	}

	@Override
	public void onFragmentHide() {
	}

}
