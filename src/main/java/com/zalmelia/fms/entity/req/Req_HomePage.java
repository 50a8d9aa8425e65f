/*
 * Home page request holding deviceType, the paging fields currentPage and showCount, and a total
 * field, all plain strings.
 */
package com.zalmelia.fms.entity.req;

import com.zalmelia.fms.service.Constant;

/**
 * 
 * @description 首页
 * 
 */
@RequestInject(type = Constant.TYPE_HOME_PAGE, url = Constant.ServerAddressData.URL_HOME_PAGE)
public class Req_HomePage extends BaseIdenRequest {
	
	private static final long serialVersionUID = -5629327874628723331L;
	
	public String deviceType; // Optional=>1（android）2（ios）3（wp），不填默认返回值为0，不能正常取得大图小图
	public String currentPage;
	public String showCount;
	
	/**
	 * Unlike the other paged requests shown, this one also holds total.
	 */
	public String total;
	
}
