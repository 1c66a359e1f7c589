// Stand-in for MPAndroidChart 1.x: a labelled line of entries; the look setters are accepted.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class LineDataSet {
	private ArrayList<Entry> yVals;
	private String label;

	public LineDataSet(ArrayList<Entry> yVals, String label) {
		this.yVals = yVals;
		this.label = label;
	}

	public ArrayList<Entry> getYVals() {
		return yVals;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Dropped here; the library keeps it for drawing.
	 */
	public void setLineWidth(float width) {
	}

	public void setCircleSize(float size) {
	}

	public void setColor(int color) {
	}

	public void setCircleColor(int color) {
	}

	public void setHighLightColor(int color) {
	}
}
