/*
 * Paged product team request keyed by an Id tagged with Expose param proId, with currentPage and
 * showCount as plain strings.
 */
package com.zalmelia.fms.entity.req;

import com.zalmelia.fms.service.Constant;

/**
 * 产品团队基本信息
 */
@RequestInject(type = Constant.TYPE_PRODUCT_TEAM, url = Constant.ServerAddressData.URL_PRODUCT_TEAM)
public class Req_ProductTeam extends BaseIdenRequest { 
	
	@Expose(param = "proId")
	public String Id;
	
	public String currentPage; //从1开始
	public String showCount; // 每页显示的数量 
	
	private static final long serialVersionUID = -6218640100545928989L; 
}
