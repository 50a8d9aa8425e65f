/*
 * Response whose single Data object returns the user's name, cate, card, contact and profession
 * fields, all as plain strings.
 */
package com.zalmelia.fms.entity.resp;

import java.io.Serializable;

public class Resp_EditorPersonal extends BaseResponse {

	private static final long serialVersionUID = 1738955323L;
	public Data data;
	
	public class Data implements Serializable{

		private static final long serialVersionUID = 1393210923L;
		public String realname;
		public String cate;
		public String card;
		public String email;
		public String profess; //职业
		public String qq;
		public String phone;
		public String weixin;
		
	}
}
