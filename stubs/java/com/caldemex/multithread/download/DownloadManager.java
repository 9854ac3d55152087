// Stand-in for the multithread download library (com.caldemex.multithread.download, no registry
// serves it): each download runs over HttpURLConnection on one pool thread (the pool holds
// setMaxThreadNum threads, so that many downloads run at once) and reports to its CallBack on
// the main thread.
package com.caldemex.multithread.download;

import android.os.Handler;
import android.os.Looper;

import com.caldemex.multithread.download.core.DownloadException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManager {

	private static DownloadManager sInstance;

	private DownloadConfiguration mConfiguration;
	private ExecutorService mExecutor;

	public static synchronized DownloadManager getInstance() {
		if (sInstance == null) {
			sInstance = new DownloadManager();
		}
		return sInstance;
	}

	/** A new configuration replaces the pool; downloads already running finish on the old one. */
	public synchronized void init(DownloadConfiguration configuration) {
		if (mExecutor != null) {
			mExecutor.shutdown();
		}
		mConfiguration = configuration;
		mExecutor = Executors.newFixedThreadPool(Math.max(1, configuration.getMaxThreadNum()));
	}

	/** Saves url as name in dir (the configuration's folder when dir is null). */
	public synchronized void download(final String name, final String url, File dir,
			final CallBack callBack) {
		final File folder = dir != null ? dir : mConfiguration.getDownloadDir();
		final Handler main = new Handler(Looper.getMainLooper());
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					fetch(url, new File(folder, name), main, callBack);
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onComplete();
						}
					});
				} catch (final IOException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new DownloadException(e.toString(), e));
						}
					});
				}
			}
		});
	}

	private static void fetch(String url, File target, final Handler main, final CallBack callBack)
			throws IOException {
		main.post(new Runnable() {
			@Override
			public void run() {
				callBack.onDownloadStart();
			}
		});
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			int code = conn.getResponseCode();
			if (code >= 300) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			final int total = conn.getContentLength();
			final boolean rangeSupport = "bytes".equalsIgnoreCase(conn.getHeaderField("Accept-Ranges"));
			main.post(new Runnable() {
				@Override
				public void run() {
					callBack.onConnected(total, rangeSupport);
				}
			});
			File dir = target.getParentFile();
			if (!dir.exists() && !dir.mkdirs()) {
				throw new IOException("cannot create " + dir);
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int finished = 0;
				int lastPercent = -1;
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					finished += len;
					// 进度只在百分比变化时回调，总长未知时不回调
					final int percent = total > 0 ? (int) (finished * 100L / total) : -1;
					if (percent != lastPercent && percent >= 0) {
						lastPercent = percent;
						final int done = finished;
						main.post(new Runnable() {
							@Override
							public void run() {
								callBack.onProgress(done, total, percent);
							}
						});
					}
				}
				out.flush();
			} finally {
				in.close();
				out.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
