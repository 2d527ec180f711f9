// Small working replacement for the achartengine chart library: how the whole pie is drawn.
package org.achartengine.renderer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer implements Serializable {
	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
	private float startAngle;
	private boolean displayValues;
	private boolean clickEnabled;
	private int labelsColor;
	private float labelsTextSize = 10;
	private float legendTextSize = 12;

	/**
	 * Ignored here; achartengine shows or hides the chart's zoom buttons with it.
	 */
	public void setZoomButtonsVisible(boolean visible) {
	}

	/**
	 * Ignored here too; achartengine uses it for the chart title, which this stub never draws.
	 */
	public void setChartTitleTextSize(float size) {
	}

	public float getStartAngle() {
		return startAngle;
	}

	public void setStartAngle(float startAngle) {
		this.startAngle = startAngle;
	}

	public boolean isDisplayValues() {
		return displayValues;
	}

	public void setDisplayValues(boolean displayValues) {
		this.displayValues = displayValues;
	}

	public boolean isClickEnabled() {
		return clickEnabled;
	}

	public void setClickEnabled(boolean clickEnabled) {
		this.clickEnabled = clickEnabled;
	}

	public int getLabelsColor() {
		return labelsColor;
	}

	public void setLabelsColor(int labelsColor) {
		this.labelsColor = labelsColor;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setLabelsTextSize(float labelsTextSize) {
		this.labelsTextSize = labelsTextSize;
	}

	public float getLegendTextSize() {
		return legendTextSize;
	}

	public void setLegendTextSize(float legendTextSize) {
		this.legendTextSize = legendTextSize;
	}

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}
}
