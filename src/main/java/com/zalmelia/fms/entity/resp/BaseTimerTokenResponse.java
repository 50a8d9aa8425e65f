/*
 * Adds a timeToken string to the inherited status code and message.
 */
package com.zalmelia.fms.entity.resp;

public class BaseTimerTokenResponse extends BaseResponse {
	private static final long serialVersionUID = -2686226005466470081L;
	public String timeToken;
}
