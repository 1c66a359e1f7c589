/*
 * A switch drawn as a rounded track: one color when checked and another when not, with a white
 * knob at the right or left end. CompoundButton toggles the state on click, and the setChecked
 * override redraws.
 */
package com.velneria.share.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 设置页的开关按钮：点击切换，开为绿色滑块在右，关为灰色滑块在左
 */
public class SettingSwitchButton extends CompoundButton {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SettingSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		// The desired size is 50x30 dp, which is 100x60 px at density 2. resolveSize lets an exact
		// spec, or a smaller at-most spec, override it.
		setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), r = h / 2;
		paint.setColor(isChecked() ? 0xff4cd964 : 0xffdddddd);
		// A disabled switch dims only the track to alpha 100 of 255, because setColor(WHITE) below
		// resets the alpha to full for the knob.
		paint.setAlpha(isEnabled() ? 255 : 100);
		canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
		paint.setColor(Color.WHITE);
		// The knob's center sits r from the chosen end, and radius r-2 leaves a 2 px margin inside
		// the track.
		canvas.drawCircle(isChecked() ? w - r : r, r, r - 2, paint);
	}

}
