/*
 * Empty marker interface accepted by the RequestInjectUtil lookups and implemented by both request
 * bases.
 */
package com.zalmelia.fms.entity.req;

public interface IRequest {
}
