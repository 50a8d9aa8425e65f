/*
 * Status-only response that has the inherited code and message and no payload.
 */
package com.zalmelia.fms.entity.resp;

public class Resp_ModifyPassword extends BaseResponse {

	private static final long serialVersionUID = 837095945L;

}
