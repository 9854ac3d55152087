/*
 * Runs a self-repeating message loop on a Handler. startAutoScroll posts a delayed message, and
 * each delivery turns one page with scrollOnce and posts the next while isAutoScroll stays true.
 * dispatchTouchEvent shares that flag with the loop: it pauses it on finger down and restarts it
 * on release, and it separately applies the border mode at the first and last page. The
 * constructors swap ViewPager's private scroller by reflection so that the length of the page-turn
 * animation can be scaled.
 */
package com.caldemex.houseproperty.ui.custorm.autoviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自动轮播的ViewPager：每隔interval毫秒翻一页，手指按下时暂停、抬起后继续。
 */
public class AutoScrollViewPager extends ViewPager {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	/** 到边界时不做处理 */
	public static final int SLIDE_BORDER_MODE_NONE = 0;
	/** 到边界时循环到另一端 */
	public static final int SLIDE_BORDER_MODE_CYCLE = 1;
	/** 到边界时把滑动交给父控件 */
	public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

	private static final int SCROLL_WHAT = 0;

	private long interval = 1500;
	private int direction = RIGHT;
	private boolean isCycle = true;
	private boolean stopScrollWhenTouch = true;
	private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
	private boolean isBorderAnimation = true;

	private boolean isAutoScroll;
	/**
	 * Set only when a touch paused the loop, so releasing the finger does not restart scrolling
	 * that stopAutoScroll ended on purpose.
	 */
	private boolean isStopByTouch;
	private float downX;
	private DurationScroller scroller;

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Checking isAutoScroll here drops a message that was already queued when scrolling
			// stopped, and reposting from here keeps one turn per interval.
			if (msg.what == SCROLL_WHAT && isAutoScroll) {
				scrollOnce();
				sendScrollMessage(interval);
			}
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
		setViewPagerScroller();
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setViewPagerScroller();
	}

	/** 开始自动轮播，第一次翻页在interval之后 */
	public void startAutoScroll() {
		isAutoScroll = true;
		sendScrollMessage(interval);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeMessages(SCROLL_WHAT);
	}

	private void sendScrollMessage(long delay) {
		// Removing pending messages first keeps at most one in the queue, so repeated
		// startAutoScroll calls do not speed up the turns.
		handler.removeMessages(SCROLL_WHAT);
		handler.sendEmptyMessageDelayed(SCROLL_WHAT, delay);
	}

	/** 朝direction翻一页；到了两端且isCycle时跳到另一端 */
	public void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count;
		if (adapter == null || (count = adapter.getCount()) <= 1)
			return;
		int current = getCurrentItem();
		int next = direction == LEFT ? current - 1 : current + 1;
		// Example with five pages going RIGHT: from item 4, next is 5 and equals count, so with
		// isCycle the pager jumps to item 0; without it, the pager stays put.
		if (next < 0) {
			if (isCycle)
				setCurrentItem(count - 1, isBorderAnimation);
		} else if (next == count) {
			if (isCycle)
				setCurrentItem(0, isBorderAnimation);
		} else {
			setCurrentItem(next, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (stopScrollWhenTouch) {
			if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
				isStopByTouch = true;
				stopAutoScroll();
			} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
				isStopByTouch = false;
				startAutoScroll();
			}
		}
		// downX is the finger-down position, and equal coordinates count as moving toward the
		// border, so the test already holds on the first event when the pager is on the first or
		// last page.
		if (slideBorderMode != SLIDE_BORDER_MODE_NONE && getAdapter() != null) {
			if (action == MotionEvent.ACTION_DOWN)
				downX = ev.getX();
			int count = getAdapter().getCount();
			int current = getCurrentItem();
			// 在第一页继续右滑、或最后一页继续左滑
			if ((current == 0 && downX <= ev.getX()) || (current == count - 1 && downX >= ev.getX())) {
				if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT) {
					// Lets the parent intercept the rest of this gesture, so a drag past the end
					// scrolls the enclosing view instead.
					getParent().requestDisallowInterceptTouchEvent(false);
				} else if (action == MotionEvent.ACTION_UP && count > 1) {
					setCurrentItem(current == 0 ? count - 1 : 0, isBorderAnimation);
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 换上可调速度的Scroller */
	private void setViewPagerScroller() {
		try {
			// Both field names are ViewPager internals. If either lookup or assignment throws,
			// scroller is left null, setScrollDurationFactor then does nothing, and the stock
			// animation is kept.
			Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);
			scroller = new DurationScroller(getContext(), (Interpolator) interpolatorField.get(null));
			scrollerField.set(this, scroller);
		} catch (Exception e) {
			scroller = null;
		}
	}

	/** 翻页动画时长的倍数，2.0为默认的两倍 */
	public void setScrollDurationFactor(double factor) {
		if (scroller != null)
			scroller.factor = factor;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
		this.stopScrollWhenTouch = stopScrollWhenTouch;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	public void setBorderAnimation(boolean isBorderAnimation) {
		this.isBorderAnimation = isBorderAnimation;
	}

	private static class DurationScroller extends Scroller {
		double factor = 1;

		DurationScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			// Scales every requested duration and truncates to int; a 250 ms scroll with factor
			// 2.0 runs 500 ms.
			super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
		}
	}
}
