// Stand-in for the multithread download library (com.caldemex.multithread.download, no registry
// serves it): what a download reports, on the main thread, in the order onDownloadStart,
// onConnected, onProgress (as the bytes come), then onComplete or onFailure.
package com.caldemex.multithread.download;

import com.caldemex.multithread.download.core.DownloadException;

public interface CallBack {

	void onDownloadStart();

	void onConnected(int total, boolean isRangeSupport);

	/** progress is the percentage of total done so far. */
	void onProgress(int finished, int total, int progress);

	void onComplete();

	void onDownloadPause();

	void onDownloadCancel();

	void onFailure(DownloadException e);
}
