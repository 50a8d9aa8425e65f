/*
 * News title request with no fields of its own, bound to the news-title type and URL constants.
 */
package com.zalmelia.fms.entity.req;

import com.zalmelia.fms.service.Constant;

/**
 * 
 * @descacription 综合信息头部信息
 */
@RequestInject(type = Constant.TYPE_NEWS_TITLE, url = Constant.ServerAddressData.URL_NEWS_TITLE)
public class Req_NewsTitle extends BaseIdenRequest {
	private static final long serialVersionUID = -6217640100545928987L;

}
