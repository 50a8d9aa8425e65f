/*
 * Download request for a head image whose URL is held in an instance field through IUrlChangable
 * rather than taken from its RequestInject annotation. Because it extends BaseDownloadRequest, it
 * carries none of the BaseRequest strings.
 */
package com.zalmelia.fms.entity.req;

import com.zalmelia.fms.service.Constant;

import java.io.File;

/**
 * 获取用户头像(Bitmap)
 */
@RequestInject(type = Constant.TYPE_TEAM_HEAD, url = "")
public class Req_GetTeamHead extends BaseDownloadRequest implements IUrlChangable {
	private static final long serialVersionUID = -5629327877628723331L;
	
	/**
	 * Marked with exposable set to false, unlike the annotation's default.
	 */
	@Expose(exposable = false)
	private String url;
	
	@Override 
	public String getUrl() {
		return url;
	}
	
	@Override
	public void setUrl(String url) { 
		this.url = url;
	} 
	
	/**
	 * Builds a new strategy object on each call; that strategy reports no download, no append and
	 * a null store file.
	 */
	@Override
	public DownloadStrategy getDownloadStrategy() {
		return new DownloadStrategy() {
			
			@Override
			public boolean isDownload() {
				return false;
			}
			
			@Override
			public boolean isAppendToFile() {
				
				return false;
			}
			
			@Override
			public File getStoreFile() {
				return null;
			}
		};
	}
}
