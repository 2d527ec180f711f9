// Small working replacement for the achartengine chart library: a View that draws the pie from the series values
// and colours, with each slice's value and a legend, and finds the slice under the last touch.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;

public class GraphicalView extends View {
	private final CategorySeries series;
	private final DefaultRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float touchX = -1, touchY = -1;

	public GraphicalView(Context context, CategorySeries series, DefaultRenderer renderer) {
		super(context);
		this.series = series;
		this.renderer = renderer;
	}

	private double total() {
		double total = 0;
		for (int i = 0; i < series.getItemCount(); i++)
			total += series.getValue(i);
		return total;
	}

	private float radius() {
		return Math.min(getWidth(), getHeight() - 2 * renderer.getLegendTextSize()) * 0.4f;
	}

	private float centerY() {
		return (getHeight() - 2 * renderer.getLegendTextSize()) / 2f;
	}

	/**
	 * Draws only the slices, their values cut to integers, and a single-row legend along the
	 * bottom; achartengine's view also draws the chart title and, when enabled, zoom buttons.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = centerY(), r = radius();
		double total = total();
		float angle = renderer.getStartAngle();
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; total > 0 && i < series.getItemCount(); i++) {
			float sweep = (float) (series.getValue(i) * 360 / total);
			double mid = Math.toRadians(angle + sweep / 2);
			float off = renderer.getSeriesRendererAt(i).isHighlighted() ? r / 10 : 0;
			float dx = (float) Math.cos(mid) * off, dy = (float) Math.sin(mid) * off;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(renderer.getSeriesRendererAt(i).getColor());
			canvas.drawArc(new RectF(cx - r + dx, cy - r + dy, cx + r + dx, cy + r + dy), angle, sweep, true, paint);
			if (renderer.isDisplayValues() && sweep > 0) {
				paint.setColor(renderer.getLabelsColor());
				paint.setTextSize(renderer.getLabelsTextSize());
				canvas.drawText(String.valueOf((int) series.getValue(i)), cx + dx + (float) Math.cos(mid) * r * 0.6f,
						cy + dy + (float) Math.sin(mid) * r * 0.6f, paint);
			}
			angle += sweep;
		}
		float size = renderer.getLegendTextSize(), x = size, y = getHeight() - size / 2;
		paint.setTextSize(size);
		paint.setTextAlign(Paint.Align.LEFT);
		for (int i = 0; i < series.getItemCount(); i++) {
			paint.setColor(renderer.getSeriesRendererAt(i).getColor());
			canvas.drawRect(x, y - size * 0.8f, x + size * 0.8f, y, paint);
			paint.setColor(renderer.getLabelsColor());
			canvas.drawText(series.getCategory(i), x + size, y, paint);
			x += size * 2 + paint.measureText(series.getCategory(i));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (renderer.isClickEnabled() && event.getAction() == MotionEvent.ACTION_DOWN) {
			touchX = event.getX();
			touchY = event.getY();
		}
		return super.onTouchEvent(event);
	}

	/** The slice under the last touch, or null when the touch was outside the pie. */
	public SeriesSelection getCurrentSeriesAndPoint() {
		// The result comes from the last press alone and carries only the slice index and value,
		// whereas achartengine's SeriesSelection also carries a series index and an x value.
		double dx = touchX - getWidth() / 2f, dy = touchY - centerY(), total = total();
		if (touchX < 0 || total <= 0 || Math.hypot(dx, dy) > radius())
			return null;
		double angle = ((Math.toDegrees(Math.atan2(dy, dx)) - renderer.getStartAngle()) % 360 + 360) % 360;
		for (int i = 0; i < series.getItemCount(); i++) {
			angle -= series.getValue(i) * 360 / total;
			if (angle < 0)
				return new SeriesSelection(i, series.getValue(i));
		}
		return null;
	}

	public void repaint() {
		postInvalidate();
	}
}
