/*
 * Home page response whose single Data object bundles one company record with banner, product and
 * column lists. Products reuse the shared product fields by extending Resp_ProductListData. The
 * other parts are small records made only of strings.
 */
package com.zalmelia.fms.entity.resp;

import java.io.Serializable;
import java.util.List;

public class Resp_HomePage extends BaseResponse {

	private static final long serialVersionUID = 159810399L;
	public Data data;
	
	/**
	 * All four nested types are inner classes, so each instance needs an enclosing Data instance
	 * to exist.
	 */
	public class Data implements Serializable{
		
		private static final long serialVersionUID = 159810399L;
		public Company company;
		public List<Banner> banner;
		public List<Product> product;
		public List<Column> column;
		
		public class Company implements Serializable{
			
			private static final long serialVersionUID = 159810399L;
			public String id;
			public String name; //公司名字
			public String teleMobil;//电话
		}
		
		public class Banner implements Serializable{
		
			private static final long serialVersionUID = 159810399L;
			public String id;
			public String pictureUrl;
			public String pointLink;
		}
		
		public class Product  extends Resp_ProductListData{
		}
		public class Column implements Serializable{
			
			private static final long serialVersionUID = 1591476226L;
			public String id;
			public String companyId;
			public String dist;
			public String columnName;
		}
	}
}
