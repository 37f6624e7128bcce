/*
 * Turns mouse drags into changes of the chart's 3D view. A press with the configured button starts
 * a drag; each move converts the pixel offset into degrees, a full chart width or height being 90,
 * and adds it to the aspect's rotation and/or elevation according to style, or to the first active
 * pie's own angle when the graphics cannot rotate fully. Release ends the drag. With a visible pen
 * a box outline is drawn over the chart while dragging.
 */
package com.talverex.teechart.tools;

import com.talverex.teechart.Aspect;
import com.talverex.teechart.Cursor;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.events.FrameworkMouseEvent;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.misc.MathUtils;
import com.talverex.teechart.styles.ISeries;
import com.talverex.teechart.styles.Pie;

public class Rotate extends Tool {
	
	/**
	 * dragging lasts from press to release; iFirstTime stays true until the first move with a
	 * visible pen, which saves auto-repaint in iOldRepaint.
	 */
	private boolean dragging, iFirstTime, iOldRepaint;
	private int button = 1;
	private RotateStyle style = RotateStyle.ALL;
	private int iOldX, iOldY;
	private boolean inverted;

	
	public Rotate(IBaseChart chart) {
		super(chart);
	}

	public Rotate() {
		this((IBaseChart)null);
	}

	public boolean getInverted(){
		return inverted;
	}
	
	public void setInverted(boolean value){
		inverted = value;
	}
	
	public RotateStyle getStyle(){
		return style;
	}
	
	public void setStyle(RotateStyle value){
		style = value;
	}
	
	public int getButton(){
		return button;
	}
	
	public void setButton(int value){
		button = value;
	}
	

	
	private Point calcPoint(IGraphics3D g, int x, int y, int z) {

		return g.calc3DPoint(x, y, z);
	}
	
	/**
	 * Draws the twelve edges of a box whose front face is the chart rectangle at depth 0 and whose
	 * back face is the same rectangle at the 3D width.
	 */
	private void drawCubeOutline() {
	    int a;
	    Point p0, p1, p2, p3, p4, p5, p6, p7;

	    IGraphics3D g = this.chart.getGraphics3D();
	    g.setPen(this.getPen());
	    
	    a = this.chart.getAspect().getWidth3D();
	    final Rectangle rect = chart.getChartRect();
	    
	    p0 = this.calcPoint(g, rect.getLeft(), rect.getTop(), 0);
	    p1 = this.calcPoint(g, rect.getLeft(), rect.getBottom(), 0);
	    
	    p2 = this.calcPoint(g, rect.getRight(), rect.getBottom(), 0);
	    p3 = this.calcPoint(g, rect.getRight(), rect.getTop(), 0);
	    p4 = this.calcPoint(g, rect.getLeft(), rect.getTop(), a);
	    p5 = this.calcPoint(g, rect.getLeft(), rect.getBottom(), a);
	    p6 = this.calcPoint(g, rect.getRight(), rect.getBottom(), a);
	    p7 = this.calcPoint(g, rect.getRight(), rect.getTop(), a);
	    
	    g.line(p0, p1);
	    g.line(p1, p2);
	    g.line(p2, p3);
	    g.line(p3, p0);
	    g.line(p4, p5);
	    g.line(p5, p6);
	    g.line(p6, p7);
	    g.line(p7, p4);
	    g.line(p0, p4);
	    g.line(p1, p5);
	    g.line(p2, p6);
	    g.line(p3, p7);
	    
	}
	
	/**
	 * Wraps by one turn only: 370 becomes 10 and -20 becomes 340, while 360 itself is kept.
	 */
	private static int correctAngle(int a) {
		if (a > 360)
			a -= 360;
		else if (a < 0)
			a += 360;
		return a;
	}

	/**
	 * Plain sum with no wrapping, used on the limited-rotation path.
	 */
	private int calcAngleChange(int a1, int a2) {
		return a1 + a2;
	}
	
	@Override
	public String getDescription() {
		return Language.getString("RotateTool");
	}

	@Override
	public String getSummary() {
		return Language.getString("RotateSummary");
	}
	
	public static Pie firstSeriesPie(IBaseChart chart){
		for (int t = 0; t < chart.getSeriesCount(); t++){
			ISeries series = chart.getSeries(t);
			if (series instanceof Pie && series.getActive() == true){
				return (Pie) series;
			}
		}
		return null;
	}
	
