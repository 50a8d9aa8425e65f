/*
 * Logout request with no fields beyond the inherited BaseRequest strings.
 */
package com.zalmelia.fms.entity.req;

import com.zalmelia.fms.service.Constant;

/**
 *  退出登陆
 */
@RequestInject(type = Constant.TYPE_OUT_LOGIN, url = Constant.ServerAddressData.URL_OUT_LOGIN)
public class Req_OutLogin extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6212640100545528987L;
	
}
