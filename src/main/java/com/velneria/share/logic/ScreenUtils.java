/*
 * Reads the current display metrics into an immutable pair of width and height in pixels; it is
 * taken at call time, so rotation changes the result.
 */
package com.velneria.share.logic;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

	public static Resolution getScreenResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new Resolution(dm.widthPixels, dm.heightPixels);
	}

	public static class Resolution {
		private int width, height;

		public Resolution(int width, int height) {
			this.width = width;
			this.height = height;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}

}
