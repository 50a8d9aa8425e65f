package com.zalmelia.fms.entity.req;

import java.io.File;

/**
 * 
 * @descacription 上传用户的头像
 */
@RequestInject(type = 704, url = "https://203.0.113.10/fmsmgr/api/user/uploadPic.shtml")
public class Req_UpLoad extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6217641100535928989L;
	
	public File file;
	public String h;
	public String w;
}
