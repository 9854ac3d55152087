// Stand-in for the SlidingMenu library (com.caldemex.slidingmenu.lib, no registry serves it):
// the activity's root view, holding a left menu, a right (secondary) menu and the content above
// them. showMenu / showSecondaryMenu show that menu and move the content aside by the menu's
// width; showContent hides both and brings the content back. A tap on the content left in
// sight closes an open menu; a sideways drag from the screen's edge (anywhere in full-screen
// touch mode, nowhere in mode none) opens one. Shadows, fading and scroll scaling are accepted
// and not drawn.
package com.caldemex.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** setMode: menus on both sides. */
	private static final int LEFT_RIGHT = 2;
	/** setTouchModeAbove: drag from anywhere, or not at all; 0 is from the edge. */
	private static final int TOUCHMODE_FULLSCREEN = 1;
	private static final int TOUCHMODE_NONE = 2;

	private final FrameLayout mMenu;
	private final FrameLayout mSecondaryMenu;
	private final FrameLayout mContent;
	private final int mTouchSlop;
	private final int mEdge;
	private int mMode;
	private int mTouchModeAbove;
	private int mBehindWidth;
	private int mRightBehindWidth;
	/** 0 content, 1 left menu, 2 right menu. */
	private int mShowing;
	private float mDownX;
	private float mDownY;
	private boolean mCloseOnUp;

	public SlidingMenu(Context context) {
		super(context);
		mMenu = new FrameLayout(context);
		mSecondaryMenu = new FrameLayout(context);
		mContent = new FrameLayout(context);
		mBehindWidth = mRightBehindWidth = getResources().getDisplayMetrics().widthPixels;
		addView(mMenu, new LayoutParams(mBehindWidth, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		addView(mSecondaryMenu, new LayoutParams(mRightBehindWidth, LayoutParams.MATCH_PARENT,
				Gravity.RIGHT));
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mMenu.setVisibility(GONE);
		mSecondaryMenu.setVisibility(GONE);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mEdge = (int) (32 * getResources().getDisplayMetrics().density);
	}

	/** Inflates the left menu's layout into it. */
	public void setMenu(int layoutResID) {
		mMenu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResID, mMenu, true);
	}

	/** Inflates the right menu's layout into it. */
	public void setSecondaryMenu(int layoutResID) {
		mSecondaryMenu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResID, mSecondaryMenu, true);
	}

	/** Inflates the content's layout into it. */
	public void setContent(int layoutResID) {
		mContent.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResID, mContent, true);
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	/** Both menus this wide; setRightBehindWidth may then change the right one. */
	public void setBehindWidth(int width) {
		mBehindWidth = mRightBehindWidth = width;
		applyWidths();
	}

	public void setRightBehindWidth(int width) {
		mRightBehindWidth = width;
		applyWidths();
	}

	/** Both menus as wide as the screen less this much content left in sight. */
	public void setBehindOffsetRes(int resID) {
		setBehindWidth(getResources().getDisplayMetrics().widthPixels
				- getResources().getDimensionPixelSize(resID));
	}

	public void setShadowWidthRes(int resID) {
	}

	public void setShadowWidth(int width) {
	}

	public void setShadowDrawable(int resID) {
	}

	public void setSecondaryShadowDrawable(int resID) {
	}

	public void setFadeDegree(float degree) {
	}

	public void setBehindScrollScale(float scale) {
	}

	public void showMenu() {
		show(1);
	}

	public void showSecondaryMenu() {
		show(2);
	}

	public void showContent() {
		show(0);
	}

	/** True while either menu is open. */
	public boolean isMenuShowing() {
		return mShowing != 0;
	}

	private void show(int which) {
		mShowing = which;
		mMenu.setVisibility(which == 1 ? VISIBLE : GONE);
		mSecondaryMenu.setVisibility(which == 2 ? VISIBLE : GONE);
		mContent.setTranslationX(which == 1 ? mBehindWidth : which == 2 ? -mRightBehindWidth : 0);
	}

	private void applyWidths() {
		mMenu.getLayoutParams().width = mBehindWidth;
		mSecondaryMenu.getLayoutParams().width = mRightBehindWidth;
		requestLayout();
		show(mShowing);
	}

	private boolean onContent(float x) {
		float left = mContent.getLeft() + mContent.getTranslationX();
		return x >= left && x < left + mContent.getWidth();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			// 菜单打开时点到露出的内容，抬起时收起菜单
			mCloseOnUp = mShowing != 0 && onContent(mDownX);
			return mCloseOnUp;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			if (mShowing == 0 && mTouchModeAbove != TOUCHMODE_NONE
					&& Math.abs(dx) > 2 * mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				boolean anywhere = mTouchModeAbove == TOUCHMODE_FULLSCREEN;
				if (dx > 0 && (anywhere || mDownX < mEdge)) {
					showMenu();
					return true;
				}
				if (dx < 0 && mMode == LEFT_RIGHT && (anywhere || mDownX > getWidth() - mEdge)) {
					showSecondaryMenu();
					return true;
				}
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && mCloseOnUp) {
			mCloseOnUp = false;
			showContent();
		}
		return true;
	}
}
