package com.zalmelia.fms.entity.req;

/**
 *  修改密码
 */
@RequestInject(type = 600, url = "https://203.0.113.10/fmsmgr/api/user/updateUserPwd.shtml")
public class Req_ModifyPassword extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6217640100445928989L;
	
	public String oldPwd;
	public String newPwd;
	public String confirmPwd;
}
