package com.zalmelia.fms.entity.req;

/**
 *  退出登陆
 */
@RequestInject(type = 1100, url = "https://203.0.113.10/fmsmgr/api/user/toexit.shtml")
public class Req_OutLogin extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6212640100545528987L;
	
}
