/*
 * Drives the wheel with one Runnable posted every FRAME ms while started. Each frame calls step,
 * which advances mAngle and invalidates, and onDraw paints every sector from mAngle. Callers call
 * initAll, then start, then rotateEnable. The award must be set before setRoating(true), or before
 * setDirection with true, because the stop angle is computed at that moment. Detaching from the
 * window ends the loop, and start must be called again.
 */
package com.caldemex.houseproperty.ui.custorm.lottery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 抽奖转盘。每个奖项一个扇形，指针在正上方。
 * rotateEnable() turns the wheel at the speed set by setDirection. Once setAwards(i) and
 * setRoating(true) are called it slows down, makes `group` more full turns and stops with prize i
 * under the pointer; it then disables itself and reports the prize's text to the RotateListener.
 */
public class LotteryView extends View {

	/** 每帧的间隔（毫秒） */
	private static final long FRAME = 16;

	private int[] mColors = new int[0];
	private String[] mTexts = new String[0];
	private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	private RotateListener mRotateListener;
	/** 转盘当前的角度 */
	private float mAngle;
	/** 每帧转过的角度 */
	private float mSpeed = 10;
	/** 停下之前还要转的整圈数 */
	private int mGroup;
	private boolean isRotateEnabled;
	/** true：正在朝奖项减速停下 */
	private boolean isRoating;
	private int mAward = -1;
	/** 减速时要停在的总角度 */
	private float mTargetAngle;
	private boolean isStarted;

	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			if (!isStarted)
				return;
			// The loop keeps posting while rotation is disabled, so rotateEnable takes effect on
			// the next frame without a restart.
			if (isRotateEnabled)
				step();
			postDelayed(this, FRAME);
		}
	};

	public LotteryView(Context context) {
		this(context, null);
	}

	public LotteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextPaint.setColor(0xFF333333);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	/** 设置扇形的颜色和文字；颜色不够时循环使用 */
	public void initAll(int[] colors, String[] texts) {
		mColors = colors;
		mTexts = texts;
		invalidate();
	}

	/** 换颜色和文字（例如把中奖项标白），不影响转动 */
	public void changeData(int[] colors, String[] texts) {
		initAll(colors, texts);
	}

	public void setRotateListener(RotateListener listener) {
		mRotateListener = listener;
	}

	/** 开始绘制循环（转不转由rotateEnable决定） */
	public void start() {
		if (!isStarted) {
			isStarted = true;
			post(mFrame);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		isStarted = false;
		removeCallbacks(mFrame);
		super.onDetachedFromWindow();
	}

	public void rotateEnable() {
		isRotateEnabled = true;
	}

	public void rotateDisable() {
		isRotateEnabled = false;
	}

	public boolean isRotateEnabled() {
		return isRotateEnabled;
	}

	/**
	 * @param speed 每帧转过的角度
	 * @param group 停下之前还要转的整圈数
	 * @param isRoating true时立即朝奖项减速
	 */
	public void setDirection(float speed, int group, boolean isRoating) {
		mSpeed = speed;
		mGroup = group;
		setRoating(isRoating);
	}

	/** 中奖的扇形序号 */
	public void setAwards(int award) {
		mAward = award;
	}

	/** true：算好停止角度，开始减速停在setAwards给的奖项上 */
	public void setRoating(boolean roating) {
		// Stays false when there is no award or no sector, and the wheel then keeps spinning
		// freely.
		isRoating = roating && mAward >= 0 && mTexts.length > 0;
		if (isRoating) {
			float sweep = 360f / mTexts.length;
			// 扇形i的中线在 mAngle+(i+0.5)*sweep，指针在270度
			float target = 270 - (mAward + 0.5f) * sweep;
			// Java's % can be negative, so adding 360 and reducing again keeps delta between 0 and
			// 360. Example: six prizes, award 2, mAngle 100. Sweep is 60, target 120, delta 20,
			// and group 3 gives mTargetAngle 1200. That ends at 120, with sector 2 spanning 240 to
			// 300 around the top.
			float delta = ((target - mAngle) % 360 + 360) % 360;
			mTargetAngle = mAngle + delta + 360f * Math.max(0, mGroup);
		}
	}

	private void step() {
		if (isRoating) {
			float remaining = mTargetAngle - mAngle;
			// 越接近目标越慢，最慢每帧1度
			float step = Math.min(mSpeed, Math.max(1, remaining / 30));
			if (remaining <= step) {
				// Snaps exactly onto the target and folds it back below 360, so free spinning
				// resumes from a normal angle.
				mAngle = mTargetAngle % 360;
				isRoating = false;
				isRotateEnabled = false;
				invalidate();
				if (mRotateListener != null && mAward < mTexts.length)
					mRotateListener.showEndRotate(mTexts[mAward]);
				return;
			}
			mAngle += step;
		} else {
			// Free spin wraps on every frame; only the slowing branch lets mAngle pass 360.
			mAngle = (mAngle + mSpeed) % 360;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = mTexts.length;
		if (count == 0)
			return;
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float radius = size / 2f;
		// A square of the smaller content side, centred in the padded area, keeps the wheel
		// circular.
		mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
		float sweep = 360f / count;
		for (int i = 0; i < count; i++) {
			float start = mAngle + i * sweep;
			// Colours repeat when there are fewer colours than sectors, and one fixed colour is
			// used when none are given.
			mArcPaint.setColor(mColors.length == 0 ? 0xFFF1A719 : mColors[i % mColors.length]);
			canvas.drawArc(mRect, start, sweep, true, mArcPaint);
			// 文字放在扇形中线的三分之二半径处
			double mid = Math.toRadians(start + sweep / 2);
			float tx = (float) (cx + radius * 0.66 * Math.cos(mid));
			// Subtracting half of ascent plus descent centres the text vertically on the point two
			// thirds of the way out along the sector's middle.
			float ty = (float) (cy + radius * 0.66 * Math.sin(mid)) - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
			canvas.drawText(mTexts[i] == null ? "" : mTexts[i], tx, ty, mTextPaint);
		}
	}
}
