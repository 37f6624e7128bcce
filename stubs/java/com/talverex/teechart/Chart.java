// Stands in for TeeChart's Chart: the chart model, with its series, axes, legend, header, panel
// and tools. paint lays it out and draws it flat: the panel, the header at the top, the legend
// at the top or bottom, the axes the active series use around the plotting rectangle (each
// finding its range from those series), then the series.
package com.talverex.teechart;

import android.graphics.Bitmap;
import android.view.View;

import com.talverex.teechart.axis.Axes;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartFont;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Image;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.events.TeeEvent;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.legend.Legend;
import com.talverex.teechart.styles.Series;
import com.talverex.teechart.styles.SeriesCollection;
import com.talverex.teechart.styles.SeriesEventStyle;
import com.talverex.teechart.themes.Theme;
import com.talverex.teechart.tools.ToolsCollection;

/**
 * Holds a chart's series, axes and parts, and paints them in one flat pass: first the panel,
 * header and legend, then the axes sized around the plotting rectangle, then each active series
 * and its marks. Changes repaint the owning view through invalidate, which does nothing while
 * paint runs. In this stub several hooks give fixed answers: no walls are drawn, there is one page
 * and there is no parent control.
 */
public class Chart implements IBaseChart {
	/** The view showing this chart, repainted when the chart changes. */
	View view;
	private final Aspect aspect = new Aspect(this);
	private final Axes axes = new Axes(this);
	private final Header header = new Header(this);
	private final Panel panel = new Panel(this);
	private final Walls walls = new Walls(this);
	private final Page page = new Page();
	private final ToolTip toolTip = new ToolTip();
	private final SeriesCollection series = new SeriesCollection();
	private final ToolsCollection tools = new ToolsCollection(this);
	private Legend legend = new Legend(this);
	private ChartPen legendPen = new ChartPen(this, Color.GRAY);
	private IGraphics3D graphics;
	private Rectangle chartRect = new Rectangle(), chartBounds = new Rectangle();
	private int width, height, maxZOrder;
	private boolean autoRepaint = true, printing, cancelMouse, painting;

	// Series

	public int addSeries(Series s) {
		if (!series.contains(s)) {
			series.add(s);
			s.setChart(this);
			if (s.getColor() == null)
				s.setColor(freeSeriesColor(true));
			broadcastEvent(s, SeriesEventStyle.ADD);
		}
		return series.indexOf(s);
	}

	public void removeSeries(Series s) {
		if (series.remove(s))
			broadcastEvent(s, SeriesEventStyle.REMOVE);
	}

	public void moveSeriesTo(Series s, int index) {
		series.remove(s);
		series.add(index, s);
		invalidate();
	}

	public Series getSeries(int i) {
		return series.get(i);
	}

	public SeriesCollection getSeries() {
		return series;
	}

	public int getSeriesCount() {
		return series.size();
	}

	public int getSeriesIndexOf(Series s) {
		return series.indexOf(s);
	}

	public int countActiveSeries() {
		int n = 0;
		for (Series s : series)
			if (s.getActive())
				n++;
		return n;
	}

	public Series getFirstActiveSeries() {
		for (Series s : series)
			if (s.getActive())
				return s;
		return null;
	}

	public int getMaxValuesCount() {
		int n = 0;
		for (Series s : series)
			if (s.getActive())
				n = Math.max(n, s.getCount());
		return n;
	}

	/** The position-th series shown in the legend (counting only active ones if active). */
	public Series seriesLegend(int position, boolean active) {
		for (Series s : series)
			if (s.getShowInLegend() && (!active || s.getActive()) && position-- == 0)
				return s;
		return null;
	}

	public Series activeSeriesLegend(int position) {
		return seriesLegend(position, true);
	}

	public String getSeriesTitleLegend(int position, boolean active) {
		Series s = seriesLegend(position, active);
		return s == null ? "" : s.getTitle();
	}

	public String formattedLegend(int position) {
		return getSeriesTitleLegend(position, true);
	}

