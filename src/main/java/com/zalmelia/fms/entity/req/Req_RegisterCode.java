/*
 * Request for a registration verification code, carrying only a phone string beyond the inherited
 * fields.
 */
package com.zalmelia.fms.entity.req;

import com.zalmelia.fms.service.Constant;

/**
 * 注册接口接口  验证码
 */
@RequestInject(type = Constant.TYPE_REGISTER_CODE, url = Constant.ServerAddressData.URL_REGISTER_CODE)
public class Req_RegisterCode extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6217640101545928989L;
	
	public String phone;
}
