/*
 * Paged recommended products request with only currentPage and showCount, bound to its own type
 * and URL constants.
 */
package com.zalmelia.fms.entity.req;

import com.zalmelia.fms.service.Constant;

/**
 * 
 * @descacription 推荐产品
 */
@RequestInject(type = Constant.TYPE_RECOMMENDED_PRODUCTS, url = Constant.ServerAddressData.URL_RECOMMENDED_PRODUCTS)
public class Req_RecommendedProducts extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6211640800445928989L;
	
	public String currentPage;
	public String showCount; // (每页显示多少条信息)
}
