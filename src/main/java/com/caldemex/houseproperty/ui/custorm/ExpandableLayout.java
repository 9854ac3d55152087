/*
 * Collapsible panel with a handle child and a content child, both found by id after inflation. The
 * content starts hidden, and a click on either child toggles it. The toggle animates the content's
 * layout height between 0 and the height cached in onMeasure. The content must be measured before
 * the first click, because each direction's animation is built once with the cached height and
 * then reused.
 */
package com.caldemex.houseproperty.ui.custorm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.caldemex.houseproperty.R;

public class ExpandableLayout extends LinearLayout {

	private LinearLayout mContentView;
	private LinearLayout mHandleView;

	/**
	 * Cached natural height of the content view and the end height of both animations.
	 */
	int mContentHeight = 0;
	int mTitleHeight = 0;
	private Animation animationDown;
	private Animation animationUp;
	private boolean isExpand;
	private Context mContext;

	public ExpandableLayout(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Heights are measured once and cached while nonzero. A spec of 0 measures without a
		// height limit, and the content height is used as measured: a measured 150 px gives a
		// 150 px target.
		if (mContentHeight == 0) {
			mContentView.measure(widthMeasureSpec, 0);
			mContentHeight = mContentView.getMeasuredHeight();
		}

		if (mTitleHeight == 0) {
			mHandleView.measure(widthMeasureSpec, 0);
			mTitleHeight = mHandleView.getMeasuredHeight();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		mHandleView = (LinearLayout) findViewById(R.id.main_top_fd_id);
		mContentView = (LinearLayout) findViewById(R.id.main_test_id);
		mHandleView.setOnClickListener(new ExpandListener());
		mContentView.setOnClickListener(new ExpandListener());
		mContentView.setVisibility(View.GONE);
	}

	private class ExpandListener implements OnClickListener {

		@Override
		public final void onClick(View paramView) {
			// Cancels any toggle still running, so a quick second click reverses from the current
			// state instead of overlapping.
			clearAnimation();
			if (!isExpand) {
				if (animationDown == null) {
					animationDown = new DropDownAnim(mContentView,
							mContentHeight, true);
					animationDown.setDuration(200);
				}
				startAnimation(animationDown);
				mContentView.startAnimation(AnimationUtils.loadAnimation(
						mContext, R.anim.animalpha));
				// The state flips as soon as the animation starts, so a click during the animation
				// already toggles back.
				isExpand = true;
			} else {
				isExpand = false;
				if (animationUp == null) {
					animationUp = new DropDownAnim(mContentView, mContentHeight,
							false);
					animationUp.setDuration(200);
				}
				startAnimation(animationUp);
			}
		}
	}

	class DropDownAnim extends Animation {

		private View view;
		private boolean down;
		private int targetHeight;

		public DropDownAnim(View targetview, int vieweight, boolean isdown) {
			this.view = targetview;
			this.targetHeight = vieweight;
			this.down = isdown;
		}

		/**
		 * Height scales linearly with progress. With targetHeight 150 and interpolatedTime 0.4,
		 * expanding gives 60 px and collapsing gives 90 px. The view is made visible on the first
		 * frame, which is needed because it starts GONE. Collapsing leaves it VISIBLE at height 0.
		 */
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			int newHeight;
			if (down) {
				newHeight = (int) (targetHeight * interpolatedTime);
			} else {
				newHeight = (int) (targetHeight * (1 - interpolatedTime));
			}
			view.getLayoutParams().height = newHeight;
			view.requestLayout();
			if (view.getVisibility() == View.GONE) {
				view.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}

		@Override
		public boolean willChangeBounds() {
			return true;
		}
	}
}
