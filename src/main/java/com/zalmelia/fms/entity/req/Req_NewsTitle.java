package com.zalmelia.fms.entity.req;

/**
 * 
 * @descacription 综合信息头部信息
 */
@RequestInject(type = 400, url = "https://203.0.113.10/fmsmgr/api/news/queryColumnList.shtml")
public class Req_NewsTitle extends BaseIdenRequest {
	private static final long serialVersionUID = -6217640100545928987L;

}
