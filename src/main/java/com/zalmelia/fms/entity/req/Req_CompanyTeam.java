/*
 * Paged company team request: Id is tagged with Expose param columnId, while currentPage,
 * showCount and companyId are plain string fields.
 */
package com.zalmelia.fms.entity.req;

import com.zalmelia.fms.service.Constant;

/**
 * 
 * @descacription 公司团队页面
 */
@RequestInject(type = Constant.TYPE_COMPANY_TEAM, url = Constant.ServerAddressData.URL_COMPANY_TEAM)
public class Req_CompanyTeam extends BaseIdenRequest {

	private static final long serialVersionUID = -6218640100545928989L;

	@Expose(param = "columnId")
	public String Id;
	public String currentPage;  
	public String showCount; // (每页显示多少条信息)
	public String companyId;
}
