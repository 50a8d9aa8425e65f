package com.zalmelia.fms.entity.req;

/*
 * @description 收藏或取消收藏的产品
 */

@RequestInject(type = 706, url = "https://203.0.113.10/fmsmgr/api/user/collectProduct.shtml")
public class Req_CollectionOrCancel extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6228640110545928989L;
	
	@Expose(param = "proId")
	public String Id; 
}
