package com.caldemex.houseproperty.ui.custorm.autoviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下方的圆点指示器。
 * The banner pager loops (its count is Integer.MAX_VALUE), so the number of dots is set apart
 * with setCount, and a pager position maps to dot position % count.
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mRadius;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCount;
	private int mCurrentPage;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 3 * context.getResources().getDisplayMetrics().density;
		mPaintPage.setColor(0x88FFFFFF);
		mPaintFill.setColor(0xFFFFFFFF);
	}

	/** 圆点个数，即真实的图片张数 */
	public void setCount(int count) {
		mCount = count;
		if (mCurrentPage >= count)
			mCurrentPage = 0;
		// the width follows the count (onMeasure)
		requestLayout();
		invalidate();
	}

	public int getCount() {
		return mCount;
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		mViewPager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	/**
	 * Lights dot item. The looping pager is not moved: callers pass the folded position from
	 * onPageSelected, and moving the pager there would jump it back.
	 */
	@Override
	public void setCurrentItem(int item) {
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null)
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		if (mCount > 0)
			setCurrentItem(position % mCount);
		if (mListener != null)
			mListener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null)
			mListener.onPageScrollStateChanged(state);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (getPaddingLeft() + getPaddingRight() + mCount * 4 * mRadius + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 4 * mRadius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mCount <= 1)
			return;
		// 圆点间距为4倍半径，整体居中
		float step = 4 * mRadius;
		float left = (getWidth() - step * (mCount - 1)) / 2f;
		float cy = getHeight() / 2f;
		for (int i = 0; i < mCount; i++) {
			canvas.drawCircle(left + i * step, cy, mRadius, i == mCurrentPage ? mPaintFill : mPaintPage);
		}
	}
}
