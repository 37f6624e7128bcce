/*
 * Host-side contract that the chart calls back into: mouse hit checks on background, series and
 * titles; hooks before and after drawing, axes and series; click, zoom, unzoom and scroll
 * notifications; cursor and tooltip; screen size, images, clipboard, timers and XML decoding. An
 * IBaseChart returns it from getParent.
 */
package com.talverex.teechart;

import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.axis.AxisLabelResolver;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Image;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.events.FrameworkMouseEvent;
import com.talverex.teechart.legend.Legend;
import com.talverex.teechart.legend.LegendResolver;
import com.talverex.teechart.styles.Series;

import java.io.InputStream;

public interface IChart {

	void checkBackground(Object sender, FrameworkMouseEvent e);

	boolean checkClickSeries();
	
	void checkTitle(Title title,FrameworkMouseEvent e, ClickedParts parts);

	/**
	 * Returns the concrete Graphics3D, while IBaseChart works with the IGraphics3D interface.
	 */
	Graphics3D checkGraphics();
	
	void copyToClipboard(Object object);

	void doAfterDraw();

	void doAfterDrawSeries();

	void doAllowScroll(Axis axis, double offset, ScrollResult result);

	/**
	 * Drawing hooks come in before and after pairs: doBeforeDraw and doAfterDraw wrap drawing, and
	 * doBeforeDrawSeries and doAfterDrawSeries wrap the series.
	 */
	void doBeforeDraw();

	void doBeforeDrawAxes();
	
	void doBeforeDrawSeries();
		
	void doChartPrint();

	void doClickAxis(Axis ax, FrameworkMouseEvent me);

	void doClickLegend(Legend legend, FrameworkMouseEvent me);

	void doClickSeries(Object sender, Series series, int valueIndex, FrameworkMouseEvent e);
	
	void doDrawImage(IGraphics3D g);

	void doInvalidate();

	void doScroll(Object sender);

	void doSetBuffered(boolean value);

	void doUnZoomed(Object sender);

	void doZoomed(Object sender);

	int getScreenWidth();
	
	AxisLabelResolver getAxisLabelResolver();

	Object getControl();

	Cursor getTeeCursor();

	Object getGraphics();

	LegendResolver getLegendResolver();
	
	int getScreenHeight();

	Image image(int width, int height);

	boolean invertedRotation();
	
	boolean isDesignTime();

	Point pointToScreen(Point point);

	void refreshControl();
	
	void setCursor(Cursor cursor);
	
	void setOpaque(boolean opaque);

	void setToolTip(ToolTip tTip, String text); 

	/**
	 * Runs the given Runnable after a delay given in milliseconds.
	 */
	void timerExec(int ms, Runnable runnable);
	
	/**
	 * Builds a Chart from an XML input stream.
	 */
	Chart xmlDecode(InputStream inputStream);
}
