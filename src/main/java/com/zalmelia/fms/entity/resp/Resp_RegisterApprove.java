/*
 * Response returning the user record with ids, phone, a numeric registTime and inherited token and
 * timeToken fields.
 */
package com.zalmelia.fms.entity.resp;

import java.io.Serializable;

public class Resp_RegisterApprove extends BaseResponse {

	private static final long serialVersionUID = 940006022L;

	public Data data;
	
	public class Data extends BaseTokenResponse implements Serializable {

		private static final long serialVersionUID = 579881456L;

		public String id;
		public String companyId;
		public String identified;
		public String phone;
		public long registTime;

	}

}
