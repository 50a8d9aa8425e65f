package com.zalmelia.fms.entity.req;

/**
 * @descacription 产品公告信息
 */
@RequestInject(type = 802, url = "https://203.0.113.10/fmsmgr/api/product/queryNoticeList.shtml")
public class Req_ProductNotice extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6017641100545928989L;

	@Expose(param = "proId")
	public String Id;
	public String currentPage; //从1开始
	public String showCount; // (每页显示多少条信息)
	
}
