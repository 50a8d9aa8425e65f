/*
 * Password change request carrying the old password plus the new one in both newPwd and
 * confirmPwd.
 */
package com.zalmelia.fms.entity.req;

import com.zalmelia.fms.service.Constant;

/**
 *  修改密码
 */
@RequestInject(type = Constant.TYPE_MODIFY_PASSWORD, url = Constant.ServerAddressData.URL_MODIFY_PASSWORD)
public class Req_ModifyPassword extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6217640100445928989L;
	
	public String oldPwd;
	public String newPwd;
	public String confirmPwd;
}
