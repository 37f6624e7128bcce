/*
 * Shades a band of the chart rectangle between two values, start and end, on the tool's axis. Two
 * ColorLine helpers mirror those values: setLines copies start and end into them on every change,
 * and the axis and drawBehind setters forward to them too. mouseEvent hands events only to lines
 * made active through setResizeStart or setResizeEnd. chartEvent calls paintBand at one of two
 * draw stages, chosen by drawBehind. paintBand stores boundsRect, which clicked later hit-tests.
 */
package com.talverex.teechart.tools;

import com.talverex.teechart.Cursor;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.axis.Axis;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Gradient;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.events.ChartDrawEvent;
import com.talverex.teechart.events.FrameworkMouseEvent;
import com.talverex.teechart.languages.Language;

public class ColorBand extends ToolAxis {
	/**
	 * Holds the pixel rectangle of the last painted band. It is null before the first paint or
	 * when the band lies outside the axis range, and clicked then returns false.
	 */
	private Rectangle boundsRect;
	private boolean fDrawBehind = true;
	private double start;
	private double end;
	private ColorLine fLineEnd;
	private ColorLine fLineStart;

	public ColorBand(IBaseChart aChart) {
		super(aChart);

		fLineEnd = newColorLine();
		fLineStart = newColorLine();

		// Both lines must exist before this call; start and end are still 0, so both lines begin
		// at 0.
		setLines();
	}

	public ColorBand() {
		this((IBaseChart) null);
	}
	
	private ColorLine newColorLine(){
		ColorLine result = new ColorLine();
		result.setActive(false);
		result.setDragRepaint(true);
		result.setDraw3D(false);
		result.setDrawBehind(true);
		
		return result;
	}

	private void setLines() {
		fLineEnd.setValue(getEnd());
		fLineStart.setValue(getStart());

		invalidate();
	}

	/** @hide */
	@Override
	public Cursor mouseEvent(FrameworkMouseEvent event, Cursor defCursor) {

		if (fLineEnd.getActive()) {
			// The end line goes first and the start line receives its cursor, so the start line's
			// result is the one returned.
			defCursor = fLineEnd.mouseEvent(event, defCursor);
		}

		if (fLineStart.getActive()) {
			defCursor = fLineStart.mouseEvent(event, defCursor);
		}

		return defCursor;
	}

	@Override
	public void setAxis(Axis value) {
		super.setAxis(value);
		fLineEnd.setAxis(value);
		fLineStart.setAxis(value);
	}

	@Override
	public String getDescription() {
		return Language.getString("ColorBandTool");
	}

	@Override
	public String getSummary() {
		return Language.getString("ColorBandSummary");
	}

	/*
	 * Determines the position of the ColorBand in the Z-order of the chart.
	 */
	public boolean getDrawBehind() {
		return fDrawBehind;
	}

	/*
	 * Changes DrawBehind property.
	 */
	public void setDrawBehind(boolean value) {
		fDrawBehind = setBooleanProperty(fDrawBehind, value);
		
		fLineEnd.setDrawBehind(value);
		fLineStart.setDrawBehind(value);
	}

	public double getStart() {
		return start;
	}

	public void setStart(double value) {
		// No order between start and end is enforced here; paintBand swaps them when needed.
		start = setDoubleProperty(start, value);
		setLines();
	}

	public double getEnd() {
		return end;
	}

	public void setEnd(double value) {
		end = setDoubleProperty(end, value);
		setLines();
	}

	/*
	 * Transparency of the ColorBand brush.
	 */
	public int getTransparency() {
		return getBrush().getTransparency();
	}

	/*
	 * Changes transparency property.
	 */
	public void setTransparency(int value) {
		getBrush().setTransparency(value);
	}

	/*
	 * The Gradient to fill the ColorBand area.
	 */
	public Gradient getGradient() {
		return bBrush.getGradient();
	}

	/*
	 * The brush color.
	 */
	public Color getColor() {
		return bBrush.getColor();
	}
	
	public void setColor(Color value){
		bBrush.setColor(value);		
	}
	
	/*
	 * The Brush to fill the ColorBand area.
	 */
	public ChartBrush getBrush() {
		if (bBrush == null) {
			bBrush = new ChartBrush(chart);			
		}
		return bBrush;
	}

	/*
	 * Line used to resize the Start of the ColorBand by mouse dragging.
	 */
	public ColorLine getStartLine() {
		return fLineStart;
	}

	/*
	 * Line used to resize the End of the ColorBand by mouse dragging.
	 */
	public ColorLine getEndLine() {
		return fLineEnd;
	}

	/*
	 * Allows resizing the ColorBand (End) by mouse direct manipulation.
	 */
	public boolean getResizeEnd() {
		return getEndLine().getActive();
	}

