/*
 * Response holding a list of company column titles, each with id, companyId, dist and columnName
 * strings.
 */
package com.zalmelia.fms.entity.resp;

import java.io.Serializable;
import java.util.List;

public class Resp_CompanyTitle extends BaseResponse {

	private static final long serialVersionUID = 1410241561L;
	public List<CompanyTitle> data;
	
	/**
	 * This is an inner class, so each entry is bound to an enclosing response instance, and it
	 * also inherits code, msg, timeToken and token.
	 */
	public class CompanyTitle extends BaseTokenResponse implements Serializable{

		private static final long serialVersionUID = 1410241561L;
		public String id;
		public String companyId;
		public String dist;
		public String columnName;

	}
}