	/** A point's label, or its value where it has none. */
	public String formattedValueLegend(Series s, int position) {
		String label = s.getLabels().getString(position);
		return label.length() > 0 ? label
				: new java.text.DecimalFormat(s.getValueFormat())
						.format((s.getYMandatory() ? s.getYValues() : s.getXValues()).getValue(position));
	}

	/** The first palette colour no series has yet. */
	public Color freeSeriesColor(boolean remove) {
		for (Color c : Theme.DefaultPalette) {
			boolean used = false;
			for (Series s : series)
				used |= c.equals(s.getColor());
			if (!used)
				return c;
		}
		return Theme.DefaultPalette[series.size() % Theme.DefaultPalette.length];
	}

	/**
	 * The style argument is ignored in this stub, so the event carries only its source and only
	 * triggers a repaint; the library instead sends the kind of change along with the event.
	 */
	public TeeEvent broadcastEvent(Series sender, SeriesEventStyle style) {
		TeeEvent e = new TeeEvent();
		e.setSource(sender);
		broadcastEvent(e);
		return e;
	}

	/** Nothing here listens to the chart's events but its view, which repaints. */
	public void broadcastEvent(TeeEvent event) {
		invalidate();
	}

	// Axes

	public Axes getAxes() {
		return axes;
	}

	public boolean isAxisCustom(Axis axis) {
		for (int t = 0; t < axes.getCount(); t++)
			if (axes.getAxis(t) == axis)
				return false;
		return true;
	}

	private boolean axisUsed(Axis axis) {
		for (Series s : series)
			if (s.getActive() && s.getUseAxis() && (s.getHorizAxis() == axis || s.getVertAxis() == axis))
				return true;
		return false;
	}

	public boolean isAxisVisible(Axis axis) {
		return axis.getVisible() && axisUsed(axis);
	}

	/** The lowest (min) or highest value the series on the axis have along it; 0 without any. */
	public double internalMinMax(Axis axis, boolean min, boolean includeHidden) {
		double result = 0;
		boolean found = false;
		for (Series s : series) {
			if ((!includeHidden && !s.getActive()) || s.getCount() == 0)
				continue;
			double v;
			if (s.getHorizAxis() == axis)
				v = min ? s.getMinXValue() : s.getMaxXValue();
			else if (s.getVertAxis() == axis)
				v = min ? s.getMinYValue() : s.getMaxYValue();
			else
				continue;
			result = !found ? v : min ? Math.min(result, v) : Math.max(result, v);
			found = true;
		}
		return result;
	}

	public double getMinXValue(Axis axis) {
		return internalMinMax(axis, true, false);
	}

	public double getMaxXValue(Axis axis) {
		return internalMinMax(axis, false, false);
	}

	public double getMinYValue(Axis axis) {
		return internalMinMax(axis, true, false);
	}

	public double getMaxYValue(Axis axis) {
		return internalMinMax(axis, false, false);
	}

	public void restoreAxisScales() {
		for (int t = 0; t < axes.getCount(); t++)
			axes.getAxis(t).setAutomatic(true);
	}

	public void doZoom(double blx, double bly, double brx, double bry, double tlx, double tly, double trx,
			double tryy) {
		axes.getBottom().setMinMax(Math.min(blx, tlx), Math.max(brx, trx));
		axes.getLeft().setMinMax(Math.min(bly, bry), Math.max(tly, tryy));
	}

	public void doZoom(Point.Double topleft, Point.Double topright, Point.Double bottomleft, Point.Double bottomright) {
		doZoom(bottomleft.x, bottomleft.y, bottomright.x, bottomright.y, topleft.x, topleft.y, topright.x, topright.y);
	}

	// Parts

	public Aspect getAspect() {
		return aspect;
	}

	public Header getHeader() {
		return header;
	}

	public Legend getLegend() {
		return legend;
	}

	public void setLegend(Legend value) {
		legend = value;
		invalidate();
	}

	public ChartPen getLegendPen() {
		return legendPen;
	}