	/*
	 * Changes resizeEnd property.
	 */
	public void setResizeEnd(boolean value) {
		// newColorLine creates lines without a chart, so the chart is attached before the line is
		// activated.
		getEndLine().setChart(chart);
		getEndLine().setActive(value);
		invalidate();
	}

	/*
	 * Allows resizing the ColorBand (Start) by mouse direct manipulation.
	 */
	public boolean getResizeStart() {
		return getStartLine().getActive();
	}

	/*
	 * Changes ResizeStart property.
	 */
	public void setResizeStart(boolean value) {
		getStartLine().setChart(chart);
		getStartLine().setActive(value);
		invalidate();
	}

	/*
	 * The Pen for the line drawn at the Start position.
	 */
	public ChartPen getStartLinePen() {
		return getStartLine().getPen();
	}

	/*
	 * The Pen for the line drawn at the End position.
	 */
	public ChartPen getEndLinePen() {
		return getEndLine().getPen();
	}

	private void paintBand() {
		Rectangle r;
		boolean doDraw;
		double R1, R2;
		IGraphics3D g;

		if (iAxis != null) {
			r = new Rectangle(chart.getChartRect());

			R1 = start;
			R2 = end;

			// On an inverted axis the values are ordered so R1 is the smaller. The band is drawn
			// only when it overlaps the axis minimum to maximum.
			if (iAxis.getInverted()) {
				doDraw = R1 < R2;
				if (!doDraw) {
					double D = R1;
					R1 = R2;
					R2 = D;
				}

				doDraw = (R1 <= iAxis.getMaximum())
						&& (R2 >= iAxis.getMinimum());
			} else {
				// Otherwise R1 ends up the larger. For example, start 5 and end 2 on an axis from
				// 0 to 10 give R1=5 and R2=2, which is drawn, while 12 and 15 give R2=12 > 10,
				// which is skipped.
				doDraw = R1 > R2;

				if (!doDraw) {
					double D = R1;
					R1 = R2;
					R2 = D;
				}

				doDraw = (R2 <= iAxis.getMaximum())
						&& (R1 >= iAxis.getMinimum());
			}

			boundsRect = null;

			if (doDraw) {
				if (iAxis.getHorizontal()) {
					// Both edges are clamped to the axis pixel span. If R2 maps to 30 and R1 maps
					// to 200 with the span 50..450, then x=50 and width=150.
					r.x = Math.max(iAxis.iStartPos, iAxis.calcPosValue(R2));
					r.width = Math.min(iAxis.iEndPos, iAxis.calcPosValue(R1))
							- r.x;

					// With no pen drawn, the fill grows by one pixel.
					if (!getPen().getVisible())
						r.width += 1;
				} else {
					r.y = Math.max(iAxis.iStartPos, iAxis.calcPosValue(R1));
					r.height = Math.min(iAxis.iEndPos, iAxis.calcPosValue(R2))
							- r.y;
					r.x += 1;

					if (!getPen().getVisible()) {
						r.height += 1;
						r.width += 1;
					}
				}

				boundsRect = new Rectangle(r);

				g = chart.getGraphics3D();
				g.setBrush(getBrush());
				g.setPen(getPen());

				// The gradient is painted on its own over a rectangle one pixel smaller. The brush
				// is then hidden, so the rectangle call below adds only the pen.
				if (getGradient().getVisible() && chart.getAspect().getOrthogonal()) {
					r.width -= 1;
					r.height -= 1;
					getGradient().draw(g, g.calcRect3D(r, getZPosition()));
					getBrush().setVisible(false);
				}

				if (chart.getAspect().getView3D()) {
					g.rectangle(r, getZPosition());					
				}
				else {
					g.rectangle(r);
				}
			}
		}
	}

	private int getZPosition() {
		// A band drawn behind sits at the chart's 3D depth; otherwise it sits at the front, z 0.
		return (fDrawBehind ? chart.getAspect().getWidth3D() : 0);
	}

	/** @hide */
	public boolean clicked(int x, int y) {
		if (boundsRect == null) {
			return false;
		}
		// The corners are projected at the band's depth so the hit-test matches the shape actually
		// drawn in 3D.
		Point[] p = chart.getGraphics3D().fourPointsFromRect(boundsRect,
				getZPosition());
		return Graphics3D.pointInPolygon(new Point(x, y), p);
	}

	/** @hide */
	@Override
	public void chartEvent(ChartDrawEvent event) {
		super.chartEvent(event);

		// For a given drawBehind value only one of these stages matches, so the band is painted
		// once per chart draw.
		if ((event.getID() == 54874549
				&& event.getDrawPart() == 3 && getDrawBehind())
				|| (event.getID() == 54874550
						&& event.getDrawPart() == 1 && !getDrawBehind())) {
			paintBand();
		}

	}

}
