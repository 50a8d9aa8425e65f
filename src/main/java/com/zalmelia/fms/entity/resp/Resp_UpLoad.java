/*
 * Upload response whose Data returns a headImgUrl along with the inherited token and timeToken
 * fields.
 */
package com.zalmelia.fms.entity.resp;

import java.io.Serializable;

public class Resp_UpLoad extends BaseResponse {

	private static final long serialVersionUID = -265907673743080817L;
	
	public Data data;

	public class Data extends BaseTokenResponse implements Serializable {

		private static final long serialVersionUID = 1137251395L;
		
		public String headImgUrl;

	}
	
}
