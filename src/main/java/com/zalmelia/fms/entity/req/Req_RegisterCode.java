package com.zalmelia.fms.entity.req;

/**
 * 注册接口接口  验证码
 */
@RequestInject(type = 2001, url = "https://203.0.113.10/fmsmgr/api/user/registerCode.shtml")
public class Req_RegisterCode extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6217640101545928989L;
	
	public String phone;
}
