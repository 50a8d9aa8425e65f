package com.zalmelia.fms.entity.req;

/**
 * token验证
 */
@RequestInject(type = 1001, url = "https://203.0.113.10/fmsmgr/api/check/tokenStatus.shtml")
public class Req_TokenOk extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6217640100535528987L;
	
}
