/*
 * Paged request for the list of collected products, with currentPage and showCount beyond the
 * inherited fields.
 */
package com.zalmelia.fms.entity.req;

import com.zalmelia.fms.service.Constant;

/**
 * 
 * @descacription 产品收藏列表
 */
@RequestInject(type = Constant.TYPE_SHOU_CHANG_LIST, url = Constant.ServerAddressData.URL_SHOU_CHANG_LIST)
public class Req_ShouChangList extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6218640110545928989L;
	
	public String currentPage;
	public String showCount; // (每页显示多少条信息)
	
}
