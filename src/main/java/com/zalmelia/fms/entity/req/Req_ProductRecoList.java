/*
 * Paged request for the product recommendation list, with only currentPage and showCount beyond
 * the inherited fields.
 */
package com.zalmelia.fms.entity.req;

import com.zalmelia.fms.service.Constant;

/**
 * 
 * @descacription 产品推荐列表信息
 */
@RequestInject(type = Constant.TYPE_PRODUCT_RECOLIST, url = Constant.ServerAddressData.URL_PRODUCT_RECOLIST)
public class Req_ProductRecoList extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6217041100445928989L;
	
	public String currentPage; //从1开始
	public String showCount; // (每页显示多少条信息)
}
