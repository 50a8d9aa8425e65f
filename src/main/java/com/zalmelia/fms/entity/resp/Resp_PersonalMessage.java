/*
 * Response holding one Data object with the user's profile strings. Unlike the Data in
 * Resp_EditorPersonal, it adds headImgUrl and identified but has no phone.
 */
package com.zalmelia.fms.entity.resp;

import java.io.Serializable;

public class Resp_PersonalMessage extends BaseResponse {

	private static final long serialVersionUID = 2114526534L;

	public Data data;
	
	public class Data implements Serializable{

		private static final long serialVersionUID = 2136353247L;
		public String headImgUrl;
		public String realname;
		public String cate;
		public String card;
		public String email;
		public String profess;
		public String qq;
		public String weixin;
		public String identified;
		
	}
	
	
}
