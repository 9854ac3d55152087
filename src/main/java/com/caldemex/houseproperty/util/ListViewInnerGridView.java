/*
 * A GridView that can measure itself at its full content height, so it can sit inside a scrolling
 * parent. It can also report a release on empty space to an optional listener.
 */
package com.caldemex.houseproperty.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class ListViewInnerGridView extends GridView {
	public ListViewInnerGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ListViewInnerGridView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ListViewInnerGridView(Context context) {
		this(context, null);
	}

	public boolean hasScrollBar = true;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (hasScrollBar) {
			// A MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
			// largest size that fits. AT_MOST with that size lets the grid report the height of
			// all its rows.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	public boolean onTouchEvent(android.view.MotionEvent ev) {
		// With no listener set, touches behave like a plain GridView.
		if (onTouchInvalidPositionListener == null)
			return super.onTouchEvent(ev);
		if (!isEnabled()) {
			// A disabled view that is clickable still consumes the touch
			// events, it just doesn't respond to them.
			return isClickable() || isLongClickable();
		}

		final int motionPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
		// Only a release that lands on no item goes to the listener. The superclass still handles
		// the event first, and then the listener's return value decides whether the event counts
		// as consumed.
		if (ev.getAction() == MotionEvent.ACTION_UP && motionPosition == INVALID_POSITION) {
			super.onTouchEvent(ev);
			return onTouchInvalidPositionListener.onTouchInvalidPosition(motionPosition);
		}
		return super.onTouchEvent(ev);
	}

	private OnTouchInvalidPositionListener onTouchInvalidPositionListener;

	public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener onTouchInvalidPositionListener) {
		this.onTouchInvalidPositionListener = onTouchInvalidPositionListener;
	}

	public interface OnTouchInvalidPositionListener {
		/**
		 * 返回true，不再继续传递
		 */
		boolean onTouchInvalidPosition(int motionEvent);

	}
}
