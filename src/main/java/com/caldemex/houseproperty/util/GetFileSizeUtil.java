package com.caldemex.houseproperty.util;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 计算文件或目录的大小。
 */
public class GetFileSizeUtil {

	private static GetFileSizeUtil instance;

	public static GetFileSizeUtil getInstance() {
		if (instance == null)
			instance = new GetFileSizeUtil();
		return instance;
	}

	/** 文件的字节数；目录为其下所有文件之和 */
	public long getFileSize(File f) throws Exception {
		if (!f.exists())
			return 0;
		if (!f.isDirectory())
			return f.length();
		long size = 0;
		File[] list = f.listFiles();
		if (list != null) {
			for (File item : list)
				size += getFileSize(item);
		}
		return size;
	}

	/** 字节数换成兆，保留两位小数，如 1572864 得 "1.50m" */
	public String FormetFileSize(long fileS) {
		return new DecimalFormat("0.00").format(fileS / 1048576.0) + "m";
	}
}
