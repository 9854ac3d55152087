/*
 * Shows or hides the two shade images from the bar's scroll state. setParam stores the content row
 * and the shades, and updateShade recomputes both shades after setParam, after every scroll change
 * and after every layout.
 */
package com.caldemex.houseproperty.ui.custorm;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 可滑动的栏目条。左右两侧的阴影提示还有栏目未显示：滑到最左隐藏左阴影，滑到最右隐藏右阴影，
 * 栏目不满一屏时两侧都隐藏。
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	private LinearLayout mContent;
	private ImageView mShadeLeft;
	private ImageView mShadeRight;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The screen width, the more-columns button and the column bar are accepted for the callers'
	 * sake; the shades follow the bar's own width and the content's.
	 */
	public void setParam(Activity activity, int screenWidth, LinearLayout content, ImageView shadeLeft,
			ImageView shadeRight, LinearLayout llMoreColumns, RelativeLayout rlColumn) {
		mContent = content;
		mShadeLeft = shadeLeft;
		mShadeRight = shadeRight;
		updateShade();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShade();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateShade();
	}

	private void updateShade() {
		// Until setParam has supplied all three views, shade updates do nothing.
		if (mContent == null || mShadeLeft == null || mShadeRight == null)
			return;
		// hidden is how far the row can scroll. With a 900-pixel row in a 720-pixel bar it is 180,
		// so at x 0 only the right shade shows, at 180 only the left, and at 90 both.
		int hidden = mContent.getWidth() - getWidth();
		int x = getScrollX();
		mShadeLeft.setVisibility(hidden > 0 && x > 0 ? View.VISIBLE : View.GONE);
		mShadeRight.setVisibility(hidden > 0 && x < hidden ? View.VISIBLE : View.GONE);
	}
}
