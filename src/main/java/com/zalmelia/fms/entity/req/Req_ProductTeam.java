package com.zalmelia.fms.entity.req;

/**
 * 产品团队基本信息
 */
@RequestInject(type = 803, url = "https://203.0.113.10/fmsmgr/api/product/queryTeamList.shtml")
public class Req_ProductTeam extends BaseIdenRequest { 
	
	@Expose(param = "proId")
	public String Id;
	
	public String currentPage; //从1开始
	public String showCount; // 每页显示的数量 
	
	private static final long serialVersionUID = -6218640100545928989L; 
}
