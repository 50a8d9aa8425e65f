package com.zalmelia.fms.entity.req;

/**
 * @descacription 版本更新信息
 */
@RequestInject(type = 1111, url = "https://203.0.113.10/fmsmgr/api/appversion/android.shtml")
public class Req_VersionUpdate extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6218640100545927989L;
	
	
}
