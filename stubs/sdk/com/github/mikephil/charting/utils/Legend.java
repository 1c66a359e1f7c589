// Stand-in for MPAndroidChart 1.x: the chart legend; the look setters are accepted.
package com.github.mikephil.charting.utils;

import android.graphics.Typeface;

public class Legend {
	public enum LegendForm {
		CIRCLE
	}

	public void setForm(LegendForm form) {
	}

	public void setFormSize(float size) {
	}

	public void setTextColor(int color) {
	}

	public void setTypeface(Typeface tf) {
	}
}
