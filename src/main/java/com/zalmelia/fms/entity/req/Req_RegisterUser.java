package com.zalmelia.fms.entity.req;

/**
 *  注册 输入验证码 手机号 密码
 */
@RequestInject(type = 2002, url = "https://203.0.113.10/fmsmgr/api/user/registerUser.shtml")
public class Req_RegisterUser extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6217240101545928989L;
	
	public String phone;
	public String code;
	public String password;
}
