package com.zalmelia.fms.entity.req;

/**
 * 登陆的接口
 */
@RequestInject(type = 1000, url = "https://203.0.113.10/fmsmgr/api/user/login.shtml")
public class Req_Login extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6217640400545928987L;
	
	public String phone;
	public String password;
	public String code;
	
}
