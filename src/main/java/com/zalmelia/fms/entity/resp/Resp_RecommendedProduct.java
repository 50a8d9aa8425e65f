/*
 * Same shape as Resp_ProductRecoList: paging strings and a list of items that extend
 * Resp_ProductListData unchanged.
 */
package com.zalmelia.fms.entity.resp;

import java.util.List;

public class Resp_RecommendedProduct extends BaseResponse {

	private static final long serialVersionUID = 8331347945L;
	public String totalPage;
	public String currentPage;
	public String showCount;
	public List<RecommendedProductList> data;

	public class RecommendedProductList extends Resp_ProductListData {

	}
}
