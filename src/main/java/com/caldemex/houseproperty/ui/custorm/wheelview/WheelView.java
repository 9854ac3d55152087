/*
 * Draws a vertical picker that shows the current item in the middle slot, with two neighbours
 * above and two below. It gets item views from a WheelViewAdapter and draws them itself rather
 * than adding them as children. A change in the adapter's data clears the cached slot views and
 * item height, so the next measure and draw ask the adapter again. While dragging, every half item
 * passed steps the current item through setCurrentItem, and lifting the finger snaps back to
 * offset zero; on a cyclic wheel indices wrap modulo the item count.
 */
package com.caldemex.houseproperty.ui.custorm.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.caldemex.houseproperty.ui.custorm.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：显示当前项及上下各两项，上下拖动换项，松手后停在整项上。
 * Every change of the current item, by drag or by setCurrentItem, reaches the changing listeners.
 */
public class WheelView extends View {

	/** 可见的条目数 */
	private static final int VISIBLE_ITEMS = 5;

	/**
	 * Supplies the item views and the count; with null the count is zero, so the wheel draws
	 * nothing and ignores touch.
	 */
	private WheelViewAdapter mViewAdapter;
	private int mCurrentItem;
	private boolean isCyclic;
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	/** 每个可见位置复用的条目View */
	private final View[] mItemViews = new View[VISIBLE_ITEMS];
	/**
	 * Row height in pixels, measured once and cached; 0 means it must be measured again.
	 */
	private int mItemHeight;
	/**
	 * Y of the previous touch event, so each move adds only its own delta to mOffset.
	 */
	private float mLastY;
	/** 拖动中未满一项的偏移 */
	private float mOffset;
	private final Paint mLinePaint = new Paint();

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateItems();
		}

		@Override
		public void onInvalidated() {
			invalidateItems();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLinePaint.setColor(0xFFCCCCCC);
		mLinePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		// Detaches the observer from the old adapter so that adapter's changes no longer reset
		// this wheel.
		if (mViewAdapter != null)
			mViewAdapter.unregisterDataSetObserver(mObserver);
		mViewAdapter = viewAdapter;
		if (mViewAdapter != null)
			mViewAdapter.registerDataSetObserver(mObserver);
		invalidateItems();
	}

	private int getItemsCount() {
		return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
	}

	/** Drops the cached item views and keeps the current item inside the new count. */
	private void invalidateItems() {
		for (int i = 0; i < mItemViews.length; i++)
			mItemViews[i] = null;
		mItemHeight = 0;
		int count = getItemsCount();
		// Example: with 10 items and current item 12, the index drops to 9 and listeners hear 12
		// to 9; with no items the index is left alone.
		if (count > 0 && mCurrentItem >= count)
			setCurrentItem(count - 1);
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/** An index out of range wraps round on a cyclic wheel and is ignored otherwise. */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0)
			return;
		if (index < 0 || index >= count) {
			if (!isCyclic)
				return;
			// The double modulo keeps a negative index in range: with 5 items, -1 becomes 4 and 7
			// becomes 2.
			index = ((index % count) + count) % count;
		}
		// Listeners fire only on a real change, once per call, with the old and new index.
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener listener : mChangingListeners)
				listener.onChanged(this, old, mCurrentItem);
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	/** The view at slot (0 = top) showing item index, or null for an empty slot. */
	private View getItemView(int slot, int index, int width) {
		int count = getItemsCount();
		if (isCyclic && count > 0)
			index = ((index % count) + count) % count;
		View view;
		if (index >= 0 && index < count) {
			// The slot's previous view goes back in as the convert view so the adapter can reuse
			// it; on a non-cyclic wheel, neighbours past either end get an empty item.
			view = mViewAdapter.getItem(index, mItemViews[slot], null);
		} else {
			view = mViewAdapter.getEmptyItem(mItemViews[slot], null);
		}
		mItemViews[slot] = view;
		if (view != null) {
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		return view;
	}

	private int getItemHeight(int width) {
		if (mItemHeight == 0 && getItemsCount() > 0) {
			// Only one view is measured, and every row is taken to have its height.
			View view = getItemView(0, mCurrentItem, width);
			mItemHeight = view == null ? 0 : view.getMeasuredHeight();
		}
		// Falls back to 40 dp when there are no items or the adapter gave no view.
		if (mItemHeight == 0)
			mItemHeight = (int) (40 * getResources().getDisplayMetrics().density);
		return mItemHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Example: 48 px rows and 10 px padding top and bottom ask for 48 * 5 + 20 = 260 px.
		int height = getItemHeight(width) * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getItemsCount() == 0)
			return;
		int width = getWidth();
		int itemHeight = getItemHeight(width);
		// Centres the middle slot in the actual height, which may differ from five rows if the
		// parent forced another size.
		float top = (getHeight() - itemHeight) / 2f;
		for (int slot = 0; slot < VISIBLE_ITEMS; slot++) {
			// shift runs from -2 to 2, so slot 0 shows current - 2 and slot 4 shows current + 2.
			int shift = slot - VISIBLE_ITEMS / 2;
			View view = getItemView(slot, mCurrentItem + shift, width);
			if (view == null)
				continue;
			view.layout(0, 0, width, itemHeight);
			// 离中间越远越淡
			view.setAlpha(shift == 0 ? 1f : 0.4f);
			canvas.save();
			// Adding the drag offset to every row makes all rows move together while dragging.
			canvas.translate(0, top + shift * itemHeight + mOffset);
			view.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, top, width, top, mLinePaint);
		canvas.drawLine(0, top + itemHeight, width, top + itemHeight, mLinePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0)
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			// Keeps the parent from taking the gesture, so vertical drags stay with the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			mOffset += event.getY() - mLastY;
			mLastY = event.getY();
			int itemHeight = getItemHeight(getWidth());
			// 拖过半项就换项：向下拖是前一项，向上拖是后一项
			while (mOffset > itemHeight / 2f && (isCyclic || mCurrentItem > 0)) {
				// Example: with 40 px rows, an offset of 25 passes 20, so it becomes -15 and the
				// previous item becomes current, drawn 15 px above centre, where it already was.
				mOffset -= itemHeight;
				setCurrentItem(mCurrentItem - 1);
			}
			while (mOffset < -itemHeight / 2f && (isCyclic || mCurrentItem < getItemsCount() - 1)) {
				mOffset += itemHeight;
				setCurrentItem(mCurrentItem + 1);
			}
			// 到头了不再跟手
			mOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, mOffset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting the finger drops any partial offset, so the wheel rests on a whole item at
			// once, with no animation.
			mOffset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
