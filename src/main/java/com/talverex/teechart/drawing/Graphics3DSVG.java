/*
 * Writes a chart as SVG markup, one text line per write, into the output stream held by the base
 * class. The constructor emits the XML declaration, initWindow emits the doctype and the opening
 * svg tag, the drawing calls append elements, and showImage closes the root, so calls must follow
 * that order. Small helpers turn the current pen, brush, font, rectangles and point lists into
 * attribute text that each drawing method joins into one element. Clipping opens a group that
 * stays open until unClip, tracked by a counter, and lines draw from a stored current position set
 * by moveTo and advanced by lineTo.
 */
package com.talverex.teechart.drawing;

import com.talverex.teechart.Aspect;
import com.talverex.teechart.Dimension;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.PointDouble;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.misc.Utils;

import java.io.OutputStream;

/**
 * Scalable Vector Graphics Export Graphics3D implementation. 
 *
 */
public class Graphics3DSVG extends Graphics3DVectorial {

	/**
	 * Current pen position; moveTo sets it and lineTo draws from it, then moves it to the line's
	 * end.
	 */
	private int fx;
	private int fy;
	private int iGradientCount;
	/**
	 * Number of clip groups still open; unClip closes one only while this is above zero.
	 */
	private int iClipStack;
	/**
	 * Only grows, so each clip path gets a distinct id ("Clip1", "Clip2", ...) across the whole
	 * document.
	 */
	private int iClipCount;
	/**
	 * Read in initWindow, so it must be set before that call to affect the svg tag.
	 */
	public boolean antiAliasing;
	/**
	 * Written out by initWindow; a replacement must be assigned before that call.
	 */
	public String docType;

	/**
	 * Shared scratch buffer that every helper overwrites. Callers stay correct because Java
	 * evaluates the left operand of "+=" before the helper call, and each helper hands back its
	 * text as the return value.
	 */
	private String m_String;

	/**
	 * Closes an element whose opening text the caller has already built or written.
	 */
	private void addEnd(String aStr) {
		addToStream(aStr + "/>");
	}

	public void resetState() {
		reset();
	}

	public void rotateTransform(Point point, double angle) {
	}

	public void resetTransform() {
	}

	public void fillRectangle(ChartBrush brush, int left, int top, int right,
			int bottom) {
	}

	/**
	 * Builds font attributes for a text element. If both underline and strikeout are set, they
	 * share one text-decoration attribute.
	 */
	private String fontProperties(ChartFont font) {
		m_String = "font-family=\"" + font.getName().toString() + "\" ";
		// Size is written in points, e.g. size 10 gives font-size="10pt".
		m_String += "font-size=\"" + Integer.toString(font.getSize()) + "pt\" ";
		if (font.getBold())
			m_String += " font-weight=\"bold\"";
		if (font.getItalic())
			m_String += " font-style=\"italic\"";
		if (font.getUnderline())
			m_String += " text-decoration=\"underline" + (font.getStrikeout() ? " line-through" : "") + "\"";
		else if (font.getStrikeout())
			m_String += " text-decoration=\"line-through\"";
		return m_String;
	}

	/**
	 * Opens a group clipped by a new clip path, then starts that path's definition. The caller
	 * writes one shape, then calls SVGEndClip; the group stays open, so every later element is
	 * clipped until unClip.
	 */
	private void SVGClip() {

		iClipStack++;
		iClipCount++;
		String s = "Clip" + Integer.toString(iClipCount);
		addToStream("<g clip-path=\"url(#" + s + ")\">");
		addToStream("<defs>");
		addToStream("<clipPath id=\"" + s + "\" style=\"clip-rule:nonzero\">");
	}

	/**
	 * Closes only the definition; the clip group opened by SVGClip is left open.
	 */
	private void SVGEndClip() {
		
		addToStream("</clipPath>");
		addToStream("</defs>");
	}
	
