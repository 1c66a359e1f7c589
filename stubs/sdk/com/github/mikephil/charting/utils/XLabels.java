// Stand-in for MPAndroidChart 1.x: the x axis labels; the look setters are accepted.
package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

public class XLabels {
	public enum XLabelPosition {
		BOTTOM
	}

	public void setTextColor(int color) {
	}

	public void setCenterXLabelText(boolean b) {
	}

	public void setPosition(XLabelPosition position) {
	}

	public void setTypeface(Typeface tf) {
	}
}
