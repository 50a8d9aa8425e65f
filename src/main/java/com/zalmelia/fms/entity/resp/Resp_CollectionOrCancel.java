/*
 * Response with only the inherited status code and message, no payload.
 */
package com.zalmelia.fms.entity.resp;

public class Resp_CollectionOrCancel extends BaseResponse {

	private static final long serialVersionUID = 1421241561L;
	

}
