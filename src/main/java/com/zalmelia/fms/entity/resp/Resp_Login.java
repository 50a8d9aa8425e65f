/*
 * Login response carrying the user record with tokens, ids, phone and a numeric registTime.
 */
package com.zalmelia.fms.entity.resp;

import java.io.Serializable;

public class Resp_Login extends BaseResponse {

	private static final long serialVersionUID = -2659076738743080817L;

	public Login data;

	public class Login extends BaseTokenResponse implements Serializable {

		private static final long serialVersionUID = 1137850395L;

		public String id;
		public String identified;
		public String companyId;
		public String phone;
		/**
		 * Held as a long, unlike the string fields beside it; its unit is not fixed here.
		 */
		public long registTime;
	}
}
