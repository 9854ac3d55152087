/*
 * Streams an HTTP entity into a target file, optionally appending to bytes already on disk to
 * resume. Progress goes to RequestCallBackHandler, which can cancel by returning false. After a
 * complete download the file is renamed to the server-supplied name. The method returns null only
 * when entity or target is missing; otherwise it returns the written file, which is renamed only
 * when the loop finished.
 */
package com.android.volley.updown.http.callback;

import android.text.TextUtils;

import com.android.volley.updown.util.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpEntity;

public class FileDownloadHandler {

	public File handleEntity(HttpEntity entity,
			RequestCallBackHandler callBackHandler, String target,
			boolean isResume, String responseFileName) throws IOException {
		File targetFile = null;
		if (entity == null || TextUtils.isEmpty(target)) {
			return targetFile;
		}
		targetFile = new File(target);

		if (!targetFile.exists()) {
			File dir = targetFile.getParentFile();
			if (dir.exists() || dir.mkdirs()) {
				targetFile.createNewFile();
			}
		}
		long current = 0;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			FileOutputStream fileOutputStream = null;
			// Resume appends to the existing file and counts its length as already done.
			if (isResume) {
				current = targetFile.length();
				fileOutputStream = new FileOutputStream(target, true);
			} else{
				fileOutputStream = new FileOutputStream(target);
			}
			
			// For example, 300 bytes already on disk and a 700-byte entity give total 1000 and
			// current 300.
			long total = entity.getContentLength() + current;
			bis = new BufferedInputStream(entity.getContent());
			bos = new BufferedOutputStream(fileOutputStream);

			// 回调返回false时停止下载
			if (callBackHandler != null
					&& !callBackHandler.updateProgress(total, current, true)) {
				// Cancelled before any byte is read; the finally block still closes both streams.
				return targetFile;
			}

			byte[] tmp = new byte[4096];
			int len;
			while (((len = bis.read(tmp)) != -1)) {
				bos.write(tmp, 0, len);
				current += len;
				if (callBackHandler != null
						&& !callBackHandler.updateProgress(total, current,
								false)) {
					return targetFile;
				}
			}
			bos.flush();

			if (callBackHandler != null) {
				callBackHandler.updateProgress(total, current, true);
			}
		} finally {
			IOUtils.closeQuietly(bis);
			IOUtils.closeQuietly(bos);
		}
		// 下载完成后按服务器返回的文件名重命名，重名时加时间戳前缀
		String fileName = TextUtils.isEmpty(responseFileName) ? null
				: new File(responseFileName).getName();
		// getName strips any directory part and "." and ".." are refused, so the new name stays in
		// targetFile's directory.
		if (targetFile.exists() && !TextUtils.isEmpty(fileName)
				&& !".".equals(fileName) && !"..".equals(fileName)) {
			File newFile = new File(targetFile.getParent(), fileName);

			// Each clash tries the name with the current milliseconds in front, for example
			// <millis>report.pdf, until no file has that name.
			while (newFile.exists()) {
				newFile = new File(targetFile.getParent(),
						System.currentTimeMillis() + fileName);
			}

			// If the rename fails, the original target file is returned.
			boolean rename = targetFile.renameTo(newFile);
			if (rename) {
				targetFile = newFile;
			}
		}
		return targetFile;
	}

}
