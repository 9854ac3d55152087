package com.caldemex.houseproperty.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 标题前的小标签：与文字垂直居中的底图，上面写“专题”或“图集”。
 */
public class ImageSpanAlignCenter extends ImageSpan {

	private boolean isZt;

	public ImageSpanAlignCenter(Context context, int resourceId) {
		super(context, resourceId);
	}

	/** true写“专题”，false写“图集” */
	public void setZtText(boolean zt) {
		isZt = zt;
	}

	private String getLabel() {
		return isZt ? "专题" : "图集";
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
		if (fm != null) {
			fm.ascent = pfm.ascent;
			fm.descent = pfm.descent;
			fm.top = pfm.top;
			fm.bottom = pfm.bottom;
		}
		// 标签宽度：两个字加左右留白，再空出一点与标题隔开
		return (int) (paint.measureText(getLabel()) * 0.8f + paint.getTextSize() * 0.8f);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
			Paint paint) {
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		float labelSize = paint.getTextSize() * 0.8f;
		float width = paint.measureText(getLabel()) * 0.8f + labelSize * 0.5f;
		float height = labelSize * 1.3f;
		// 以文字中线为准垂直居中
		float centerY = y + (fm.descent + fm.ascent) / 2f;
		Drawable d = getDrawable();
		d.setBounds(0, 0, (int) width, (int) height);
		canvas.save();
		canvas.translate(x, centerY - height / 2f);
		d.draw(canvas);
		canvas.restore();
		Paint labelPaint = new Paint(paint);
		labelPaint.setTextSize(labelSize);
		labelPaint.setColor(0xFFFFFFFF);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(getLabel(), x + width / 2f,
				centerY - (labelPaint.descent() + labelPaint.ascent()) / 2f, labelPaint);
	}
}
