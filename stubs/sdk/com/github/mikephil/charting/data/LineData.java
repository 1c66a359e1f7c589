// Stand-in for MPAndroidChart 1.x: the x labels and the line data sets of a chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class LineData {
	private ArrayList<String> xVals;
	private ArrayList<LineDataSet> dataSets;

	public LineData(ArrayList<String> xVals, ArrayList<LineDataSet> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}

	public ArrayList<String> getXVals() {
		return xVals;
	}

	public ArrayList<LineDataSet> getDataSets() {
		return dataSets;
	}
}
