/*
 * Keeps one shared list of IListener objects and hands each broadcast string to every one of them,
 * in the order they registered.
 */
package com.zalmelia.fms.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 把一条消息广播给所有注册过的 IListener。
 */
public class ListenerManager {
	private static ListenerManager sInstance;
	private List<IListener> mListeners = new ArrayList<IListener>();

	private ListenerManager() {
	}

	public static synchronized ListenerManager getInstance() {
		if (sInstance == null) {
			sInstance = new ListenerManager();
		}
		return sInstance;
	}

	/**
	 * Registering the same listener twice adds it twice, so it is notified twice per broadcast;
	 * unregistering removes one occurrence.
	 */
	public void registerListtener(IListener listener) {
		mListeners.add(listener);
	}

	public void unregisterListener(IListener listener) {
		mListeners.remove(listener);
	}

	public void sendBroadCast(String str) {
		// 遍历副本：监听者在收到广播时可能再注册新的监听者
		for (IListener listener : new ArrayList<IListener>(mListeners)) {
			listener.notifyAllActivity(str);
		}
	}
}
