// Stand-in for the PhotoView library's PhotoView (com.taltetro.photoviewlib, no registry serves
// it): an ImageView that shows the whole picture centred in its bounds.
package com.taltetro.photoviewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
