/*
 * Company title request with no fields of its own, so it carries only the inherited BaseRequest
 * strings.
 */
package com.zalmelia.fms.entity.req;

import com.zalmelia.fms.service.Constant;

/**
 * 
 * @descacription 公司堪称
 */
@RequestInject(type = Constant.TYPE_COMPANY_TITLE, url = Constant.ServerAddressData.URL_COMPANY_TITLE)
public class Req_CompanyTitle extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6217640100545528987L;

	
	
}
