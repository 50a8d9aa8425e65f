package com.zalmelia.fms.entity.req;

/**
 * 
 * @descacription 综合信息信息页面
 */
@RequestInject(type = 401, url = "https://203.0.113.10/fmsmgr/api/news/queryNewsList.shtml")
public class Req_News extends BaseIdenRequest {
	private static final long serialVersionUID = -6217640100545928989L;

	@Expose(param = "columnId")
	public String Id;
	
	public String currentPage; 
	public String showCount; // (每页显示多少条信息)

}
