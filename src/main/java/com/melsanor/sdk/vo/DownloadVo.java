/*
 * Mutable progress record for one download: target path, byte counts, percent, running flag and
 * notification id, which DownloadController updates.
 */
package com.melsanor.sdk.vo;

import java.io.Serializable;

/**
 * 下载vo
 * 
 * 
 */
public class DownloadVo implements Serializable {

	private static final long serialVersionUID = -9056495156696352431L;

	public String fileName = "";
	public String fileDirectory;
	public long fileSize = 0;
	public long downloadSize = 0;
	public int percent = 0;
	public boolean isRunning = false;
	public boolean isMemory;
	public int notifyId;

}
