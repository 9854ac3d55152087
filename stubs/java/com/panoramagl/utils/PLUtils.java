// Stand-in for PanoramaGL's PLUtils (com.panoramagl, the PanoramaGL panorama viewer; no registry serves it): reads a picture from a file URL and converts its pixel
// format.
package com.panoramagl.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.panoramagl.enumerations.PLTextureColorFormat;

public class PLUtils {

	/** url 是 "file://" 加本地路径 */
	public static Bitmap getBitmap(Context context, String url) {
		String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
		return BitmapFactory.decodeFile(path);
	}

	public static Bitmap convertBitmap(Bitmap bitmap, PLTextureColorFormat format) {
		return bitmap.copy(Bitmap.Config.RGB_565, false);
	}
}
