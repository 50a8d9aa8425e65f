package com.zalmelia.fms.entity.req;

/**
 * 
 * @descacription 推荐产品
 */
@RequestInject(type = 101, url = "https://203.0.113.10/fmsmgr/api/product/queryProductRecoList.shtml")
public class Req_RecommendedProducts extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6211640800445928989L;
	
	public String currentPage;
	public String showCount; // (每页显示多少条信息)
}
