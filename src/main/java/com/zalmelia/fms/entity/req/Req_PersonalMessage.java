/*
 * Request for personal information; it declares no fields beyond the inherited BaseRequest
 * strings.
 */
package com.zalmelia.fms.entity.req;

import com.zalmelia.fms.service.Constant;

/**
 * 
 * @descacription 获取个人信息
 */
@RequestInject(type = Constant.TYPE_PERSONAL_MESSAGE, url = Constant.ServerAddressData.URL_PERSONAL_MESSAGE)
public class Req_PersonalMessage extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6217641300545928989L;
	
	
}