	private String SVGPen() {

		// An invisible pen yields stroke="none", so elements built with it draw no outline.
		if (getPen().getVisible()) {
			
			m_String  = " stroke=" + SVGColor(getPen().getColor());
			
			// Width 1 is left out because SVG strokes default to width 1.
			if (getPen().getWidth() > 1)
				m_String += " stroke-width=\"" + Integer.toString(getPen().getWidth()) + "\"";
			
			if (getPen().getStyle() != DashStyle.SOLID)
				m_String += " stroke-dasharray=\"" + penStyle(getPen()) + "\" ";

			// Other end caps add no linecap attribute.
			if (getPen().getEndCap() == LineCap.BEVEL)
				m_String += " stroke-linecap=\"square\"";
			else if (getPen().getEndCap() == LineCap.MITER)
				m_String += " stroke-linecap=\"flat\"";

		} else
			m_String = " stroke=\"none\"";

		return m_String;
	}
	
	private String SVGColor(Color aColor) {
		
		m_String = "";

		// Named colors are matched by reference; any other object, even one with equal channels,
		// takes the rgb branch. Alpha is never written here.
		if (aColor == Color.black)
			m_String += "\"black\"";
		else if (aColor == Color.SILVER)
			m_String += "\"silver\"";
		else if (aColor == Color.GRAY)
			m_String += "\"gray\"";
		else if (aColor == Color.white)
			m_String += "\"white\"";
		else if (aColor == Color.MAROON)
			m_String += "\"maroon\"";
		else if (aColor == Color.red)
			m_String += "\"red\"";
		else if (aColor == Color.PURPLE)
			m_String += "\"purple\"";
		else if (aColor == Color.FUCHSIA)
			m_String += "\"fuchsia\"";
		else if (aColor == Color.green)
			m_String += "\"green\"";
		else if (aColor == Color.LIME)
			m_String += "\"lime\"";
		else if (aColor == Color.OLIVE)
			m_String += "\"olive\"";
		else if (aColor == Color.yellow)
			m_String += "\"yellow\"";
		else if (aColor == Color.NAVY)
			m_String += "\"navy\"";
		else if (aColor == Color.BLUE)
			m_String += "\"blue\"";
		else if (aColor == Color.TEAL)
			m_String += "\"teal\"";
		else if (aColor == Color.AQUA)
			m_String += "\"aqua\"";
		else {
			
			// E.g. red 10, green 20, blue 30 gives "rgb(10,20,30)" with the quotes included.
			m_String += "\"rgb(" + Integer.toString(aColor.getRed()) + ",";
			m_String += Integer.toString(aColor.getGreen()) + ",";
			m_String += Integer.toString(aColor.getBlue()) + ")\"";
		}

		return m_String;
	}
	
	/**
	 * Dash patterns as SVG dasharray text; any style not listed returns an empty string.
	 */
	private String penStyle(ChartPen aPen) {
		
		m_String = "";

		if (aPen.getStyle() == DashStyle.DOT)
			m_String = "2, 2";
		else if (aPen.getStyle() == DashStyle.DASH)
			m_String = "4, 2";
		else if (aPen.getStyle() == DashStyle.DASHDOT)
			m_String = "4, 2, 2, 2";
		else if (aPen.getStyle() == DashStyle.DASHDOTDOT)
			m_String = "4, 2, 2, 2, 2, 2";

		return m_String;
	}
	
	private String pointToStr(int aX, int aY) {
		
		m_String = Integer.toString(aX) + "," + Integer.toString(aY);
		return m_String;
	}
	
	/**
	 * Size of the root element, taken from the chart bounds in pixels.
	 */
	private String theBounds() {
		
		m_String = "width=\"" + Integer.toString(chart.getChartBounds().width) + "px\" ";
		m_String += "height=\"" + Integer.toString(chart.getChartBounds().height) + "px\"";
		return m_String;
	}
	
	/**
	 * Transparency is a percentage written as the remaining opacity fraction, e.g. 30 gives "0.7". Zero omits
	 * fill-opacity. The comma replace guards against a decimal comma in the float text.
	 */
	private String SVGBrushPen(boolean doPen) {

		if (getBrush().getVisible()) {
			
			m_String = " fill=" + SVGColor(getBrush().getColor());
			float nTransp = (float) 0.01 * getBrush().getTransparency();
			
			if (nTransp > 0) {
				
				String f = Float.toString(1 - nTransp);
				f = f.replace(',', '.');
				m_String += " fill-opacity=\"" + f + "\"";
				
				}

		} else
			m_String = " fill=\"none\"";

		if (doPen)
			m_String += SVGPen();

		return m_String;
	}
	
