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
