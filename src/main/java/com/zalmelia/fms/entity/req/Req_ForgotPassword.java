/*
 * Forgotten-password reset request carrying phone, code, newPwd and confirmPwd as plain strings
 * beyond the inherited fields.
 */
package com.zalmelia.fms.entity.req;

import com.zalmelia.fms.service.Constant;

/**
 * 忘记密码  输入验证码 手机号 密码
 */
@RequestInject(type = Constant.TYPE_FORGOT_PASSWORD, url = Constant.ServerAddressData.URL_FORGOT_PASSWORD)
public class Req_ForgotPassword extends BaseIdenRequest{
	
	private static final long serialVersionUID = -6217640800445928989L;
	
	public String phone;
	public String code;
	public String newPwd;
	public String confirmPwd;
}
