/*
 * Splits its height into equal rows, one per letter, and maps the touch y to a row. The listener
 * and the optional dialog TextView hear of it only when the row changes, and releasing clears the
 * highlight and hides the dialog.
 */
package com.caldemex.houseproperty.ui.custorm.sortlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母条：按住或滑过某个字母时回调该字母，并在中间的TextView上放大显示。
 */
public class SideBar extends View {

	private static final String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
			"Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	/** 触摸字母变化的回调 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index of the highlighted letter, -1 while not touched.
	 */
	private int choose = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView mTextDialog;

	public SideBar(Context context) {
		this(context, null);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	/** 中间显示当前字母的TextView */
	public void setTextView(TextView textDialog) {
		mTextDialog = textDialog;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float singleHeight = (float) getHeight() / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? 0xFFE8541E : 0xFF666666);
			paint.setFakeBoldText(i == choose);
			// Centres each letter in its row by offsetting the baseline by half of ascent plus
			// descent.
			float y = singleHeight * i + singleHeight / 2 - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(letters[i], getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The row comes from the fraction of the height: with height 540, each of the 27 rows is
		// 20 px, so y 45 gives 2.25, truncated to 2, letter C.
		int c = (int) (event.getY() / getHeight() * letters.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(0x00000000);
			choose = -1;
			if (mTextDialog != null)
				mTextDialog.setVisibility(View.INVISIBLE);
			invalidate();
			break;
		default:
			setBackgroundColor(0x33000000);
			// Indices outside 0 to 26, which a drag past the bar's ends can produce, are ignored.
			// Repeats of the same row are skipped, so the callback fires once per letter.
			if (c != choose && c >= 0 && c < letters.length) {
				if (onTouchingLetterChangedListener != null)
					onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
				if (mTextDialog != null) {
					mTextDialog.setText(letters[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				choose = c;
				invalidate();
			}
			break;
		}
		// Consuming every event keeps the move and up events of the gesture coming to this view.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}
}
