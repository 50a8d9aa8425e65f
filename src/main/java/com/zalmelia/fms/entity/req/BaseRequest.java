/*
 * Serializable base holding the five public string fields that every BaseIdenRequest subclass
 * inherits alongside its own fields.
 */
package com.zalmelia.fms.entity.req;

import java.io.Serializable;

public abstract class BaseRequest implements IRequest, Serializable{
	private static final long serialVersionUID = -1947741172728756338L;
	
	public String v; // 版本
	public String timeToken; // 时间和字符串
	public String token; // 密钥
	public String iden; // 用户标识
	public String sign; // 签名
}
