/*
 * Status-only response with the inherited code and message and nothing more.
 */
package com.zalmelia.fms.entity.resp;

public class Resp_RegisterCode extends BaseResponse {

	private static final long serialVersionUID = 837147945L;

}
