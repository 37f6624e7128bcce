// Stands in for TeeChart's Graphics3D: the drawing state (pen, brush, font, alignment) and the
// flat drawing the IGraphics3D forms come down to. Each device (Android canvas, SVG stream)
// supplies the primitives.
package com.talverex.teechart.drawing;

import com.talverex.teechart.Aspect;
import com.talverex.teechart.Dimension;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.PointDouble;
import com.talverex.teechart.Rectangle;

public abstract class Graphics3D implements IGraphics3D {
	protected IBaseChart chart;
	protected ChartPen pen;
	protected ChartBrush brush;
	protected ChartFont font;
	protected Rectangle bounds = new Rectangle();
	private StringAlignment textAlign = StringAlignment.NEAR;
	private boolean useBuffer, smoothingMode = true, textSmooth = true;

	public Graphics3D(IBaseChart chart) {
		this.chart = chart;
		reset();
	}

	/** Back to a black pen, a white brush and the default font, text placed from x. */
	public void reset() {
		pen = new ChartPen(chart);
		brush = new ChartBrush(chart);
		font = new ChartFont(chart);
		textAlign = StringAlignment.NEAR;
	}

	public IBaseChart getChart() {
		return chart;
	}

	public ChartPen getPen() {
		return pen;
	}

	public void setPen(ChartPen value) {
		pen = value;
	}

	public ChartBrush getBrush() {
		return brush;
	}

	public void setBrush(ChartBrush value) {
		brush = value;
	}

	public ChartFont getFont() {
		return font;
	}

	public void setFont(ChartFont value) {
		font = value;
	}

	public StringAlignment getTextAlign() {
		return textAlign;
	}

	public void setTextAlign(StringAlignment value) {
		textAlign = value;
	}

	public boolean getUseBuffer() {
		return useBuffer;
	}

	/** True: the chart is drawn into a picture first, then shown. */
	public void setUseBuffer(boolean value) {
		useBuffer = value;
	}

	public boolean getSmoothingMode() {
		return smoothingMode;
	}

	public void setSmoothingMode(boolean value) {
		smoothingMode = value;
	}

	public boolean getTextSmooth() {
		return textSmooth;
	}

	public void setTextSmooth(boolean value) {
		textSmooth = value;
	}

	public Aspect getAspect() {
		return chart.getAspect();
	}

	/** The stand-in draws flat: no rotation. */
	public boolean getSupportsFullRotation() {
		return false;
	}

	public void calcTrigValues() {
	}

	public void calcPerspective(Rectangle r) {
	}

	public void initWindow(Aspect aspect, Rectangle r, int panelIndex) {
		bounds = new Rectangle(r);
	}

	public int textWidth(String text) {
		Dimension d = new Dimension(0, 0);
		measureString(d, font, text);
		return d.width;
	}

	public int getFontHeight() {
		Dimension d = new Dimension(0, 0);
		measureString(d, font, "Wg");
		return d.height;
	}

	public void textOut(int x, int y, String text) {
		drawString(x, y, text, brush);
	}

	public void line(Point p0, Point p1) {
		line(p0.x, p0.y, p1.x, p1.y);
	}

	public void moveTo(Point p) {
		moveTo(p.x, p.y);
	}

	public void lineTo(Point p) {
		lineTo(p.x, p.y);
	}

	public void ellipse(Rectangle r) {
		ellipse(r.x, r.y, r.getRight(), r.getBottom());
	}

	public void clipRectangle(int left, int top, int right, int bottom) {
		clipRectangle(Rectangle.fromLTRB(left, top, right, bottom));
	}

	public void save() {
	}

	public void restore() {
	}

	public void rectangle(Rectangle r, int z) {
		rectangle(r);
	}

	public void polygon(int z, Point[] points) {
		polygon(points);
	}

	public void polyLine(int z, Point[] points) {
		polyLine(points);
	}

	public void ellipse(Rectangle r, int z) {
		ellipse(r);
	}

	/**
	 * z is dropped, and the point comes back as given. TeeChart moves it by the chart's depth and
	 * rotation.
	 */
	public Point calc3DPoint(int x, int y, int z) {
		return new Point(x, y);
	}

	/**
	 * Returns r itself, unmoved by z, so a caller that changes the result also changes its own
	 * rectangle. TeeChart returns the rectangle placed at depth z.
	 */
	public Rectangle calcRect3D(Rectangle r, int z) {
		return r;
	}

	/**
	 * z is ignored here too: these are the flat corners of r, listed clockwise from the top-left,
	 * where TeeChart projects them to depth z.
	 */
	public Point[] fourPointsFromRect(Rectangle r, int z) {
		return new Point[] { new Point(r.x, r.y), new Point(r.getRight(), r.y), new Point(r.getRight(), r.getBottom()),
				new Point(r.x, r.getBottom()) };
	}

