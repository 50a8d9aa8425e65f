/*
 * Carries only the inherited status code and message, with no payload.
 */
package com.zalmelia.fms.entity.resp;

public class Resp_TokenOk extends BaseResponse {

	private static final long serialVersionUID = 1410341561L;

}
