/*
 * Response whose data gives a versionNo and downLoadPath, both strings; neither is parsed or
 * checked here.
 */
package com.zalmelia.fms.entity.resp;

import java.io.Serializable;

public class Resp_VersionUpdate extends BaseResponse {

	private static final long serialVersionUID = 788932307L;

	public VersionUpdateData data;

	public class VersionUpdateData implements Serializable {

		private static final long serialVersionUID = 788932307L;

		public String versionNo;
		public String downLoadPath;

	}
}
