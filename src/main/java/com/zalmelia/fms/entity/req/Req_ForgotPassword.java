package com.zalmelia.fms.entity.req;

/**
 * 忘记密码  输入验证码 手机号 密码
 */
@RequestInject(type = 601, url = "https://203.0.113.10/fmsmgr/api/user/resetPwd.shtml")
public class Req_ForgotPassword extends BaseIdenRequest{
	
	private static final long serialVersionUID = -6217640800445928989L;
	
	public String phone;
	public String code;
	public String newPwd;
	public String confirmPwd;
}
