/*
 * Response whose data is a user record with id, identified, companyId and phone, plus inherited
 * token and timeToken fields.
 */
package com.zalmelia.fms.entity.resp;

import java.io.Serializable;

public class Resp_IdeaSubmit extends BaseResponse {

	private static final long serialVersionUID = -2659076738543080817L;

	public Login data;
	
	public class Login extends BaseTokenResponse implements Serializable {

		private static final long serialVersionUID = 1137850395L;

		public String id;
		public String identified;
		public String companyId;
		public String phone;
	}
	
}
