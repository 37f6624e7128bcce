// Stands in for TeeChart's IGraphics3D: what a chart and its parts draw with. The stand-in draws
// flat, so the forms taking a depth (z) draw as their 2D forms.
package com.talverex.teechart.drawing;

import com.talverex.teechart.Aspect;
import com.talverex.teechart.Dimension;
import com.talverex.teechart.Rectangle;

public interface IGraphics3D {

	ChartPen getPen();

	void setPen(ChartPen pen);

	ChartBrush getBrush();

	void setBrush(ChartBrush brush);

	void setFont(ChartFont font);

	void setTextAlign(StringAlignment align);

	boolean getSmoothingMode();

	void setSmoothingMode(boolean value);

	boolean getTextSmooth();

	void setTextSmooth(boolean value);

	Aspect getAspect();

	boolean getSupportsFullRotation();

	void calcTrigValues();

	void calcPerspective(Rectangle r);

	void initWindow(Aspect aspect, Rectangle r, int panelIndex);

	void measureString(Dimension size, ChartFont font, String text);

	int textWidth(String text);

	int getFontHeight();

	void rectangle(Rectangle r);

	void rectangle(ChartBrush brush, Rectangle r);

	void polygon(Point[] points);

	void polyLine(Point[] points);

	void ellipse(Rectangle r);

	/** A slice of the ellipse in the box, from startAngle to endAngle (degrees, clockwise). */
	void pie(int left, int top, int right, int bottom, double startAngle, double endAngle);

	void line(int x0, int y0, int x1, int y1);

	void line(Point p0, Point p1);

	void moveTo(Point p);

	void lineTo(int x, int y);

	/** Text with its top at y, placed at x by the text alignment. */
	void textOut(int x, int y, String text);

	/** Text turned counter-clockwise by angle degrees about (x, y). */
	void rotateLabel(int x, int y, String text, double angle);

	void unClip();

	void rectangle(Rectangle r, int z);

	void polygon(int z, Point[] points);

	void polyLine(int z, Point[] points);

	void ellipse(Rectangle r, int z);

	Point calc3DPoint(int x, int y, int z);

	Rectangle calcRect3D(Rectangle r, int z);

	Point[] fourPointsFromRect(Rectangle r, int z);

	Point calculate2DPosition(int x, int y, int z);
}
