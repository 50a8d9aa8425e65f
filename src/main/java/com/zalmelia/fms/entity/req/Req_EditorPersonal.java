package com.zalmelia.fms.entity.req;

/**
 * 
 * @descacription 修改个人资料信息
 */
@RequestInject(type = 702, url = "https://203.0.113.10/fmsmgr/api/user/updateUser.shtml")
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
