package com.zalmelia.fms.entity.req;

/**
 * 
 * @descacription 获取个人信息
 */
@RequestInject(type = 703, url = "https://203.0.113.10/fmsmgr/api/user/queryUserInfo.shtml")
public class Req_PersonalMessage extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6217641300545928989L;
	
	
}