	public void setLegendPen(ChartPen value) {
		legendPen = value;
	}

	public Panel getPanel() {
		return panel;
	}

	public Walls getWalls() {
		return walls;
	}

	public Page getPage() {
		return page;
	}

	/**
	 * Always one in this stub, unlike the library, which counts pages from the points per page
	 * when paging is on.
	 */
	public int getNumPages() {
		return 1;
	}

	public ToolTip getToolTip() {
		return toolTip;
	}

	public ToolsCollection getTools() {
		return tools;
	}

	/** No platform control: a TChart view shows this chart. */
	public IChart getParent() {
		return null;
	}

	public boolean isDesignTime() {
		return false;
	}

	// Size and state

	public int getWidth() {
		return width;
	}

	public void setWidth(int value) {
		width = value;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int value) {
		height = value;
	}

	public int getScreenWidth() {
		return width;
	}

	public int getScreenHeight() {
		return height;
	}

	public Rectangle getChartBounds() {
		return chartBounds;
	}

	/** The plotting rectangle inside the axes, as laid out by the last paint. */
	public Rectangle getChartRect() {
		return chartRect;
	}

	public void setChartRect(Rectangle r) {
		chartRect = r;
	}

	public int getLeft() {
		return chartRect.getLeft();
	}

	public int getTop() {
		return chartRect.getTop();
	}

	public int getRight() {
		return chartRect.getRight();
	}

	public int getBottom() {
		return chartRect.getBottom();
	}

	public Rectangle recalcWidthHeight(Rectangle r) {
		return Rectangle.fromLTRB(Math.min(r.getLeft(), r.getRight()), Math.min(r.getTop(), r.getBottom()),
				Math.max(r.getLeft(), r.getRight()), Math.max(r.getTop(), r.getBottom()));
	}

	public int getSeriesWidth3D() {
		return aspect.getWidth3D();
	}

	public int getSeriesHeight3D() {
		return aspect.getHeight3D();
	}

	public int getMaxZOrder() {
		return maxZOrder;
	}

	public void setMaxZOrder(int value) {
		maxZOrder = value;
	}

	public boolean getAutoRepaint() {
		return autoRepaint;
	}

	public void setAutoRepaint(boolean value) {
		autoRepaint = value;
	}

	public boolean getPrinting() {
		return printing;
	}

	public void setPrinting(boolean value) {
		printing = value;
	}

	public void setCancelMouse(boolean value) {
		cancelMouse = value;
	}

	/** The view repaints, unless repainting is off or the chart is being painted now. */
	public void invalidate() {
		if (view != null && autoRepaint && !painting)
			view.postInvalidate();
	}

	public void doBaseInvalidate() {
		invalidate();
	}

	public void doChangedBrush(ChartBrush value) {
		invalidate();
	}

	public void doChangedFont(ChartFont value) {
		invalidate();
	}

	// Drawing

	public IGraphics3D getGraphics3D() {
		return graphics;
	}

	public void setGraphics3D(IGraphics3D g) {
		graphics = g;
	}

	public boolean canClip() {
		return aspect.getClipPoints();
	}

	public boolean canDrawPanelBack() {
		return panel.getBrush().getVisible();
	}

	/** The flat stand-in draws no walls. */
	public boolean drawBackWallAfter(int bwa) {
		return false;
	}

	public boolean drawLeftWallFirst() {
		return false;
	}

	public boolean drawRightWallAfter() {
		return false;
	}

	public void setBrushCanvas(Color color, ChartBrush brush, Color gradientEndColor) {
		brush.setColor(color);
		brush.getGradient().setEndColor(gradientEndColor);
		graphics.setBrush(brush);
	}

