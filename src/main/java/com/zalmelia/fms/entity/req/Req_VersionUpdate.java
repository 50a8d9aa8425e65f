/*
 * Version update request with no fields beyond the inherited BaseRequest strings.
 */
package com.zalmelia.fms.entity.req;

import com.zalmelia.fms.service.Constant;

/**
 * @descacription 版本更新信息
 */
@RequestInject(type = Constant.TYPE_VERSION_UPDATE, url = Constant.ServerAddressData.URL_VERSION_UPDATE)
public class Req_VersionUpdate extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6218640100545927989L;
	
	
}
