/*
 * Root of the response types: a status code and message shared by every class that extends it,
 * with success judged from the code alone.
 */
package com.zalmelia.fms.entity.resp;

import com.zalmelia.fms.service.Constant;

import java.io.Serializable;

public class BaseResponse implements IResponse,Serializable {
	private static final long serialVersionUID = -2659076734743080807L;
	public int code;
	public String msg;


	/**
	 * 是否成功
	 */
	public boolean isSuccess() {
		// True only when code equals Constant.SUCCESS; msg plays no part in the result.
		return code == Constant.SUCCESS;
	}
}
