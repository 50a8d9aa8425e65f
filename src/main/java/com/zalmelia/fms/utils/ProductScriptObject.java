/*
 * Supplies a WebView page, through a JavaScript-callable method, with a JSON bundle holding the
 * cached login token, the channel id, the app version and the column name given at construction.
 */
package com.zalmelia.fms.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.zalmelia.fms.entity.resp.Resp_Login;
import com.zalmelia.fms.service.Constant;

import java.io.Serializable;

public class ProductScriptObject {

	private Context mContext;
	private String mColumnName;
	private ACache mACache;

	public ProductScriptObject(Context context, String columnName) {
		mContext = context;
		mColumnName = columnName;
		mACache = ACache.get(mContext);
	}

	@JavascriptInterface
	public String getParameter() {
		String mToken = null;
		// Without a cached login the token stays null, and Gson omits null fields by default, so
		// the JSON then has no token key.
		if (mACache.getAsObject(Constant.KEY_MY_DATA) != null) {
			mToken = ((Resp_Login.Login) mACache
					.getAsObject(Constant.KEY_MY_DATA)).token;
		}
		Resp_JsInproduct resp_JsCompany = new Resp_JsInproduct();
		resp_JsCompany.token = mToken;
		resp_JsCompany.iden = Tools.getChannelId();
		resp_JsCompany.v = Constant.FMS_VERSION;
		resp_JsCompany.columnName = mColumnName;
		String json = new Gson().toJson(resp_JsCompany);
		return json;
	}

	public class Resp_JsInproduct implements Serializable {

		private static final long serialVersionUID = -265907673474080817L;
		public String v;
		public String iden;
		public String token;
		public String columnName;
	}
}
