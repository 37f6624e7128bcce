/*
 * Highlights the point of a series nearest to the mouse: each mouse move with a series set stores
 * the cursor in iMouse and the closest on-screen point's index in point, then paintHint draws a
 * shape around that point and, if enabled, a line back to the cursor. With fullRepaint on, the
 * move only invalidates the chart and chartEvent draws the hint after painting; with it off, the
 * hint is drawn straight away at the old and then the new point.
 */
package com.talverex.teechart.tools;

import com.talverex.teechart.Cursor;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.DashStyle;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.events.ChangeListener;
import com.talverex.teechart.events.ChartDrawEvent;
import com.talverex.teechart.events.FrameworkMouseEvent;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.misc.MathUtils;
import com.talverex.teechart.styles.Series;

import java.util.EventListener;

public class NearestPoint extends ToolSeries{
	private Point iMouse;
	private boolean drawLine = true;
	private boolean fullRepaint = true;
	/**
	 * Half the side of the hint shape in pixels; the default 20 gives a 40 by 40 box.
	 */
	private int size = 20;
	private NearestPointStyle style = NearestPointStyle.CIRCLE;
	/**
	 * Index of the nearest point, or -1 when none; it only becomes non-negative after iMouse is
	 * set, so paintHint can use iMouse whenever this is not -1.
	 */
	public int point = -1;
	
	public NearestPoint(IBaseChart chart){
		super(chart);
		getPen().setDefaultColor(Color.WHITE);
		getPen().setDefaultStyle(DashStyle.DOT);
	}

	public NearestPoint(Series iSeries) {
		this(iSeries.getChart());
		this.iSeries = iSeries;
	}
	
	/**
	 * Public NearestPoint constructor.
	 */
	public NearestPoint()
	{
		this((IBaseChart)null);
	}
	
	public void addChangeListener(ChangeListener listener){
		listenerList.add(EventListener.class, listener);
	}
	
	public void removeChangeListener(ChangeListener listener){
		listenerList.remove(EventListener.class, listener);
	}
	
	public int getSize(){
		return size;
	}
	
	public void setSize(int value){
		size = setIntegerProperty(size, value);
	}
	
	public NearestPointStyle getStyle(){
		return style;
	}
	
	public void setStyle(NearestPointStyle value){
		if (style != value){
			style = value;
			invalidate();
		}
	}
	
	@Override
	public String getDescription(){
		return Language.getString("NearestTool");
	}
	
	@Override
	public  String getSummary(){
		return Language.getString("NearestPointSummary");
	}

	public boolean getDrawLine(){
		return drawLine; 
	}
	
	public void setDrawLine(boolean value){
		drawLine = setBooleanProperty(drawLine, value);
	}
	
	public boolean getFullRepaint(){
		return fullRepaint;
	}
	
	public void setFullRepaint(boolean value){
		fullRepaint = setBooleanProperty(fullRepaint, value);
	}
	
	public ChartPen getPen(){
		if (pPen == null){
			pPen = new ChartPen(chart, Color.BLACK);
		}
		return pPen;
	}
	
	public ChartBrush getBrush(){
		if (bBrush == null){
			bBrush = new ChartBrush(chart, false);
		}
		return bBrush;
	}
	
	private void paintHint(){
		if (iSeries != null && point != -1){
			int x, y;
			Rectangle rect;

			IGraphics3D Graphics = chart.getGraphics3D();
			Graphics.setPen(getPen());
			x = iSeries.calcXPos(point);
			y = iSeries.calcYPos(point);
			if (style != NearestPointStyle.NONE){
				Graphics.setBrush(getBrush());
				// For a point at (100, 50) and size 20 the box runs from (80, 30) to (120, 70).
				rect = Rectangle.fromLTRB(x - size, y - size, x + size, y + size);
				if (style == NearestPointStyle.CIRCLE){
					// In 3D the shape is drawn at the series' start Z depth.
					if (chart.getAspect().getView3D()){
						Graphics.ellipse(rect, iSeries.getStartZ());
					}
					else {
						Graphics.ellipse(rect);
					}
				}
				else if (style == NearestPointStyle.RECTANGLE){
					if (chart.getAspect().getView3D()){
						Graphics.rectangle(rect, iSeries.getStartZ());
					}
					else {
						Graphics.rectangle(rect);
					}
				}
				else if (style == NearestPointStyle.DIAMOND){
					// Diamond corners sit size pixels above, right of, below and left of the
					// point; unlike the other styles it always passes a depth.
					Point[] p1 = new Point[4];
					p1[0] = new Point(x, y - size);
					p1[1] = new Point(x + size, y);
					p1[2] = new Point(x, y + size);
					p1[3] = new Point(x - size, y);
					
					Graphics.polygon(iSeries.getStartZ(), p1);
				}
			}
			if (drawLine){
				Graphics.getPen().setStyle(DashStyle.SOLID);
				Graphics.moveTo(iMouse);
				Graphics.lineTo(x, y);
			}
		}
	}
	
	@Override
	public void chartEvent(ChartDrawEvent e){
		super.chartEvent(e);
		// Paint after the chart canvas has been drawn.
		if (e.getID() == 54874550 && e.getDrawPart() == 1){
			paintHint();
		}
	}
	
	/**
	 * Scans the index range from getFirstLastSeries, skipping points whose pixel lies outside the
	 * chart rectangle, and keeps the smallest rounded straight-line distance. A strict comparison
	 * keeps the earliest index on ties, and starting min at 10000 means points that far away are
	 * never chosen. Mouse (0, 0) and a point at (3, 4) give a distance of 5.
	 */
	private int getNearestPoint(Point mouse){
		GetFirstLast getFirst = getFirstLastSeries(iSeries);
		int result = -1;
		int min = 10000;
		
		if (getFirst.result){
		 	for (int t = getFirst.min; t <= getFirst.max; t++){
		 		int x = iSeries.calcXPos(t);
		 		int y = iSeries.calcYPos(t);
		 		if (chart.getChartRect().contains(x, y)){
		 			int dist = MathUtils.round(Math.sqrt(MathUtils.sqr(mouse.x - x) + MathUtils.sqr(mouse.y - y)));
		 			if (dist < min){
		 				min = dist;
		 				result = t;
		 			}
		 		}
		 	}
		}
		return result;
	}
	
	@Override
	public Cursor mouseEvent(FrameworkMouseEvent e, Cursor cursor){
		// 5: mouse moved
		if (e.getID() == 5 && iSeries != null){
			// Draws the hint at the previous point before it is replaced, then again at the new
			// one below.
			if (!fullRepaint){
				paintHint();
			}
			iMouse = new Point(e.getPoint());
			point = getNearestPoint(iMouse);
			
			if (!fullRepaint){
				paintHint();
			}
			// A full repaint redraws the hint through chartEvent.
			if (fullRepaint){
				invalidate();
			}
		}
		return cursor;
	}
}
