/*
 * Bridges WebView JavaScript to the app: some callable methods return JSON built from
 * constructor-supplied ids, cached login data, the channel id and the version, and others change
 * the UI or finish a qualified-investor flow. Each constructor fills a different subset of fields,
 * so a method only makes sense on an instance from the matching constructor. Product-detail calls
 * need the five-argument constructor, company and news calls need the four-argument one, and the
 * UI methods need the view-taking one, which alone sets activity.
 */
package com.zalmelia.fms.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalmelia.fms.activity.MainActivity;
import com.zalmelia.fms.application.FMSApplication;
import com.zalmelia.fms.entity.resp.Resp_Login;
import com.zalmelia.fms.service.Constant;

import java.io.Serializable;

public class QuestionnaireScriptObject {

	private Context mContext;
	private View mNextView, mTitleView;
	private ACache mACache;
	private String mCompanyId, mCompanyTitleId, mNewsId, mNoticeId, mProductId,
			mNumId, mToken, mColumnName;
	private Activity activity;

	public QuestionnaireScriptObject(Context context, View nextView,
			View titleView) {
		mContext = context;
		// The context must be an Activity; runOnUiThread and startActivity later rely on this
		// cast.
		activity = (Activity) context;
		mACache = ACache.get(mContext);
		mNextView = nextView;
		mTitleView = titleView;
	}

	public QuestionnaireScriptObject(Context mContext, String newsId,
			String companyTitleId, String companyId) {
		this.mContext = mContext;
		mNewsId = newsId;
		mCompanyTitleId = companyTitleId;
		mCompanyId = companyId;
	}

	public QuestionnaireScriptObject(Context mContext, String noticeId,
			String productId, String numId, String mToken) {
		this.mContext = mContext;
		mACache = ACache.get(mContext);
		mNoticeId = noticeId;
		mProductId = productId;
		mNumId = numId;
		this.mToken = mToken;
	}

	@JavascriptInterface
	public String getProductDetailDate() {
		Resp_Data resp_Data = new Resp_Data();
		resp_Data.iden = Tools.getChannelId();
		resp_Data.v = Constant.FMS_VERSION;
		resp_Data.token = mToken;
		resp_Data.id = mNoticeId;
		resp_Data.proId = mProductId;
		resp_Data.numId = mNumId;
		String json = new Gson().toJson(resp_Data);
		return json;
	}

	@JavascriptInterface
	public String getParameter() {
		Resp_Data resp_Data = new Resp_Data();
		resp_Data.iden = Tools.getChannelId();
		resp_Data.v = Constant.FMS_VERSION;
		resp_Data.id = mCompanyTitleId;
		resp_Data.companyId = mCompanyId;
		// Gson keeps empty strings, unlike nulls, so these two keys always appear in the JSON.
		resp_Data.showCount = "";
		resp_Data.totalPage = "";
		String json = new Gson().toJson(resp_Data);
		return json;
	}

	@JavascriptInterface
	public String getNewsInfo() {
		Resp_Data resp_Data = new Resp_Data();
		resp_Data.iden = Tools.getChannelId();
		resp_Data.v = Constant.FMS_VERSION;
		resp_Data.newsId = mNewsId;
		String json = new Gson().toJson(resp_Data);
		return json;
	}

	@JavascriptInterface
	public String getServiceAgreement() {
		Resp_Data resp_Data = new Resp_Data();
		resp_Data.iden = Tools.getChannelId();
		resp_Data.v = Constant.FMS_VERSION;
		String json = new Gson().toJson(resp_Data);
		return json;
	}

	@JavascriptInterface
	public String getInformation() {
		String mToken = null;
		if (mACache.getAsObject(Constant.KEY_MY_DATA) != null) {
			mToken = ((Resp_Login.Login) mACache
					.getAsObject(Constant.KEY_MY_DATA)).token;
		}
		// Every call flags the application as logged in before the JSON is built.
		FMSApplication.getInstance().setLogin(true);
		Resp_Data resp_Data = new Resp_Data();
		resp_Data.iden = Tools.getChannelId();
		resp_Data.token = mToken;
		resp_Data.v = Constant.FMS_VERSION;
		resp_Data.identified = mACache
				.getAsString(Constant.KEY_MY_IDENTIFIED);
		String json = new Gson().toJson(resp_Data);
		return json;
	}

	@JavascriptInterface
	public void hiddenButton() {
		// JavaScript-interface calls arrive off the main thread, so view changes are posted to the
		// UI thread; the title view must be a TextView.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((TextView) mTitleView).setText("合格投资者认证");
				mNextView.setVisibility(View.INVISIBLE);
			}
		});
	}

	@JavascriptInterface
	public void returnInformation() {
		Intent intent = new Intent();
		intent.setClass(mContext, MainActivity.class);
		// CLEAR_TASK with NEW_TASK discards the activities of the existing task, so MainActivity
		// starts as the new root.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		// Stores the identified flag that getInformation later returns as identified.
		mACache.put(Constant.KEY_MY_IDENTIFIED, "1");
		if (!FMSApplication.getInstance().isInMyFragment()) {
			ToastUtil.show(
					mContext,
					"\t\t已注册登录成功，\n并获取合格投资者认定。");
		}
	}

	/**
	 * One payload type serves every getter; fields a getter leaves unset stay null and are left
	 * out of the JSON.
	 */
	public class Resp_Data implements Serializable {

		private static final long serialVersionUID = -265907673474080817L;
		public String v;
		public String iden;
		public String token;
		public String identified;
		public String id;
		public String numId;
		public String companyId;
		public String newsId;
		public String proId;
		public String showCount;
		public String totalPage;
		public String columnName;
	}
}
