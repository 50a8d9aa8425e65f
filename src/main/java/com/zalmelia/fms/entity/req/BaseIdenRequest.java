/*
 * Abstract BaseRequest subtype that adds no fields; the Req_ classes extend it.
 */
package com.zalmelia.fms.entity.req;

public abstract class BaseIdenRequest extends BaseRequest {

	private static final long serialVersionUID = -2443059085979672160L;

}
