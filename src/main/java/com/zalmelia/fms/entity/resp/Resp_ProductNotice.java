/*
 * Paged response of product notices, each with id, title, content and a numeric releTime; the
 * paging fields are strings.
 */
package com.zalmelia.fms.entity.resp;

import java.io.Serializable;
import java.util.List;

public class Resp_ProductNotice extends BaseResponse {

	private static final long serialVersionUID = 1398571576L;
	public List<ProductNotice> data;
	public String totalPage;
	public String currentPage;
	public String showCount;

	public class ProductNotice implements Serializable {

		private static final long serialVersionUID = 1398571576L;
		public String id;
		public long releTime;
		public String title;
		public String content;

	}
}
