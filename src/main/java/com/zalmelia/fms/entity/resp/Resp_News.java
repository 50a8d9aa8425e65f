/*
 * Paged news response with a list of News items plus totalPage, currentPage and showCount. The
 * paging values are held as strings, so callers must parse them.
 */
package com.zalmelia.fms.entity.resp;

import java.io.Serializable;
import java.util.List;

public class Resp_News extends BaseResponse {

	private static final long serialVersionUID = 837047945L;
	public List<News> data;
	public String totalPage;
	public String currentPage;
	public String showCount;
	
	
	public class News extends BaseTokenResponse implements Serializable{
		
		private static final long serialVersionUID = 837047945L;
		public String id; //公司详情ID
		public String releName ; //发布人
		public String isRele ; //是否发布
		/**
		 * The only numeric field of an item; every other field is a string.
		 */
		public long releTime; //时间
		public String title; //标题
		public String content; //内容
		public String source; //来源
		public String paper; //特图
		
	}
}
