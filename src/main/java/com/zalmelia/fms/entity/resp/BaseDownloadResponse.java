/*
 * Response that flags a file download and carries its payload as an untyped Object.
 */
package com.zalmelia.fms.entity.resp;

public class BaseDownloadResponse extends BaseResponse {
	private static final long serialVersionUID = -8801708992460745390L;

	/**
	 * 是否文件下载
	 */
	public boolean isFile;
	/**
	 * 返回数据
	 */
	public Object data_;
}
