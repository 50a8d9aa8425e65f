package com.zalmelia.fms.entity.req;

/**
 * 注册接口接口 身份证认证
 */
@RequestInject(type = 2003, url = "https://203.0.113.10/fmsmgr/api/validation/validaIU.shtml")
public class Req_RegisterApprove extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6217240101545928989L;
	
}
