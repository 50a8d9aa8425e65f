/*
 * Registration identity-check request that declares no fields beyond the inherited BaseRequest
 * strings.
 */
package com.zalmelia.fms.entity.req;

import com.zalmelia.fms.service.Constant;

/**
 * 注册接口接口 身份证认证
 */
@RequestInject(type = Constant.TYPE_REGISTER_APPROVE, url = Constant.ServerAddressData.URL_REGISTER_APPROVE)
public class Req_RegisterApprove extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6217240101545928989L;
	
}
