/*
 * Contract a chart offers to its parts: series management, layout bounds, axes, legend, header,
 * walls, the 3D aspect, drawing through IGraphics3D, and invalidation. TeeBase keeps an instance
 * as its chart field and calls doBaseInvalidate when a property setter sees a new value. Aspect
 * reads getGraphics3D for its smoothing settings and calls broadcastEvent when 3D is toggled.
 * getParent links back to the IChart host.
 */
package com.talverex.teechart;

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
import com.talverex.teechart.legend.Legend;
import com.talverex.teechart.styles.Series;
import com.talverex.teechart.styles.SeriesCollection;
import com.talverex.teechart.styles.SeriesEventStyle;
import com.talverex.teechart.tools.ToolsCollection;

public interface IBaseChart {
	
	Series activeSeriesLegend(int position);

	int addSeries(Series newSeries);
	
	/**
	 * The overload taking a series and an event style returns a TeeEvent; the one below takes a
	 * ready event and is the one Aspect.setView3D calls.
	 */
	TeeEvent broadcastEvent(Series sender, SeriesEventStyle style);

	void broadcastEvent(TeeEvent event);	
	
	boolean canClip();

	boolean canDrawPanelBack();
	
	int countActiveSeries();

	/**
	 * Reached from TeeBase.invalidate each time a property setter sees a changed value.
	 */
	void doBaseInvalidate();

	void doChangedBrush(ChartBrush value);

	void doChangedFont(ChartFont value);

	Rectangle doDrawLegend(IGraphics3D g, Rectangle offsetBounds);

	/**
	 * One overload takes the eight corner coordinates as plain doubles, the other takes four
	 * Point.Double corners.
	 */
	void doZoom(double blx, double bly, double brx, double bry, double tlx,
			double tly, double trx, double tryy);

	void doZoom(Point.Double topleft, Point.Double topright, Point.Double bottomleft,
			Point.Double bottomright);

	boolean drawBackWallAfter(int bwa);

	boolean drawLeftWallFirst();

	boolean drawRightWallAfter();

	String formattedLegend(int position);

	String formattedValueLegend(Series series, int position);

	Color freeSeriesColor(boolean remove);

	/**
	 * The Aspect returned here holds the rotation, elevation, zoom and other 3D settings.
	 */
	Aspect getAspect();

	boolean getAutoRepaint();

	Axes getAxes();

	int getBottom();

	Rectangle getChartBounds();

	Rectangle getChartRect();

	Series getFirstActiveSeries();

	/**
	 * Aspect guards against a null result here in its smoothing setters and in getSmoothingMode.
	 */
	IGraphics3D getGraphics3D();

	Header getHeader();

	int getHeight();

	int getLeft();

	Legend getLegend();

	ChartPen getLegendPen();
	
	int getMaxValuesCount();

	double getMaxXValue(Axis axis);

	double getMaxYValue(Axis axis);

	int getMaxZOrder();

	double getMinXValue(Axis axis);

	double getMinYValue(Axis axis);

	int getNumPages();

	Page getPage();

	Panel getPanel();

	/**
	 * Returns the IChart host that receives drawing, click, zoom and scroll callbacks.
	 */
	IChart getParent();
	
	boolean getPrinting();

	int getRight();

	int getScreenHeight();

	int getScreenWidth();
	
	/**
	 * Indexed access to one series; the overload below returns the whole SeriesCollection.
	 */
	Series getSeries(int i);

	SeriesCollection getSeries();	
	
	int getSeriesCount();

	int getSeriesHeight3D();

	int getSeriesIndexOf(Series series);

	String getSeriesTitleLegend(int position, boolean active);

	int getSeriesWidth3D();	

	ToolTip getToolTip();

	ToolsCollection getTools();
	
	int getTop();

	Walls getWalls();

	int getWidth();

	Image image(int width, int height);
	
	double internalMinMax(Axis axis, boolean min, boolean includeHidden);
	
	void invalidate();

	boolean isAxisCustom(Axis axis);

	boolean isAxisVisible(Axis axis);

	boolean isDesignTime();	
	
	int maxMarkWidth();
	
	int maxTextWidth();

	void moveSeriesTo(Series series, int seriesindex);
	
	MultiLine multiLineTextWidth(String text);

	/**
	 * The overload below also takes a Rectangle to paint into.
	 */
	void paint(IGraphics3D g);

	void paint(IGraphics3D g, Rectangle r);

	Rectangle recalcWidthHeight(Rectangle r);

	void removeSeries(Series s);

	void restoreAxisScales();

	Series seriesLegend(int position, boolean active);

	void setAutoRepaint(boolean value);

	void setBrushCanvas(Color color, ChartBrush brush, Color gradientEndColor);

	void setCancelMouse(boolean value);

	void setChartRect(Rectangle r);

	void setGraphics3D(IGraphics3D g);

	void setHeight(int height);
	
	void setLegend(Legend value);

	void setLegendPen(ChartPen value);

	void setMaxZOrder(int value);

	void setPrinting(boolean value);

	void setWidth(int width);
}
