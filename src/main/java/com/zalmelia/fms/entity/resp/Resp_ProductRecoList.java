/*
 * Paged product response whose items reuse every Resp_ProductListData field unchanged; paging
 * values are strings.
 */
package com.zalmelia.fms.entity.resp;

import java.util.List;

public class Resp_ProductRecoList extends BaseResponse {

	private static final long serialVersionUID = 8331347945L;
	public String totalPage;
	public String currentPage;
	public String showCount;
	public List<ProductRecoList> data;

	public class ProductRecoList extends Resp_ProductListData {

	}
}
