package com.zalmelia.fms.entity.req;

/**
 * 
 * @descacription 产品推荐列表信息
 */
@RequestInject(type = 801, url = "https://203.0.113.10/fmsmgr/api/product/queryProductList.shtml")
public class Req_ProductRecoList extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6217041100445928989L;
	
	public String currentPage; //从1开始
	public String showCount; // (每页显示多少条信息)
}
