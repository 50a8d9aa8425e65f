/*
 * Paged news request with currentPage and showCount; its Id is tagged with Expose param columnId,
 * the same tag Req_CompanyTeam uses.
 */
package com.zalmelia.fms.entity.req;

import com.zalmelia.fms.service.Constant;

/**
 * 
 * @descacription 综合信息信息页面
 */
@RequestInject(type = Constant.TYPE_NEWS_COMPANY, url = Constant.ServerAddressData.URL_NEWS_COMPANY)
public class Req_News extends BaseIdenRequest {
	private static final long serialVersionUID = -6217640100545928989L;

	@Expose(param = "columnId")
	public String Id;
	
	public String currentPage; 
	public String showCount; // (每页显示多少条信息)

}
