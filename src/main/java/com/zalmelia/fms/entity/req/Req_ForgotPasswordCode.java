package com.zalmelia.fms.entity.req;

/**
 * 忘记密码   验证码的接口
 */
@RequestInject(type = 602, url = "https://203.0.113.10/fmsmgr/api/user/resetCode.shtml")
public class Req_ForgotPasswordCode extends BaseIdenRequest{
	
	private static final long serialVersionUID = -621760101535928989L;
	public String phone;
}
