/*
 * Carries only the inherited status code and message, with no payload fields.
 */
package com.zalmelia.fms.entity.resp;

public class Resp_ForgotPasswordCode extends BaseResponse {

	private static final long serialVersionUID = 8371347945L;

}
