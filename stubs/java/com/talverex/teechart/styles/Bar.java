// Stands in for TeeChart's Bar: a rectangle from 0 to each value. The bars of one kind on a chart
// stand side by side around their index, or, when stacked, on top of the earlier ones.
package com.talverex.teechart.styles;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.IGraphics3D;

public class Bar extends Series {
	private boolean stacked;
	private int barWidth;

	public Bar(IBaseChart chart) {
		super(chart);
		getPen().setVisible(false);
	}

	public void setStacked(boolean value) {
		stacked = setBooleanProperty(stacked, value);
	}

	/** Pixels; 0 fits the bars into seven tenths of the room of one index. */
	public void setBarWidth(int value) {
		barWidth = setIntegerProperty(barWidth, value);
	}

	/** The sum of the earlier stacked bars of this kind at the index. */
	private double stackBase(int index) {
		double base = 0;
		for (int t = 0; t < chart.getSeriesCount(); t++) {
			Series s = chart.getSeries(t);
			if (s == this)
				break;
			if (s.getActive() && s.getClass() == getClass() && ((Bar) s).stacked && index < s.getCount())
				base += s.mandatory.value[index];
		}
		return base;
	}

	private double extreme(boolean max) {
		double r = 0;
		for (int i = 0; i < getCount(); i++) {
			double v = (stacked ? stackBase(i) : 0) + mandatory.value[i];
			r = max ? Math.max(r, v) : Math.min(r, v);
		}
		return r;
	}

	@Override
	public double getMaxYValue() {
		return yMandatory ? extreme(true) : super.getMaxYValue();
	}

	@Override
	public double getMinYValue() {
		return yMandatory ? extreme(false) : super.getMinYValue();
	}

	@Override
	public double getMaxXValue() {
		return yMandatory ? super.getMaxXValue() : extreme(true);
	}

	@Override
	public double getMinXValue() {
		return yMandatory ? super.getMinXValue() : extreme(false);
	}

	/** The bar's rectangle: side by side with the other bars of its kind, or on top of them. */
	private Rectangle bounds(int index) {
		int n = 1, k = 0;
		if (!stacked) {
			n = 0;
			for (int t = 0; t < chart.getSeriesCount(); t++) {
				Series s = chart.getSeries(t);
				if (s == this)
					k = n;
				if (s.getActive() && s.getClass() == getClass())
					n++;
			}
		}
		Axis along = yMandatory ? getHorizAxis() : getVertAxis(), across = yMandatory ? getVertAxis() : getHorizAxis();
		int step = Math.abs(along.calcPosValue(1) - along.calcPosValue(0));
		int w = barWidth > 0 ? barWidth : Math.max(1, step * 7 / 10 / n);
		int c = along.calcPosValue((yMandatory ? vxValues : vyValues).value[index]) + (int) ((k - (n - 1) / 2.0) * w) - w / 2;
		double base = stacked ? stackBase(index) : 0;
		int p0 = across.calcPosValue(base), p1 = across.calcPosValue(base + mandatory.value[index]);
		return yMandatory ? Rectangle.fromLTRB(c, Math.min(p0, p1), c + w, Math.max(p0, p1))
				: Rectangle.fromLTRB(Math.min(p0, p1), c, Math.max(p0, p1), c + w);
	}

	@Override
	public void drawValue(int index) {
		IGraphics3D g = chart.getGraphics3D();
		getBrush().setColor(getValueColor(index));
		g.setBrush(getBrush());
		g.setPen(getPen());
		g.rectangle(bounds(index));
	}

	/** Marks go beyond the bar's end: above it, or to its right when it lies along the bottom axis. */
	@Override
	protected void drawMark(int valueIndex, String s, SeriesMarksPosition position) {
		Rectangle r = bounds(valueIndex);
		boolean negative = mandatory.value[valueIndex] < 0;
		if (yMandatory) {
			position.leftTop.x = r.x + r.width / 2 - position.width / 2;
			position.leftTop.y = negative ? r.getBottom() + 2 : r.y - position.height - 2;
		} else {
			position.leftTop.x = negative ? r.x - position.width - 4 : r.getRight() + 4;
			position.leftTop.y = r.y + r.height / 2 - position.height / 2;
		}
		super.drawMark(valueIndex, s, position);
	}
}