	/**
	 * Writes an unclosed polygon start tag carrying fill and stroke; the caller must follow with
	 * the points and addEnd.
	 */
	private void prepareShape() {
		
		addToStream("<polygon" + SVGBrushPen(true));
	}

	/**
	 * Attributes only; the caller adds the element name and closes it.
	 */
	private String SVGRect(Rectangle aRect) {

		int nWidth = aRect.width;
		int nHeight = aRect.height;

		m_String = "x=\"" + Integer.toString(aRect.getLeft()) + "\" ";
		m_String += "y=\"" + Integer.toString(aRect.getTop()) + "\" ";
		m_String += " width=\"" + Integer.toString(nWidth) + "\" ";
		m_String += "height=\"" + Integer.toString(nHeight) + "\"";

		return m_String;
	}

	/**
	 * Each point is followed by a space, so the list ends with one; an empty array gives
	 * points="".
	 */
	private String SVGPoints(Point[] aPoints) {
		
		m_String = "points=\"";
		
		for (int t = 0; t < aPoints.length; t++)
			m_String += pointToStr(aPoints[t].x, aPoints[t].y) + " ";
		
		m_String += "\"";
		return m_String;
}
	
	/**
	 * Returns SVG ellipse (no brush, no pen)
	 */
	private String SVGEllipse(int x1, int y1, int x2, int y2) {
		
		// Box corners become center and radii, e.g. (10,20)-(50,60) gives cx=30 cy=40 rx=20 ry=20;
		// integer division drops odd half pixels.
		int nCenterX = (x1 + x2) / 2;
		int nCenterY = (y1 + y2) / 2;
		int nWidth = (x2 - x1) / 2;
		int nHeight = (y2 - y1) / 2;
		
		m_String = "cx=\"" + Integer.toString(nCenterX) + "\" ";
		m_String += "cy=\"" + Integer.toString(nCenterY);
		m_String += "\" rx=\"" + Integer.toString(nWidth) + "\" ";
		m_String += "ry=\"" + Integer.toString(nHeight) + "\"";
		
		return m_String;
	}

