/*
 * Status-only response that has just the inherited code and message and no data.
 */
package com.zalmelia.fms.entity.resp;

public class Resp_ForgotPassword extends BaseResponse {

	private static final long serialVersionUID = 837045945L;

}
