/*
 * Login request carrying phone, password and code strings, bound to the login type and URL
 * constants.
 */
package com.zalmelia.fms.entity.req;

import com.zalmelia.fms.service.Constant;

/**
 * 登陆的接口
 */
@RequestInject(type = Constant.TYPE_LOGIN, url = Constant.ServerAddressData.URL_LOGIN)
public class Req_Login extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6217640400545928987L;
	
	public String phone;
	public String password;
	public String code;
	
}
