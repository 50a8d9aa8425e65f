/*
 * Reports whether an active network connection exists; a missing connectivity service or no active
 * network both count as not connected.
 */
package com.zalmelia.fms.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkStatusUtils {

	/** 当前网络是否已连接 */
	public static boolean networkStatusOK(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
