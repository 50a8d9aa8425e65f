/*
 * Shared product record that several responses reuse by subclassing it, holding descriptive, fee
 * and date fields as strings plus a list of Worth entries. It extends nothing and has no code or
 * msg, so it serves as an element inside responses rather than as a response itself.
 */
package com.zalmelia.fms.entity.resp;

import java.io.Serializable;
import java.util.List;

public class Resp_ProductListData implements Serializable {

	private static final long serialVersionUID = 8331347935L;
	
	public String id;
			public String name; //产品名字
			public String scope;
			public String proCode;
			public String amount; //规模
			public String collec;
			public String content; //简介
			public String custodian; // 托管人
			public String manager; // 管理人
			public String deadLine; // 产品封闭期
			public String openday; // 开放日
			public String setupTime; // 成立时间
			public String  closePeriod;
			public String receOpenday; // 开户日
			public String buyRates; // 购买费率
			public String redemRates; // 赎回费率
			public String custRates; // 托管费率
			public String managerRates; // 固定管理费率
			public String accumulation; //累计净值
			
			/**
			 * Per-date value rows for this product; the product-level accumulation field is
			 * separate from each row's accumulation.
			 */
			public List<Worth> worth;
			
	/**
	 * Per-date value row; as an inner class, each instance is tied to its enclosing product.
	 */
	public class Worth implements Serializable{
		
		private static final long serialVersionUID = 522950800L;

		public String id;
		public String accumulation; //累计净值
		public String unit; // 单位净值
		public String worthDate;
		public String yearRate; //七日年化
		public String accumRate; //累计七日年化

	}

}
