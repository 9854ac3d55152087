/*
 * Empties a directory depth first: each subdirectory is emptied before it is deleted, and the
 * given directory itself is kept.
 */
package com.caldemex.houseproperty.util;

import android.content.Context;

import java.io.File;

/**
 * 清除缓存。只删给定目录里的文件（图片等缓存），登录信息、设置和数据库不动。
 */
public class DataCleanManager {

	/** 删除dir下的所有文件和子目录，dir本身保留 */
	public static void cleanApplicationData(Context context, String dir) {
		if (dir == null)
			return;
		deleteFilesByDirectory(new File(dir));
	}

	private static void deleteFilesByDirectory(File directory) {
		File[] files = directory.listFiles();
		// listFiles returns null for a missing path or a plain file, which ends the walk there.
		if (files == null)
			return;
		for (File item : files) {
			if (item.isDirectory())
				deleteFilesByDirectory(item);
			item.delete();
		}
	}
}
