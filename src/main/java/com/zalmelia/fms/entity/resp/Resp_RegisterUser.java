/*
 * Response whose Data mirrors the user record in Resp_Login: ids, phone, registTime and inherited
 * tokens.
 */
package com.zalmelia.fms.entity.resp;

import java.io.Serializable;

public class Resp_RegisterUser extends BaseResponse {

	private static final long serialVersionUID = 13296368296L;
	public Data data;

	public class Data extends BaseTokenResponse implements Serializable {

		private static final long serialVersionUID = 13296736296L;

		public String id;
		public String identified;
		public String companyId;
		public String phone;
		public long registTime;

	}
}
