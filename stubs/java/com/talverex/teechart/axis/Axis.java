// Stands in for TeeChart's Axis: a chart axis. It maps values to pixels between iStartPos and
// iEndPos, finds its range from the series drawn on it (unless given one), and draws its line,
// grid, labels and title. Where a series has labels and this axis carries the series' index (the
// bottom axis of vertical bars and lines, the left axis of horizontal bars), it shows those labels,
// each point half a step in from the ends; otherwise it shows values at a round step.
package com.talverex.teechart.axis;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TeeBase;
import com.talverex.teechart.TextShape;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.StringAlignment;
import com.talverex.teechart.styles.Series;
import com.talverex.teechart.styles.ValueList;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Axis extends TeeBase {
	/** Pixel range: left to right, or top to bottom. */
	public int iStartPos, iEndPos;
	/** Pixel of the axis line: its y when horizontal, its x when vertical. */
	public int position;
	private final boolean horizontal, otherSide;
	private boolean inverted, visible = true, automatic = true;
	private double minimum, maximum, increment;
	private final AxisLabels labels;
	private final TextShape title;
	private final ChartPen axisPen, grid, ticks, minorTicks;
	private final ArrayList<Double> labelValues = new ArrayList<Double>();
	private final ArrayList<String> labelTexts = new ArrayList<String>();

	public Axis(boolean horizontal, boolean otherSide, IBaseChart chart) {
		super(chart);
		this.horizontal = horizontal;
		this.otherSide = otherSide;
		labels = new AxisLabels(chart);
		title = new TextShape(chart);
		title.setTransparent(true);
		axisPen = new ChartPen(chart, Color.BLACK);
		grid = new ChartPen(chart, Color.SILVER);
		ticks = new ChartPen(chart, Color.GRAY);
		minorTicks = new ChartPen(chart, Color.GRAY, false);
	}

	public boolean getHorizontal() {
		return horizontal;
	}

	public boolean getOtherSide() {
		return otherSide;
	}

	public boolean getInverted() {
		return inverted;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean value) {
		visible = setBooleanProperty(visible, value);
	}

	public double getMinimum() {
		return minimum;
	}

	public double getMaximum() {
		return maximum;
	}

	/** A fixed range: the axis stops finding its own. */
	public void setMinMax(double min, double max) {
		minimum = min;
		maximum = max;
		automatic = false;
		invalidate();
	}

	public void setAutomatic(boolean value) {
		automatic = setBooleanProperty(automatic, value);
	}

	public AxisLabels getLabels() {
		return labels;
	}

	public TextShape getTitle() {
		return title;
	}

	public ChartPen getAxisPen() {
		return axisPen;
	}

	public ChartPen getGrid() {
		return grid;
	}

	public ChartPen getTicks() {
		return ticks;
	}

	public ChartPen getMinorTicks() {
		return minorTicks;
	}

	public int calcPosValue(double value) {
		double f = maximum == minimum ? 0 : (value - minimum) / (maximum - minimum);
		if (horizontal == inverted)
			f = 1 - f;
		return (int) Math.round(iStartPos + f * (iEndPos - iStartPos));
	}

	public int calcXPosValue(double value) {
		return calcPosValue(value);
	}

	public int calcYPosValue(double value) {
		return calcPosValue(value);
	}

	/** The first active series with labels whose index runs along this axis. */
	private Series labelSource() {
		if (labels.getStyle() != AxisLabelStyle.AUTO)
			return null;
		for (int t = 0; t < chart.getSeriesCount(); t++) {
			Series s = chart.getSeries(t);
			if (s.getActive() && s.getUseAxis() && s.getLabels().size() > 0
					&& (s.getYMandatory() ? s.getHorizAxis() : s.getVertAxis()) == this)
				return s;
		}
		return null;
	}

	/** Finds the range (when automatic) and the labels, for an axis about length pixels long. */
	public void adjust(int length) {
		Series source = labelSource();
		if (automatic) {
			minimum = chart.internalMinMax(this, true, false);
			maximum = chart.internalMinMax(this, false, false);
			if (source != null) {
				minimum -= 0.5;
				maximum += 0.5;
			}
		}
		if (maximum - minimum < 1e-9) {
			minimum -= 1;
			maximum += 1;
		}
		int count = Math.max(2, length / Math.max(1, labels.getFont().getSize() * 3));
		double raw = (maximum - minimum) / count, mag = Math.pow(10, Math.floor(Math.log10(raw))), n = raw / mag;
		increment = (n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10) * mag;
		if (automatic && source == null) {
			minimum = Math.floor(minimum / increment) * increment;
			maximum = Math.ceil(maximum / increment) * increment;
		}
		labelValues.clear();
		labelTexts.clear();
		if (source != null) {
			ValueList v = source.getYMandatory() ? source.getXValues() : source.getYValues();
			for (int i = 0; i < source.getCount(); i += labels.getStep())
				if (v.value[i] >= minimum && v.value[i] <= maximum) {
					labelValues.add(v.value[i]);
					labelTexts.add(source.getLabels().getString(i));
				}
		} else {
			DecimalFormat f = new DecimalFormat(labels.getValueFormat());
			for (long k = (long) Math.ceil(minimum / increment - 1e-9); k * increment <= maximum + increment * 1e-9; k++) {
				labelValues.add(k * increment);
				labelTexts.add(f.format(k * increment));
			}
		}
	}

	/** Room the labels and the title take beside the chart: a height when horizontal, else a width. */
	public int size(IGraphics3D g) {
		g.setFont(labels.getFont());
		int h = g.getFontHeight(), w = maxLabelWidth(g);
		double a = Math.toRadians(labels.getAngle());
		int result = horizontal ? (int) (w * Math.abs(Math.sin(a)) + h * Math.abs(Math.cos(a))) + 6 : w + 8;
		if (title.getText().length() > 0) {
			g.setFont(title.getFont());
			result += g.getFontHeight() + 4;
		}
		return result;
	}

	public int maxLabelWidth(IGraphics3D g) {
		g.setFont(labels.getFont());
		int w = 0;
		for (String s : labelTexts)
			w = Math.max(w, g.textWidth(s));
		return w;
	}

	/** Grid, line, labels and title; r is the chart's plotting rectangle. */
	public void draw(IGraphics3D g, Rectangle r) {
		// No ticks or minor ticks are drawn here, though their pens are kept; TeeChart's axis
		// draws them.
		if (grid.getVisible()) {
			g.setPen(grid);
			for (double v : labelValues) {
				int p = calcPosValue(v);
				if (horizontal)
					g.line(p, r.y, p, r.getBottom());
				else
					g.line(r.x, p, r.getRight(), p);
			}
		}
		if (axisPen.getVisible()) {
			g.setPen(axisPen);
			if (horizontal)
				g.line(r.x, position, r.getRight(), position);
			else
				g.line(position, r.y, position, r.getBottom());
		}
		g.setFont(labels.getFont());
		int h = g.getFontHeight();
		if (labels.getVisible()) {
			double a = Math.toRadians(labels.getAngle());
			int last = Integer.MIN_VALUE / 2, lastWidth = 0;
			for (int i = 0; i < labelTexts.size(); i++) {
				int p = calcPosValue(labelValues.get(i));
				String s = labelTexts.get(i);
				// A label that would overlap the one drawn before is left out.
				int w = g.textWidth(s), need = !horizontal ? h : labels.getAngle() == 0 ? (w + lastWidth) / 2 + 4
						: (int) (h / Math.abs(Math.sin(a))) + 2;
				if (Math.abs(p - last) < need)
					continue;
				last = p;
				lastWidth = w;
				if (horizontal && labels.getAngle() != 0) {
					g.setTextAlign(StringAlignment.FAR);
					g.rotateLabel((int) (p - Math.sin(a) * h / 2), (int) (position + 4 - Math.cos(a) * h / 2), s,
							labels.getAngle());
				} else if (horizontal) {
					g.setTextAlign(StringAlignment.CENTER);
					g.textOut(p, otherSide ? position - 4 - h : position + 4, s);
				} else {
					g.setTextAlign(otherSide ? StringAlignment.NEAR : StringAlignment.FAR);
					g.textOut(otherSide ? position + 4 : position - 4, p - h / 2, s);
				}
			}
		}
		String text = title.getText();
		if (text.length() > 0) {
			int room = size(g);
			g.setFont(title.getFont());
			g.setTextAlign(StringAlignment.CENTER);
			int th = g.getFontHeight();
			if (horizontal)
				g.textOut(r.x + r.width / 2, otherSide ? position - room : position + room - th, text);
			else
				g.rotateLabel(otherSide ? position + room - th : position - room, r.y + r.height / 2, text, 90);
		}
	}
}
