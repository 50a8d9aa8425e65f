/*
 * Request holding the eight personal profile strings, from Id to card; none of them carry Expose,
 * and they are added to the inherited BaseRequest fields.
 */
package com.zalmelia.fms.entity.req;

import com.zalmelia.fms.service.Constant;

/**
 * 
 * @descacription 修改个人资料信息
 */
@RequestInject(type = Constant.TYPE_EDITOR_PERSONAL, url = Constant.ServerAddressData.URL_EDITOR_PERSONAL)
public class Req_EditorPersonal extends BaseIdenRequest {
	
	private static final long serialVersionUID = -6217641100545928989L;
	
	public String  Id;            
	public String  realname;      
	public String  email;   
	public String  cate;              
	public String  profess ;
	public String  qq;  
	public String  weixin;    
	public String  card;      
}
