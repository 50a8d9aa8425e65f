/*
 * Registration request carrying phone, code and password, the same three field names that
 * Req_Login declares.
 */
package com.zalmelia.fms.entity.req;

import com.zalmelia.fms.service.Constant;

/**
 *  注册 输入验证码 手机号 密码
 */
@RequestInject(type = Constant.TYPE_REGISTER_USER, url = Constant.ServerAddressData.URL_REGISTER_USER)
public class Req_RegisterUser extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6217240101545928989L;
	
	public String phone;
	public String code;
	public String password;
}
