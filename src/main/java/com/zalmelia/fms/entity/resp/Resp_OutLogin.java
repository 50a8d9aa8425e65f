/*
 * Carries only the inherited status code and message and has no extra fields.
 */
package com.zalmelia.fms.entity.resp;

public class Resp_OutLogin extends BaseResponse {


	private static final long serialVersionUID = 1411241561L;
	

}
