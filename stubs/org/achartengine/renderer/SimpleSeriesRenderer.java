// Small working replacement for the achartengine chart library: how one slice is drawn.
package org.achartengine.renderer;

import java.io.Serializable;

public class SimpleSeriesRenderer implements Serializable {
	/**
	 * Defaults to 0, transparent; achartengine defaults to blue.
	 */
	private int color;
	private boolean highlighted;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}
}
