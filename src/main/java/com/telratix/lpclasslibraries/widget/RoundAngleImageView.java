/*
 * ImageView that clips its drawing to a rounded rectangle whose corner radii come from the
 * roundWidth and roundHeight attributes, defaulting to 5dp each.
 */
package com.telratix.lpclasslibraries.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片，圆角大小取应用的属性 roundWidth、roundHeight（默认5dp）
 */
public class RoundAngleImageView extends ImageView {
	private float roundWidth;
	private float roundHeight;
	private final Path path = new Path();

	public RoundAngleImageView(Context context) {
		this(context, null);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = context.getResources();
		String pkg = context.getPackageName();
		// 5dp in pixels, e.g. a density of 2.0 gives 10px.
		float def = 5 * res.getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs,
				new int[] { res.getIdentifier("roundWidth", "attr", pkg), res.getIdentifier("roundHeight", "attr", pkg) });
		roundWidth = a.getDimension(0, def);
		roundHeight = a.getDimension(1, def);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), roundWidth, roundHeight, Path.Direction.CW);
		// Clipping before super.onDraw keeps the image inside the rounded corners; the path is
		// rebuilt on each draw, so size changes are followed.
		canvas.clipPath(path);
		super.onDraw(canvas);
	}
}
