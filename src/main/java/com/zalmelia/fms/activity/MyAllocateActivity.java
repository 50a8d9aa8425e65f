/*
 * Shows the server's questionnaire page in a WebView inside an action bar that has no back arrow.
 * It can also show a skip option, depending on the application's "in my fragment" flag and a
 * cached identification flag. Skipping or pressing the back key starts MainActivity in a cleared
 * task. Link handling follows the same routing as the agreement screen: same-origin links load in
 * place and other links go to external apps. ACache must be obtained in onCreate before initView,
 * because initView reads from it.
 */
package com.zalmelia.fms.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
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
import com.zalmelia.fms.application.FMSApplication;
import com.zalmelia.fms.base.BaseActivity;
import com.zalmelia.fms.service.Constant;
import com.zalmelia.fms.utils.ACache;
import com.zalmelia.fms.utils.QuestionnaireScriptObject;
import com.zalmelia.fms.utils.ToastUtil;
import com.zalmelia.fms.utils.Tools;

import java.lang.ref.WeakReference;

public class MyAllocateActivity extends BaseActivity {
	@ViewInject(R.id.actionbar_return)
	private ImageView mImBack;// 返回
	@ViewInject(R.id.actionbar_title)
	private TextView mTvTitle;
	@ViewInject(R.id.actionbar_other_tv)
	private TextView mTvOther;
	@ViewInject(R.id.actionbar_other)
	private ImageView mImOther;
	@ViewInject(R.id.allocate_activity_wb_wenti)
	private WebView mWbWenti;
	@ViewInject(R.id.allocate_activity_tv_submit)
	private TextView mTvSubmit;

	/**
	 * Both the loaded address and the origin reference used by isPageOrigin.
	 */
	private static final String PAGE_URL = Constant.ServerAddressData.URL_WENTI_ADDRESS;

	private ACache mACache;
	private HttpHandler mHttpHandler = new HttpHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.allocate_activity);
		ViewUtils.inject(this);
		mACache = ACache.get(this);
		initView();
	}

	@SuppressLint("JavascriptInterface")
	private void initView() {
		mTvTitle.setText("问卷调查");
		// The return arrow is hidden, so leaving goes through the skip text or the back key.
		mImBack.setVisibility(View.INVISIBLE);
		mImOther.setVisibility(View.GONE);
		// Skip shows when the screen was not opened from the "my" section, or when the cached
		// identified value is "0"; otherwise the text view keeps its layout visibility.
		if (!FMSApplication.getInstance().isInMyFragment()
				|| mACache.getAsString(Constant.KEY_MY_IDENTIFIED).equals("0")) {
			mTvOther.setVisibility(View.VISIBLE);
			mTvOther.setText("跳过");
		}
		mWbWenti.getSettings().setJavaScriptEnabled(true);
		mWbWenti.setWebChromeClient(new WebChromeClient());
		mWbWenti.getSettings().setDefaultTextEncodingName(Constant.ENCODING);
		mWbWenti.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// The script object receives the skip text view and title view, so page scripts can act on
		// them under the name "objectMobile".
		mWbWenti.addJavascriptInterface(
				new QuestionnaireScriptObject(this, mTvOther, mTvTitle),
				"objectMobile");

		mWbWenti.loadUrl(Tools.serverUrl(PAGE_URL));
		mWbWenti.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if ((url.startsWith("mailto:")) || (url.startsWith("geo:"))
						|| (url.startsWith("tel:"))) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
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

	/**
	 * Same check as the agreement screen: scheme and host match ignoring case, and ports must be
	 * equal, with an unstated port counting as -1.
	 */
	private static boolean isPageOrigin(String url) {
		Uri target = Uri.parse(url);
		Uri page = Uri.parse(Tools.serverUrl(PAGE_URL));
		return page.getScheme().equalsIgnoreCase(target.getScheme())
				&& page.getHost().equalsIgnoreCase(target.getHost())
				&& page.getPort() == target.getPort();
	}

	// 注册监听
	@OnClick({ R.id.actionbar_return, R.id.actionbar_other_tv,
			R.id.allocate_activity_tv_submit })
	public void ClickMethod(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.actionbar_return:
			finish();
			break;
		case R.id.actionbar_other_tv:
			// Skipping always marks the user as registered before going to the main screen.
			FMSApplication.getInstance().setRegistered(true);
			intent.setClass(MyAllocateActivity.this, MainActivity.class);
			// NEW_TASK together with CLEAR_TASK removes this screen and everything under it, so
			// back from MainActivity cannot return here.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Unlike skip, back sets the registered flag only when the screen was not opened from
			// the "my" section.
			if (!FMSApplication.getInstance().isInMyFragment())// 如果不是我的界面
				FMSApplication.getInstance().setRegistered(true);
			Intent intent = new Intent();
			intent.setClass(MyAllocateActivity.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);

			// super is not called for the back key, so the default back handling in onKeyDown is
			// bypassed; the cleared task started above is what removes this screen.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private long exitTime = 0;

	/**
	 * Needs two calls within 2000 ms to quit. With exitTime at 0, a call at t=10000 gives a gap of
	 * 10000, so it shows the "press again to exit" toast and stores 10000. A second call at
	 * t=11500 gives a gap of 1500, so it finishes the activity and ends the process.
	 */
	public void exit() {
		if (System.currentTimeMillis() - exitTime > 2000) {
			ToastUtil.show(getApplicationContext(), "再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			finish();
			System.exit(0);
		}
	}

	/**
	 * Holds the activity only weakly, so a pending message does not keep a closed screen in
	 * memory. Its switch has only a default branch, so every message is dropped.
	 */
	public static class HttpHandler extends Handler {
		private WeakReference<MyAllocateActivity> actRef;

		public HttpHandler(MyAllocateActivity act) {
			this.actRef = new WeakReference<MyAllocateActivity>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MyAllocateActivity activity = this.actRef.get();
			if (activity != null) {
				switch (msg.what) {
				default:
					break;
				}
			}
		}
	}
}
