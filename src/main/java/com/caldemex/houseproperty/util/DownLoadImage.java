/*
 * Copies a file in 8 KB chunks after creating the target's parent directories. ALBUM_PATH names a
 * folder under external storage for saved images.
 */
package com.caldemex.houseproperty.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 保存图片到相册目录。
 */
public class DownLoadImage {

	/** 保存图片的目录，以"/"结尾 */
	public static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + "/houseproperty/images/";

	/** 把src复制到dst（目录不存在时先建），成功返回0，失败返回-1 */
	public static int copyFile(String src, String dst) {
		InputStream in = null;
		OutputStream out = null;
		try {
			File target = new File(dst);
			// A folder that already exists is left as it is.
			target.getParentFile().mkdirs();
			in = new FileInputStream(src);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
			return 0;
		} catch (Exception e) {
			// Any failure, a missing source included, is printed and reported as -1.
			e.printStackTrace();
			return -1;
		} finally {
			// Both streams are closed whether or not the copy worked.
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