	public Image image(int width, int height) {
		return new Image(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
	}

	public MultiLine multiLineTextWidth(String text) {
		String[] lines = text.split(Language.lineSeparator);
		int w = 0;
		for (String s : lines)
			w = Math.max(w, graphics.textWidth(s));
		return new MultiLine(w, lines.length);
	}

	/** The widest label of the active series, in the current font. */
	public int maxTextWidth() {
		int w = 0;
		for (Series s : series)
			for (int i = 0; s.getActive() && i < s.getCount(); i++)
				w = Math.max(w, graphics.textWidth(s.getLabels().getString(i)));
		return w;
	}

	/** The widest mark of the active series that show marks. */
	public int maxMarkWidth() {
		int w = 0;
		for (Series s : series)
			if (s.getActive() && s.getMarks().getVisible()) {
				graphics.setFont(s.getMarks().getFont());
				for (int i = 0; i < s.getCount(); i++)
					w = Math.max(w, graphics.textWidth(formattedValueLegend(s, i)));
			}
		return w;
	}

	public Rectangle doDrawLegend(IGraphics3D g, Rectangle r) {
		return legend.getVisible() ? legend.draw(g, r) : r;
	}

	public void paint(IGraphics3D g) {
		paint(g, new Rectangle(0, 0, width, height));
	}

	public void paint(IGraphics3D g, Rectangle r) {
		painting = true;
		try {
			graphics = g;
			chartBounds = new Rectangle(r);
			g.initWindow(aspect, r, 0);
			if (canDrawPanelBack())
				g.rectangle(panel.getBrush(), r);
			Rectangle rest = new Rectangle(r.x + 4, r.y + 4, r.width - 8, r.height - 8);
			if (header.getVisible() && header.getText().length() > 0) {
				g.setFont(header.getFont());
				int h = g.getFontHeight() + 4;
				header.setShapeBounds(new Rectangle(rest.x, rest.y, rest.width, h));
				header.paint(g, header.getShapeBounds());
				rest = new Rectangle(rest.x, rest.y + h, rest.width, rest.height - h);
			}
			rest = doDrawLegend(g, rest);
			int[] room = new int[4]; // left, top, right, bottom
			boolean anyAxis = false;
			for (int t = 0; t < 4; t++) {
				Axis a = axes.getAxis(t);
				if (axisUsed(a))
					a.adjust(a.getHorizontal() ? rest.width : rest.height);
				if (isAxisVisible(a)) {
					room[t] = a.size(g);
					anyAxis = true;
				}
			}
			chartRect = rest;
			if (anyAxis) {
				Axis bottom = axes.getBottom();
				if (isAxisVisible(bottom)) {
					// The bottom labels reach left of the first point: half their width, or all of
					// it (as far as it lies along the axis) when turned.
					int angle = bottom.getLabels().getAngle();
					room[0] = Math.max(room[0], (int) (bottom.maxLabelWidth(g) * (angle == 0 ? 0.5 : Math.cos(Math.toRadians(angle)))));
				}
				g.setFont(axes.getLeft().getLabels().getFont());
				int half = g.getFontHeight() / 2 + 2;
				chartRect = Rectangle.fromLTRB(rest.x + room[0], rest.y + Math.max(room[1], half),
						rest.getRight() - Math.max(room[2], 8), rest.getBottom() - Math.max(room[3], half));
			}
			for (int t = 0; t < axes.getCount(); t++) {
				Axis a = axes.getAxis(t);
				a.iStartPos = a.getHorizontal() ? chartRect.getLeft() : chartRect.getTop();
				a.iEndPos = a.getHorizontal() ? chartRect.getRight() : chartRect.getBottom();
				a.position = a.getHorizontal() ? (a.getOtherSide() ? chartRect.getTop() : chartRect.getBottom())
						: (a.getOtherSide() ? chartRect.getRight() : chartRect.getLeft());
			}
			for (int t = 0; t < 4; t++)
				if (isAxisVisible(axes.getAxis(t)))
					axes.getAxis(t).draw(g, chartRect);
			for (Series s : series)
				if (s.getActive()) {
					s.doBeforeDrawChart();
					s.drawSeries();
				}
			for (Series s : series)
				if (s.getActive())
					s.drawMarks();
		} finally {
			painting = false;
		}
	}
}