	/**
	 * Escapes XML markup characters so the text cannot break the document.
	 */
	private String escapeText(String aText) {
		
		if (aText == null)
			return aText;
		// Ampersands are replaced first so the entities made by the later replacements are not
		// escaped again.
		return aText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private void doText (int x1, int y1, String aText, double Angle, Color c) {
		
		// Moves from the top of the text box down to an approximate baseline, e.g. size 8 adds 10.
		int y = y1 + Utils.round(1.25 * font.getSize());
		double theAngle = Angle;

		if (theAngle != 0.0) {
			
			// Negated because SVG rotate turns clockwise on a y-down canvas, so 45 becomes
			// rotate(-45); the text then sits at 0,0 inside the translated group.
			theAngle *= -1;
			int wAngle = Utils.round(theAngle);
			m_String = "<g transform=\"translate(" + 
					Integer.toString(x1) + 
					"," + Integer.toString(y) + ") ";  
			m_String += "rotate(" + Integer.toString(wAngle) + ")\">";
			addToStream(m_String);
			m_String = "<text x=\"0\" y=\"0\" ";
		
		} else
			m_String =  "<text x=\"" + Integer.toString(x1) + "\" y=\"" + Integer.toString(y) + "\" ";
		
		m_String += fontProperties (font);
		
		if (getTextAlign() == StringAlignment.CENTER)
			m_String += " text-anchor=\"middle\"";
		else if (getTextAlign() == StringAlignment.FAR)
			m_String += " text-anchor=\"end\"";
		else
			m_String += " text-anchor=\"start\"";

		m_String += " fill=" + SVGColor(c) + ">";
		addToStream(m_String);
		addToStream(escapeText(aText));
		addToStream("</text>");
		// Closes the rotation group opened above, so the open and close tags always pair.
		if (theAngle != 0.0)
			addToStream("</g>");
		
	}
	
	/**
	 * Nothing is written when the brush is hidden and no visible pen is asked for.
	 */
	private void internalRect(ChartBrush abrush, Rectangle arect, boolean doPen, boolean isRound) {

		if (abrush.getVisible() || (doPen && getPen().getVisible())) {

			m_String = "<rect " + SVGRect(arect) + SVGBrushPen(doPen);

			if (isRound)
				m_String += " rx=\"5\"";

			addEnd(m_String);
		}
	}

	public Graphics3DSVG(OutputStream aDevice, IBaseChart achart) {
		
		super(aDevice, achart);
		// The declaration is written at once, before initWindow adds the doctype and root.
		addToStream("<?xml version=\"1.0\" standalone=\"no\"?>");
		docType = "<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 20000303 Stylable//EN\" \"http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd\">";
		antiAliasing = true;
	}

	@Override
	public void initWindow(Aspect aspect, Rectangle r, int panelIndex) {

		super.initWindow(aspect, r, panelIndex);
		// The doctype follows the XML declaration from the constructor and must come before the
		// root tag.
		addToStream(docType);
		m_String = "<svg " + theBounds();

		if (antiAliasing)
			m_String += " style=\"text-antialiasing:true\"";

		addToStream(m_String + ">");
	}
	
	@Override
	public void arc(int x1, int y1, int x2, int y2, double StartAngle, double SweepAngle) {
		
		if (getPen().getVisible()) {

			// Degree angles become end points on the ellipse, then go to the point-based overload.
			// y is subtracted because screen y grows downward.
			int nCenterX = (x2 + x1) / 2;
			int nCenterY = (y2 + y1) / 2;
			int nWidth = (x2 - x1) / 2;
			int nHeight = (y2 - y1) / 2;

			// 3.14 approximates pi here; both angles are converted from degrees to radians.
			double d1 = (3.14f * StartAngle / 180.0);
			double d2 = d1 + (3.14f * SweepAngle / 180.0);

			arc(x1, y1, x2, y2, nCenterX + Utils.round(nWidth * Math.cos(d1)), nCenterY
					- Utils.round(nHeight * Math.sin(d1)), nCenterX + Utils.round(nWidth * Math.cos(d2)),
					nCenterY - Utils.round(nHeight * Math.sin(d2)));
			
		}
	}

	@Override
	public void arc(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
		
		if (getPen().getVisible()) {
			
			int nCenterX = (x2 + x1) / 2;
			int nCenterY = (y2 + y1) / 2;
			int nWidth = (x2 - x1) / 2;
			int nHeight = (y2 - y1) / 2;
			// The points overload strokes the elliptic arc in the box counterclockwise from
			// (x3,y3) to (x4,y4) with the current pen.
			double d1 = Math.atan2((double) (nCenterY - y3) * nWidth, (double) (x3 - nCenterX) * nHeight);
			double d2 = Math.atan2((double) (nCenterY - y4) * nWidth, (double) (x4 - nCenterX) * nHeight);
			// Sweep is brought into (0, 2π] so equal start and end points give a full turn.
			double nSweep = d2 - d1;
			if (nSweep <= 0)
				nSweep += 2 * Math.PI;
			// The path starts at (x3,y3) with radii nWidth and nHeight and x-rotation 0.
			String s = "<path d=\"M" + pointToStr(x3, y3) + " A" + pointToStr(nWidth, nHeight) + " 0 ";
			// The large-arc flag is 1 only past half a turn. E.g. box 0,0-100,100 from (100,50) to
			// (50,0): d1=0, d2=π/2, sweep π/2, so the flag is 0.
			s += (nSweep > Math.PI ? "1" : "0") + ",0 " + pointToStr(x4, y4) + "\" fill=\"none\"" + SVGPen();
			addEnd(s);
		}
	}
	
	@Override
	public void ellipse(int x1, int y1, int x2, int y2) {
		
		// Drawn when either fill or outline shows; SVGBrushPen writes "none" for the hidden one.
		if (getBrush().getVisible() || getPen().getVisible()) {

			m_String = "<ellipse " + SVGEllipse(x1, y1, x2, y2);
			addEnd(m_String + SVGBrushPen(true));
		}
	}
	
	@Override
	protected void drawString(int left, int top, String s, ChartBrush brush) {
		
		// Plain strings use the brush color, with no rotation and no shadow.
		doText(left, top, s, 0.0, brush.getColor());
	}

	@Override
	public void pie(int x1, int y1, int x2, int y2, double StartAngle, double EndAngle) {

		if (getBrush().getVisible() || getPen().getVisible()) {
		
			int nCenterX = (x2 + x1) / 2;
			int nCenterY = (y2 + y1) / 2;
			int nWidth = (x2 - x1) / 2;
			int nHeight = (y2 - y1) / 2;
			
			double d1 = (Math.PI * StartAngle / 180);
			double d2 = (Math.PI * EndAngle / 180);
			
			// Start and end points on the ellipse, using the same y-down flip as arc.
			int nStartX = Utils.round (nWidth * Math.cos (d1)) + nCenterX;
			int nStartY = nCenterY - Utils.round (nHeight * Math.sin (d1));
			int nEndX = Utils.round (nWidth * Math.cos (d2)) + nCenterX;
			int nEndY = nCenterY - Utils.round (nHeight * Math.sin (d2));

			// prepareShape leaves the tag open for the points attribute closed below.
			prepareShape();
		
			m_String = " points=\"" + pointToStr( nCenterX, nCenterY) + " ";
			m_String += pointToStr (x1, y1) + " " + pointToStr (x2, y2) + " ";
			m_String += pointToStr (nStartX, nStartY) + " " + pointToStr (nEndX, nEndY) + "\"";
			addEnd(m_String);
		}
	}
	
	@Override
	public void clipRectangle(Rectangle aRect) {
		
		// The clip shape is written inside the clipPath definition; the group stays open until
		// unClip.
		SVGClip();
		addEnd("<rect " + SVGRect(aRect));
		SVGEndClip();
	}
	
	@Override
	public void clipPolygon(Point[] aPoints) {
		
		SVGClip();
		addEnd("<polygon " + SVGPoints(aPoints));
		SVGEndClip();
	}

	public void unClip() {
		
		// Extra calls with no clip open are ignored, so the group tags never go below zero.
		if (iClipStack > 0) {
			iClipStack--;
			addToStream("</g>");
		}
	}
	
	@Override
	public void clipEllipse(Rectangle aRect) {
		
		SVGClip();
		// Right and bottom are passed as the second corner, so SVGEllipse gets the box's center
		// and half sizes.
		addEnd("<ellipse " + SVGEllipse (aRect.x, aRect.y, aRect.getRight(), aRect.getBottom()));
		SVGEndClip();
	}

	/**
	 * Draws text rotated by the given angle at (x1, y1), preceded by its
	 * shadow when the font has one.
	 * 
	 * @param x1
	 *            : X position of the text
	 * @param y1
	 *            : Y position of the text
	 * @param aText
	 *            : the text
	 * @param Angle
	 *            : Angle in XY plane.
	 **/
	@Override
	public void rotateLabel(int x1, int y1, String aText, double Angle) {
	
		ChartFont ft = getFont();
		
		// The shadow is written first, so the main text, written later, paints over it.
		if (ft.shouldDrawShadow())
	
			doText(x1 + ft.getShadow().getWidth(), 
					y1 + ft.getShadow().getHeight(), 
					aText, Angle, 
					ft.getShadow().getColor());
	
		doText(x1, y1, aText, Angle, ft.getColor());
	}

	public void eraseBackground(int left, int top, int right, int bottom) {
	
	}

	public void gradientFill(int x1, int y1, int x2, int y2, Color start,
			Color end, GradientDirection di) {
		
	}

	@Override
	public void pixel(int x, int y, int z, Color c) {
	
	}

	@Override
	public boolean fillPieSegment(int leftRect, int topRect, int rightRect, int bottomRect,
			int brushLeft, int angle1, int angle2) {
		
		return false;
	}

	@Override
	public void polyLine(Point[] points) {
		
		if (getBrush().getVisible() || getPen().getVisible()) {
		
			// Opens the element with the stroke only; the points and closing go on the next stream
			// line.
			addToStream("<polyline fill=\"none\" " + SVGPen());
			addEnd(SVGPoints(points));
		}
	}

	@Override
	public void polygon(PointDouble[] points3DDouble) {
		
	}

	@Override
	public void polygon(ChartBrush brush, Point[] points) {

	}
	
	@Override
	public void polygon(Point[] points) {
		
		if (getBrush().getVisible() || getPen().getVisible()) {
		
			// Filled and outlined polygon, closed by addEnd after its points.
			prepareShape();
			addEnd(SVGPoints(points));
		}
	}

	@Override
	public void draw(Rectangle bounds, Image graphic, boolean highlight) {
		
	}

	public void draw(int x, int y, Image graphic) {
		
	}

	public void drawBeziers(Point[] points) {
		
	}

	@Override
	public void horizontalLine(int x1, int x2, int y) {
		
		// Goes through moveTo and lineTo, so the current position ends at (x2, y).
		moveTo(x1, y);
		lineTo(x2, y);
	}

	@Override
	protected void line(ChartPen pen, Point p0, Point p1) {
		
		moveTo(p0);
		lineTo(p1);
	}
	
	@Override
	public void moveTo(int _fx, int _fy) {
		
		fx = _fx;
		fy = _fy;
	}
	
	@Override
	public void lineTo(int _fx, int _fy) {
		
		// Starts at the stored position from the last moveTo or lineTo.
		m_String = "<line x1=\"" + Integer.toString(fx) + "\" y1=\"" + Integer.toString(fy) + "\" ";
		m_String += "x2=\"" + Integer.toString(_fx) + "\" y2=\"" + Integer.toString(_fy) + "\" fill=\"none\" " + SVGPen();
		addEnd(m_String);
		// Moving the position lets lineTo calls chain into a connected path.
		fx = _fx;
		fy = _fy;
	}
	
	public void line(int x1, int y1, int x2, int y2) {
		
		moveTo(x1, y1);
		lineTo(x2, y2);
	}

	public void prepareDrawImage() {
	
	}

	@Override
	public void rectangle(ChartBrush brush, Rectangle r) {
	}

	private void drawBrushImage(Rectangle r) {
	}

	@Override
	public void rectangle(Rectangle r) {
		
		internalRect(getBrush(), r, true, false);
	}

	@Override
	public void showImage() {
		
		// Closes the root opened in initWindow; it should be the last write.
		addToStream("</svg>");
	}
	
	@Override
	public void roundRectangle(Rectangle r, int dx, int dy) {
		
		// The corner radius is a fixed 5 whatever dx and dy are.
		internalRect(getBrush(), r, true, true);
	}

	@Override
	public void verticalLine(int x, int y1, int y2) {
		
		// Drawn from y2 to y1, so the current position ends at (x, y1).
		moveTo(x, y2);
		lineTo(x, y1);
	}

	public void measureString(final Dimension size, final ChartFont font, final String text) {
		
		// Measuring is handed to the chart's own Graphics3D through the base class.
		super.measureString(size, font, text);
	}

	@Override
	public void donut(int x0, int y0, int x1, int y1, double angle1, double angle2, int innerPercent) {
	}

	@Override
	public void cone(boolean trans, int radiusTransp, int heightInitTransp, int widthTransp, int heightTransp,
			int widthExitTransp, int heightExitTransp, boolean invert, int paletteStep) {
	}

	@Override
	public void setPixel(int x, int y, int z, Color color) {
	}
	
	@Override
	public void sphere(int x0, int y0, int x1, int y1, boolean raysQuality) {
	}

	@Override
	public void sphere(int x0, int y0, int x1, int y1) {
	}

	@Override
	public void ellipse(int x1, int y1, int x2, int y2, boolean raysQuality) {
	}

	@Override
	protected void transparentEllipse(int left0, int left1, int top0, int top1) {
	}	
}
