/*
 * Feedback submission request carrying the feedback content and a contact string beyond the
 * inherited fields.
 */
package com.zalmelia.fms.entity.req;

import com.zalmelia.fms.service.Constant;

/**
 * 
 * @descacription 意见反馈
 */
@RequestInject(type = Constant.TYPE_IDEA_SUBMIT, url = Constant.ServerAddressData.URL_IDEA_SUBMIT)
public class Req_IdeaSubmit extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6217140800445928989L;
	public String content;
	public String contact;
}
