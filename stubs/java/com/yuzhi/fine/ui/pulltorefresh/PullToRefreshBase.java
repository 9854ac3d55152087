// Stand-in for the pull-to-refresh library (com.yuzhi.fine.ui.pulltorefresh, no registry serves
// it): a vertical box around a real scrolling view (getRefreshableView). Dragging down while
// that view is at its top, or up while it is at its bottom (Mode.BOTH only), past a threshold
// is a pull: a line of text shows above or below until onRefreshComplete, and the listener the
// code set is called. pull(boolean) takes the same path without a touch.
package com.yuzhi.fine.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		/** 只能下拉 */
		PULL_FROM_START,
		/** 下拉和上拉 */
		BOTH
	}

	public interface OnRefreshListener<V extends View> {
		/** Called for a pull from either end. */
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final TextView mHeader;
	private final TextView mFooter;
	private final int mTouchSlop;
	private final int mPullDistance;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mListener;
	private OnRefreshListener2<T> mListener2;
	private View mFooterView;
	private float mDownY;
	/** 1 while pulling down from the top, -1 while pulling up from the bottom, else 0. */
	private int mPulling;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 内层视图读同样的属性（列数、间距等）；id、背景、可见性只留给外层，内边距只留给内层
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableView.setId(View.NO_ID);
		mRefreshableView.setBackground(null);
		mRefreshableView.setVisibility(VISIBLE);
		setPadding(0, 0, 0, 0);
		mHeader = createIndicator(context);
		mFooter = createIndicator(context);
		addInternal(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addInternal(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addInternal(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mPullDistance = (int) (64 * getResources().getDisplayMetrics().density);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setMode(Mode mode) {
		mMode = mode;
		updateFooterView();
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		mListener = listener;
		mListener2 = null;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener2 = listener;
		mListener = null;
	}

	/** The given view shows while a pull up is possible (Mode.BOTH) and hides otherwise. */
	public void setFooterVisibility(View footer) {
		mFooterView = footer;
		updateFooterView();
	}

	/** Hides the pull text: the refresh the pull started is over. */
	public void onRefreshComplete() {
		mHeader.setVisibility(GONE);
		mFooter.setVisibility(GONE);
	}

	/**
	 * A pull down (fromStart) or up: shows the text at that end and calls the listener. A pull up
	 * does nothing unless the mode is BOTH.
	 */
	public void pull(boolean fromStart) {
		if (!fromStart && mMode != Mode.BOTH) {
			return;
		}
		showIndicator(fromStart ? mHeader : mFooter, fromStart ? "正在刷新..." : "正在加载...");
		if (mListener2 != null) {
			if (fromStart) {
				mListener2.onPullDownToRefresh(this);
			} else {
				mListener2.onPullUpToRefresh(this);
			}
		} else if (mListener != null) {
			mListener.onRefresh(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return track(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		track(ev);
		return true;
	}

	/** Follows a drag; true once it has become a pull, so this view takes the gesture. */
	private boolean track(MotionEvent ev) {
		float dy = ev.getY() - mDownY;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mPulling == 0) {
				if (dy > mTouchSlop && !mRefreshableView.canScrollVertically(-1)) {
					mPulling = 1;
				} else if (dy < -mTouchSlop && mMode == Mode.BOTH
						&& !mRefreshableView.canScrollVertically(1)) {
					mPulling = -1;
				}
			}
			if (mPulling != 0) {
				boolean far = Math.abs(dy) >= mPullDistance;
				showIndicator(mPulling > 0 ? mHeader : mFooter,
						far ? "松开刷新" : (mPulling > 0 ? "下拉刷新" : "上拉加载更多"));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int pulling = mPulling;
			mPulling = 0;
			if (pulling != 0) {
				onRefreshComplete();
				if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) >= mPullDistance) {
					pull(pulling > 0);
				}
				return true;
			}
			break;
		}
		return mPulling != 0;
	}

	private void updateFooterView() {
		if (mFooterView != null) {
			mFooterView.setVisibility(mMode == Mode.BOTH ? VISIBLE : GONE);
		}
	}

	private void showIndicator(TextView indicator, String text) {
		indicator.setText(text);
		indicator.setVisibility(VISIBLE);
	}

	private TextView createIndicator(Context context) {
		TextView view = new TextView(context);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		view.setGravity(Gravity.CENTER);
		view.setVisibility(GONE);
		return view;
	}

	/** Adds this box's own parts, past the addView that a subclass may send elsewhere. */
	private void addInternal(View child, LayoutParams params) {
		super.addView(child, -1, params);
	}
}
