// Stand-in for the image helper com.android.csh.imageutil.ImageFetcher (no registry serves it):
// decodes a picture file scaled down with BitmapFactory's inSampleSize.
package com.android.csh.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageFetcher {

	/** The callers only build one; their pictures go through decodeSampledBitmapFromFile. */
	public ImageFetcher(Context context, int imageSize) {
	}

	/**
	 * Decodes the file at the largest power-of-two reduction that still leaves it at least
	 * reqWidth x reqHeight (or at full size when it is smaller). Null when it is no picture.
	 */
	public static Bitmap decodeSampledBitmapFromFile(String filename, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= reqWidth
				&& options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filename, options);
	}
}
