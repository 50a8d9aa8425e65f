/*
 * Empty marker interface that narrows IRequest to upload requests.
 */
package com.zalmelia.fms.entity.req;

public interface IUploadRequest extends IRequest {
}
