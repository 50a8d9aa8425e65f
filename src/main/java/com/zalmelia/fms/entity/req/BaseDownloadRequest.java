/*
 * Serializable base for download requests; each concrete subclass must supply getDownloadStrategy.
 */
package com.zalmelia.fms.entity.req;

import java.io.Serializable;

public abstract class BaseDownloadRequest implements IDownloadRequest, Serializable{
	private static final long serialVersionUID = -1947741172728756338L;
	
}
