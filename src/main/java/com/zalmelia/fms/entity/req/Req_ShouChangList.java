package com.zalmelia.fms.entity.req;

/**
 * 
 * @descacription 产品收藏列表
 */
@RequestInject(type = 705, url = "https://203.0.113.10/fmsmgr/api/user/queryProductCollecList.shtml")
public class Req_ShouChangList extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6218640110545928989L;
	
	public String currentPage;
	public String showCount; // (每页显示多少条信息)
	
}
