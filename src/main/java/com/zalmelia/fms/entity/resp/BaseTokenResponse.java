/*
 * Adds a token string on top of the timeToken and status fields.
 */
package com.zalmelia.fms.entity.resp;

public class BaseTokenResponse extends BaseTimerTokenResponse {
	private static final long serialVersionUID = -2686229009466470081L;
	public String token;

}
