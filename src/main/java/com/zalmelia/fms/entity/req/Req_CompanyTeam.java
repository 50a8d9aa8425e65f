package com.zalmelia.fms.entity.req;

/**
 * 
 * @descacription 公司团队页面
 */
@RequestInject(type = 501, url = "https://203.0.113.10/fmsmgr/api/compro/queryCPList.shtml")
public class Req_CompanyTeam extends BaseIdenRequest {

	private static final long serialVersionUID = -6218640100545928989L;

	@Expose(param = "columnId")
	public String Id;
	public String currentPage;  
	public String showCount; // (每页显示多少条信息)
	public String companyId;
}
