/*
 * Three queries a download request answers: whether to download, whether to append to the file,
 * and which file to store into.
 */
package com.zalmelia.fms.entity.req;

import java.io.File;

public interface DownloadStrategy {
	
	/**
	 * 是否下载
	 */
	boolean isDownload();

	/**
	 * 是否追加到文件底部
	 */
	boolean isAppendToFile();

	/**
	 * 获取下载文件
	 */
	File getStoreFile();
}
