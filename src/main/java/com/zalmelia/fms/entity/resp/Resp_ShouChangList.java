/*
 * Paged list with the same shape as Resp_ProductRecoList, using its own inner item subclass of
 * Resp_ProductListData.
 */
package com.zalmelia.fms.entity.resp;

import java.util.List;

public class Resp_ShouChangList extends BaseResponse {

	private static final long serialVersionUID = 1942798290L;
	public String totalPage;
	public String currentPage;
	public String showCount;
	public List<ProductRecoList> data;

	public class ProductRecoList extends Resp_ProductListData {

	}
}