	public Point calculate2DPosition(int x, int y, int z) {
		return new Point(x, y);
	}

	// 3D shapes the stand-in does not draw.

	public void donut(int x0, int y0, int x1, int y1, double angle1, double angle2, int innerPercent) {
	}

	public void cone(boolean trans, int radiusTransp, int heightInitTransp, int widthTransp, int heightTransp,
			int widthExitTransp, int heightExitTransp, boolean invert, int paletteStep) {
	}

	public void sphere(int x0, int y0, int x1, int y1, boolean raysQuality) {
	}

	public void sphere(int x0, int y0, int x1, int y1) {
	}

	public void ellipse(int x1, int y1, int x2, int y2, boolean raysQuality) {
	}

	/** The bounding box of the points. */
	public static Rectangle polygonRect(Point[] p) {
		Rectangle r = new Rectangle(p[0].x, p[0].y, 0, 0);
		for (Point q : p) {
			int right = Math.max(r.getRight(), q.x), bottom = Math.max(r.getBottom(), q.y);
			r.x = Math.min(r.x, q.x);
			r.y = Math.min(r.y, q.y);
			r.width = right - r.x;
			r.height = bottom - r.y;
		}
		return r;
	}

	/** Even-odd test: a ray from p to the right crosses the outline an odd number of times. */
	public static boolean pointInPolygon(Point p, Point[] poly) {
		boolean in = false;
		for (int i = 0, j = poly.length - 1; i < poly.length; j = i++)
			if ((poly[i].y > p.y) != (poly[j].y > p.y)
					&& p.x < (poly[j].x - poly[i].x) * (double) (p.y - poly[i].y) / (poly[j].y - poly[i].y) + poly[i].x)
				in = !in;
		return in;
	}

	/** True when p lies within tolerance pixels of the segment p0-p1. */
	public static boolean pointInLineTolerance(Point p, Point p0, Point p1, int tolerance) {
		double dx = p1.x - p0.x, dy = p1.y - p0.y, len = dx * dx + dy * dy;
		double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((p.x - p0.x) * dx + (p.y - p0.y) * dy) / len));
		return Math.hypot(p.x - (p0.x + t * dx), p.y - (p0.y + t * dy)) <= tolerance;
	}

	// What each device draws.

	public abstract Object getGraphics();

	public abstract void setGraphics(Object g);

	public abstract void measureString(Dimension size, ChartFont font, String text);

	protected abstract void drawString(int x, int y, String text, ChartBrush brush);

	public abstract void rotateLabel(int x, int y, String text, double angle);

	public abstract void rectangle(Rectangle r);

	public abstract void rectangle(ChartBrush brush, Rectangle r);

	public abstract void roundRectangle(Rectangle r, int xRound, int yRound);

	public abstract void fillRectangle(ChartBrush brush, int x, int y, int width, int height);

	public abstract void eraseBackground(int left, int top, int right, int bottom);

	public abstract void polygon(Point[] points);

	public abstract void polygon(ChartBrush brush, Point[] points);

	public abstract void polygon(PointDouble[] points);

	public abstract void polyLine(Point[] points);

	/** The ellipse inside the box (x1, y1)-(x2, y2). */
	public abstract void ellipse(int x1, int y1, int x2, int y2);

	protected abstract void transparentEllipse(int x1, int y1, int x2, int y2);

	public abstract void ellipseEnh(int x1, int y1, int x2, int y2);

	protected abstract void sphereEnh(int x1, int y1, int x2, int y2);

	public abstract void pie(int left, int top, int right, int bottom, double startAngle, double endAngle);

	public abstract void arc(int x1, int y1, int x2, int y2, double startAngle, double sweepAngle);

	public abstract void arc(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4);

	public abstract boolean fillPieSegment(int left, int top, int right, int bottom, int brushLeft, int angle1,
			int angle2);

	public abstract void moveTo(int x, int y);

	public abstract void lineTo(int x, int y);

	public abstract void line(int x0, int y0, int x1, int y1);

	protected abstract void line(ChartPen pen, Point p0, Point p1);

	public abstract void horizontalLine(int x0, int x1, int y);

	public abstract void verticalLine(int x, int y0, int y1);

	public abstract void pixel(int x, int y, int z, Color color);

	public abstract void setPixel(int x, int y, int z, Color color);

	public abstract void draw(Rectangle r, Image image, boolean highlight);

	public abstract void draw(int x, int y, Image image);

	public abstract void prepareDrawImage();

	public abstract void showImage();

	public abstract void resetState();

	public abstract void rotateTransform(Point p, double angle);

	public abstract void resetTransform();

	public abstract void clipRectangle(Rectangle r);

	public abstract void clipEllipse(Rectangle r);

	public abstract void clipPolygon(Point[] points);

	public abstract void unClip();
}
