/*
 * Head image upload request holding the File plus h and w strings; it extends BaseIdenRequest like
 * the other Req_ classes.
 */
package com.zalmelia.fms.entity.req;

import com.zalmelia.fms.service.Constant;

import java.io.File;

/**
 * 
 * @descacription 上传用户的头像
 */
@RequestInject(type = Constant.TYPE_UP_LOAD, url = Constant.ServerAddressData.URL_UP_LOAD)
public class Req_UpLoad extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6217641100535928989L;
	
	public File file;
	public String h;
	public String w;
}
