// Stand-in for the multithread download library (com.caldemex.multithread.download, no registry
// serves it): the download folder and how many downloads run at once.
package com.caldemex.multithread.download;

import android.content.Context;

import com.caldemex.multithread.download.util.FileUtils;

import java.io.File;

public class DownloadConfiguration {

	private File downloadDir;
	private int maxThreadNum = 1;

	public DownloadConfiguration(Context context) {
		downloadDir = FileUtils.getDefaultDownloadDir(context);
	}

	public void setDownloadDir(File downloadDir) {
		this.downloadDir = downloadDir;
	}

	public File getDownloadDir() {
		return downloadDir;
	}

	public void setMaxThreadNum(int maxThreadNum) {
		this.maxThreadNum = maxThreadNum;
	}

	public int getMaxThreadNum() {
		return maxThreadNum;
	}
}
