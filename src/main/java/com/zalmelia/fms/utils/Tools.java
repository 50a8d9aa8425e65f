package com.zalmelia.fms.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.nostra13.universalimageloader.utils.L;
import com.zalmelia.fms.application.FMSApplication;

public final class Tools {
	private Tools() {
	}

	private static String sChannelId = null;

	/**
	 * The server setting (config preferences): when set, e.g. "http://127.0.0.1:8080", it takes
	 * the place of the scheme and host of every server address the code names.
	 */
	public static final String KEY_SERVER = "server";

	public static String serverUrl(String url) {
		String server = SharePreferenceUtil.getString(FMSApplication.getInstance(),
				SharePreferenceUtil.CONFIG, KEY_SERVER, null);
		return TextUtils.isEmpty(server) || url == null ? url : url.replaceFirst("^https?://[^/]+", server);
	}

	public static String getChannelId() {
		if (TextUtils.isEmpty(sChannelId)) {
			try {
				ApplicationInfo appInfo = FMSApplication
						.getInstance()
						.getPackageManager()
						.getApplicationInfo(FMSApplication.getInstance().getPackageName(),
								PackageManager.GET_META_DATA);
				sChannelId = appInfo.metaData.getString("CHANNEL");
			} catch (Exception e) {
				e.printStackTrace();
			}
			L.i("ChannelId==" + sChannelId + "==");
		}
		return sChannelId;
	}
}
