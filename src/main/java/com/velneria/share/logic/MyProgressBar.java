/*
 * ProgressBar that draws "progress/max" in white, centred over the bar, after the normal drawing.
 */
package com.velneria.share.logic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 经验进度条：在进度条中间写出“进度/总数”
 */
public class MyProgressBar extends ProgressBar {

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Centres the text vertically: ascent is negative, so a height of 40, an ascent of -10 and
		// a descent of 3 give a baseline of 23.5.
		float y = (getHeight() - mPaint.ascent() - mPaint.descent()) / 2;
		canvas.drawText(getProgress() + "/" + getMax(), getWidth() / 2, y, mPaint);
	}

}
