// Stand-in for PanoramaGL's PLImage (com.panoramagl, the PanoramaGL panorama viewer; no registry serves it): the picture of a panorama.
package com.panoramagl;

import android.graphics.Bitmap;

public class PLImage {

	private final Bitmap mBitmap;

	public PLImage(Bitmap bitmap, boolean copy) {
		mBitmap = bitmap;
	}
}
