package com.zalmelia.fms.entity.req;

/**
 * 
 * @descacription 意见反馈
 */
@RequestInject(type = 701, url = "https://203.0.113.10/fmsmgr/api/feedback/saveFB.shtml")
public class Req_IdeaSubmit extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6217140800445928989L;
	public String content;
	public String contact;
}
