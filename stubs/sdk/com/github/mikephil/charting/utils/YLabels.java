// Stand-in for MPAndroidChart 1.x: the y axis labels; the look setters are accepted.
package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

public class YLabels {
	public void setTextColor(int color) {
	}

	public void setTypeface(Typeface tf) {
	}

	public void setLabelCount(int count) {
	}
}
