// Stand-in for MPAndroidChart 1.x: a plain View that keeps the LineData it is given; the look setters are accepted, nothing is drawn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

public class LineChart extends View {
	private LineData data;
	private Legend legend = new Legend();
	private XLabels xLabels = new XLabels();
	private YLabels yLabels = new YLabels();

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(LineData data) {
		this.data = data;
	}

	public LineData getData() {
		return data;
	}

	public Legend getLegend() {
		return legend;
	}

	public XLabels getXLabels() {
		return xLabels;
	}

	public YLabels getYLabels() {
		return yLabels;
	}

	/**
	 * This stub ignores this and the other look setters and draws nothing, whereas MPAndroidChart
	 * applies them when it renders the chart.
	 */
	public void setStartAtZero(boolean b) {
	}

	public void setDrawYValues(boolean b) {
	}

	public void setDrawBorder(boolean b) {
	}

	public void setDescription(String s) {
	}

	public void setNoDataTextDescription(String s) {
	}

	public void setDrawVerticalGrid(boolean b) {
	}

	public void setDrawGridBackground(boolean b) {
	}

	public void setGridColor(int color) {
	}

	public void setGridWidth(float width) {
	}

	public void setTouchEnabled(boolean b) {
	}

	public void setDragScaleEnabled(boolean b) {
	}

	public void setPinchZoom(boolean b) {
	}

	public void setValueTypeface(Typeface tf) {
	}

	public void animateX(int millis) {
	}
}