	private void MouseMove(FrameworkMouseEvent e){
		Aspect aspect = chart.getAspect();
		// The first move switches auto-repaint off and saves the old setting; later moves draw the
		// outline once more at the old angles before they change.
		if (getPen().getVisible()){
			if (iFirstTime){
				iOldRepaint = chart.getAutoRepaint();
				chart.setAutoRepaint(false);
				iFirstTime = false;
			}
			else {
				drawCubeOutline();
			}
		}
		aspect.setView3D(true);
		aspect.setOrthogonal(false);
		// Moving 200 pixels right on a 400-pixel-wide chart gives 90 * 200 / 400 = 45 degrees; nY
		// is old y minus new y, so dragging upward raises the elevation.
		int nX = MathUtils.round(90.0 * (e.getX() - iOldX) / chart.getWidth());
		if (inverted) {
			nX = -nX;
		}
		int nY = MathUtils.round(90.0 * (iOldY - e.getY()) / chart.getHeight());
		if (inverted) {
			nY = -nY;
		}

		if (chart.getGraphics3D().getSupportsFullRotation()) {
			if (style == RotateStyle.ROTATION || style == RotateStyle.ALL) {
				aspect.setRotation(correctAngle(nX + aspect.getRotation()));
			}

			if (style == RotateStyle.ELEVATION || style == RotateStyle.ALL) {
				aspect.setElevation(correctAngle(aspect.getElevation() + nY));
			}
		} else
			// Limited rotation
			{
			if (style == RotateStyle.ROTATION || style == RotateStyle.ALL) {
				// Trying to rotate a Pie ?
				Pie ser = firstSeriesPie(chart);
				// A pie keeps the view rotation at 360 with no perspective and turns its own angle
				// instead.
				if (ser != null) {
					aspect.setRotation(360);
					if (!chart.getGraphics3D().getSupportsFullRotation()) {
						aspect.setPerspective(0);
					}
					if (nX != 0) {
						ser.setRotationAngle(correctAngle(ser.getRotationAngle() + nX));
					}
				} else {
					aspect.setRotation(calcAngleChange(aspect.getRotation(), nX));
				}
			}

			if (style == RotateStyle.ELEVATION || style == RotateStyle.ALL) {
				aspect.setElevation(calcAngleChange(aspect.getElevation(), nY));
			}
		}
		// Saving the position makes the next move's change relative to this one, not to the press.
		iOldX = e.getX();
		iOldY = e.getY();

		chart.setCancelMouse(true);
		if (getPen().getVisible()) {
			// Recomputes trig values and perspective for the new angles so the outline matches
			// them.
			chart.getGraphics3D().getAspect().setOrthogonal(false);
			chart.getGraphics3D().calcTrigValues();
			chart.getGraphics3D().calcPerspective(chart.getChartRect());
			drawCubeOutline();
		}

		chart.getParent().refreshControl();

	}
	
	
	@Override
	public Cursor mouseEvent(FrameworkMouseEvent e, Cursor cursor) {
		// 4: released, 5: moved, 3: pressed
		if (e.getID() == 4) {
			if (dragging){
				dragging = false;
				// Auto-repaint is restored only if it was saved, that is if a move happened while
				// the pen was visible.
				if (getPen().getVisible() && !iFirstTime){
					chart.setAutoRepaint(iOldRepaint);
					chart.invalidate();
				}
			}
		}
		else if (e.getID() == 5) {
			if (dragging){
				MouseMove(e);
			}
		}
		else if (e.getID() == 3) {
			// Other buttons are ignored, so no drag starts.
			if (e.getButton() == button){
				dragging = true;			
				iOldX = e.getX();
				iOldY = e.getY();
				iFirstTime = true;
			}
		}
		return cursor;
	}
	
	public ChartPen getPen(){
		if (pPen == null){
			pPen = new ChartPen(chart, Color.WHITE, false);
		}
		return pPen;
	}
     
	/**
	 * Positive changes add and wrap once past 360; negative ones wrap below 0, or stop at 0 when
	 * inverted. 350 + 20 gives 10; 10 - 30 gives 340, or 0 if inverted.
	 */
	public static double rotationChange(boolean inverted, double currentRotation, double change) {
		double result = currentRotation;
		double nextRotation;

		if (change == 0.0) {
			return result;
		}

		if (change > 0.0) {
			nextRotation = currentRotation + change;
			if (nextRotation > 360) {
				nextRotation -= 360;
			}

			result = nextRotation;

		} else {
			if (inverted) {
				nextRotation = Math.max(0, currentRotation + change);
			} else {
				nextRotation = currentRotation + change;
				if (nextRotation < 0) {
					nextRotation += 360;
				}
			}

			result = nextRotation;
		}

		return result;
	}
    
	/**
	 * Raising is capped at 360; lowering stops at 270, or at 0 when inverted: 300 - 50 gives 270,
	 * or 250 if inverted.
	 */
	public static double elevationChange(boolean inverted, double currentElevation, double change) {
		if (change == 0.0) {
			return currentElevation;
		}

		double result;
		if (change > 0) {
			result = Math.min(360, currentElevation + change);
		} else {
			result = Math.max(inverted ? 0 : 270, currentElevation + change);
		}
		return result;
	}
}
