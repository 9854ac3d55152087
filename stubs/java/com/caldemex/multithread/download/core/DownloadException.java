// Stand-in for the multithread download library (com.caldemex.multithread.download, no registry
// serves it): why a download failed.
package com.caldemex.multithread.download.core;

public class DownloadException extends Exception {

	public DownloadException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}
}
