/*
 * Paged response of team members, each with id, name, position, content, logo and gender as
 * strings; the paging values are strings too.
 */
package com.zalmelia.fms.entity.resp;

import java.io.Serializable;
import java.util.List;

public class Resp_Team extends BaseResponse {

	private static final long serialVersionUID = 1301523645L;

	public List<Team> data;
	public String totalPage;
	public String currentPage;
	public String showCount;

	public class Team implements Serializable {

		private static final long serialVersionUID = 1542951593L;

		public String id;
		public String name; // 名字
		public String position; // 职务
		public String content;
		public String logo;
		public String gender;
	}

}
