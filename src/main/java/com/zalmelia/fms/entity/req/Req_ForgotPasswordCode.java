/*
 * Request asking for a forgot-password verification code; it carries only phone beyond the
 * inherited fields.
 */
package com.zalmelia.fms.entity.req;

import com.zalmelia.fms.service.Constant;

/**
 * 忘记密码   验证码的接口
 */
@RequestInject(type = Constant.TYPE_FORGOT_CODE, url = Constant.ServerAddressData.URL_FORGOT_CODE)
public class Req_ForgotPasswordCode extends BaseIdenRequest{
	
	private static final long serialVersionUID = -621760101535928989L;
	public String phone;
}
