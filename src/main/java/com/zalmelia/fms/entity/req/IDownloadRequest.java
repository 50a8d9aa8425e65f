/*
 * Request kind that also supplies a DownloadStrategy; BaseDownloadRequest implements it.
 */
package com.zalmelia.fms.entity.req;

public interface IDownloadRequest extends IRequest {
	DownloadStrategy getDownloadStrategy();
}
