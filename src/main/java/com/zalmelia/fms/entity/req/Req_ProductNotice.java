/*
 * Paged product notice request keyed by an Id tagged with Expose param proId, the same tag used by
 * Req_CollectionOrCancel and Req_ProductTeam.
 */
package com.zalmelia.fms.entity.req;

import com.zalmelia.fms.service.Constant;

/**
 * @descacription 产品公告信息
 */
@RequestInject(type = Constant.TYPE_PRODUCT_NOTICE, url = Constant.ServerAddressData.URL_PRODUCT_NOTICE)
public class Req_ProductNotice extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6017641100545928989L;

	@Expose(param = "proId")
	public String Id;
	public String currentPage; //从1开始
	public String showCount; // (每页显示多少条信息)
	
}
