/*
 * Response listing news titles, each an id and name that also inherits status and token fields
 * from BaseTokenResponse.
 */
package com.zalmelia.fms.entity.resp;

import java.io.Serializable;
import java.util.List;

public class Resp_NewsTitle extends BaseResponse {

	private static final long serialVersionUID = -2659076734743080817L;

	public List<NewsTitle> data;
	
	
	public class NewsTitle extends BaseTokenResponse implements Serializable {
	
		private static final long serialVersionUID = 1137250395L;
		
		public String id;
		public String name;
	}
}
