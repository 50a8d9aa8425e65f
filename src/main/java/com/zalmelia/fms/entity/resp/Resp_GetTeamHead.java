/*
 * Download response that adds nothing and uses the inherited isFile flag and data_ payload.
 */
package com.zalmelia.fms.entity.resp;

public class Resp_GetTeamHead extends BaseDownloadResponse {

	private static final long serialVersionUID = -1438875521903122680L;

}
