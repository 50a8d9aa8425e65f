package com.zalmelia.fms.entity.req;

/**
 * 
 * @descacription 公司堪称
 */
@RequestInject(type = 500, url = "https://203.0.113.10/fmsmgr/api/compro/queryCMList.shtml")
public class Req_CompanyTitle extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6217640100545528987L;

	
	
}
