/*
 * Callback contract that hands a message string to implementers through notifyAllActivity.
 */
package com.zalmelia.fms.utils;

public interface IListener {
	public void notifyAllActivity(String msg);
}
