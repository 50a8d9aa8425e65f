/*
 * Request carrying one identifier field tagged with Expose param proId, bound by RequestInject to
 * the collect-or-cancel type and URL constants.
 */
package com.zalmelia.fms.entity.req;

import com.zalmelia.fms.service.Constant;

/*
 * @description 收藏或取消收藏的产品
 */

@RequestInject(type = Constant.TYPE_COLLECTION_OR_CANCEL, url = Constant.ServerAddressData.URL_COLLECTION_OR_CANCEL)
public class Req_CollectionOrCancel extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6228640110545928989L;
	
	@Expose(param = "proId")
	public String Id; 
}
