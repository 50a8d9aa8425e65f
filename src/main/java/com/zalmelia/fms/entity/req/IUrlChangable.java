/*
 * Lets a request report and replace its URL at runtime.
 */
package com.zalmelia.fms.entity.req;

/**
 * URL可变接口 锚点，断点上传与下载可能需要操作URL
 */
public interface IUrlChangable {
	 String getUrl();
	 void setUrl(String url);
}
