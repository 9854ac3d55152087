/*
 * Draws a pill-shaped switch from its one boolean: the track colour, the knob side and the label
 * all follow mState, and a click flips it and reports the new value.
 */
package com.caldemex.houseproperty.ui.custorm.slidbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点一下切换开/关，并回调OnChangedListener。
 * setState only shows a state; it does not call the listener.
 */
public class SlideButton extends View implements View.OnClickListener {

	private boolean mState;
	private OnChangedListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private final float mDensity;

	public SlideButton(Context context) {
		this(context, null);
	}

	public SlideButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = context.getResources().getDisplayMetrics().density;
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(11 * mDensity);
		setOnClickListener(this);
	}

	public void setState(boolean state) {
		mState = state;
		invalidate();
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		// The state flips before the listener runs, so OnChanged receives the new value.
		setState(!mState);
		if (mListener != null)
			mListener.OnChanged(mState);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for 52 by 28 dp, limited by the parent's spec; at density 2 that is 104 by 56 px.
		setMeasuredDimension(resolveSize((int) (52 * mDensity), widthMeasureSpec),
				resolveSize((int) (28 * mDensity), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth(), h = getHeight(), r = h / 2f;
		// 底色：开为绿色，关为灰色
		mPaint.setColor(mState ? 0xFF4CAF50 : 0xFFBDBDBD);
		mRect.set(0, 0, w, h);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		// 滑块：开在右，关在左
		float cx = mState ? w - r : r;
		mPaint.setColor(0xFFFFFFFF);
		canvas.drawCircle(cx, r, r - 2 * mDensity, mPaint);
		// 滑块另一侧的文字
		mPaint.setColor(mState ? 0xFFFFFFFF : 0xFF555555);
		// The label is centred in the width the knob leaves free. For 104 by 56, r is 28: on puts
		// the knob at 76 and the text at 24, off puts the knob at 28 and the text at 80.
		float tx = mState ? (w - 2 * r) / 2f : 2 * r + (w - 2 * r) / 2f;
		canvas.drawText(mState ? "开" : "关", tx, r - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
	}
}
