/*
 * Blurs a bitmap by shrinking it eightfold and replacing each pixel with the mean of its 5x5
 * neighbourhood. It wraps the small result in a drawable that scales up when shown.
 */
package com.velneria.share.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片模糊：缩小后做均值模糊，显示时再放大
 */
public class GaussianBlur {

	private static final int SCALE = 8, RADIUS = 2;

	public static Drawable BlurImages(Bitmap bmp, Context context) {
		// Dimensions are floored at 1, so an 800x600 input becomes 100x75 and a 5x5 input becomes
		// 1x1.
		Bitmap small = Bitmap.createScaledBitmap(bmp, Math.max(1, bmp.getWidth() / SCALE),
				Math.max(1, bmp.getHeight() / SCALE), true);
		int w = small.getWidth(), h = small.getHeight();
		int[] in = new int[w * h], out = new int[w * h];
		small.getPixels(in, 0, w, 0, 0, w, h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int dy = -RADIUS; dy <= RADIUS; dy++) {
					for (int dx = -RADIUS; dx <= RADIUS; dx++) {
						// Coordinates are clamped to the edges, so border pixels repeat and n is
						// always 25.
						int c = in[Math.min(h - 1, Math.max(0, y + dy)) * w + Math.min(w - 1, Math.max(0, x + dx))];
						a += c >>> 24;
						r += (c >> 16) & 0xff;
						g += (c >> 8) & 0xff;
						b += c & 0xff;
						n++;
					}
				}
				out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
			}
		}
		return new BitmapDrawable(context.getResources(), Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888));
	}

}
