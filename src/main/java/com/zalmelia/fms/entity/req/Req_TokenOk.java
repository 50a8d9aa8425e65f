/*
 * Token check request with no fields beyond the inherited BaseRequest strings.
 */
package com.zalmelia.fms.entity.req;

import com.zalmelia.fms.service.Constant;

/**
 * token验证
 */
@RequestInject(type = Constant.TYPE_TOKEN_OK, url = Constant.ServerAddressData.URL_TOKEN_OK)
public class Req_TokenOk extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6217640100535528987L;
	
}
