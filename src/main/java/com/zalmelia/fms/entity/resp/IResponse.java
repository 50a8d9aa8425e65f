/*
 * Empty marker interface that BaseResponse implements, adding no methods.
 */
package com.zalmelia.fms.entity.resp;

public interface IResponse {
}
