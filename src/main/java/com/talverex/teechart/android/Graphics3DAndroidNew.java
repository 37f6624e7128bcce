/*
 * Turns the chart's drawing requests into Android Canvas calls, taking fill paints from the brush
 * and outline paints from the pen, and filling before stroking where both apply. setGraphics must
 * hand in the Canvas before any drawing method runs, since almost every method uses it directly.
 * currentX and currentY carry the pen position between moveTo, lineTo and the line methods.
 * textBounds and textSize are shared scratch values that each text method overwrites. The two
 * drawRoundRec overloads draw a box holding two names and the difference between two parsed
 * numbers.
 */
package com.talverex.teechart.android;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.talverex.teechart.Dimension;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.PointDouble;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.ChartBrush;
import com.talverex.teechart.drawing.ChartFont;
import com.talverex.teechart.drawing.ChartPen;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Image;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.StringAlignment;

public class Graphics3DAndroidNew extends Graphics3DAndroid {

	/**
	 * Pen position. line, lineTo, horizontalLine and verticalLine move it to their end point, and
	 * lineTo starts drawing from it.
	 */
	protected int currentY;
	protected int currentX;
	private Canvas canvas;
    /**
     * Reused by polygon(Point[]) rather than allocated on each call, so it is reset before every
     * use.
     */
    private final transient Path polyPath = new Path();
    /**
     * Scratch size written by drawString, drawText and both drawRoundRec overloads; only the
     * latest measurement is valid.
     */
    private final Dimension textSize = new Dimension(0, 0);

    private final Rect textBounds = new Rect();
    /**
     * Save depth returned by the save in rotateTransform, which resetTransform restores to.
     */
    int restoreCount = 0;

    public Graphics3DAndroidNew(IBaseChart chart) {
        super(chart);
    }
	
	/**
	 * Fills only and draws no pen outline. At least one point is needed, because p[0] is read
	 * before the loop.
	 */
	@Override
	public void polygon(ChartBrush brush,Point[] p) {
		final Path path=new Path();
		path.moveTo(p[0].x, p[0].y);
		
		for (int t=1; t<p.length; t++) 
			path.lineTo(p[t].x, p[t].y);
			
		canvas.drawPath(path, brush.getPaint(p));
	}

	@Override
	public void draw(int x, int y, Image image) {
        if (image.bitmap != null)
            canvas.drawBitmap(image.bitmap, x, y, null);
	}

	/**
	 * Draws nothing and reports false.
	 */
	@Override
	public boolean fillPieSegment(int x, int y, int width, int height,
			int centerWidth, int centerHeight, int startAngle) {

		return false;
	}

	@Override
	public void showImage() {
	}

	@Override
	public void resetState() {
	}

	@Override
	public Object getGraphics() {

		return canvas;
	}

	@Override
	public void rotateTransform(Point p, double angle) {
		// Only the matrix is saved, so resetTransform undoes the rotation. Every call overwrites
		// restoreCount.
		restoreCount=canvas.save(Canvas.MATRIX_SAVE_FLAG);
	    // Canvas rotates clockwise for positive degrees in its y-down space, so 360-angle turns
	    // the other way. For example, an angle of 90 becomes 270 clockwise, which is 90
	    // counter-clockwise on screen.
	    canvas.rotate((float)(360-angle), (float)p.x, (float)p.y);
	}

	@Override
	public void resetTransform() {
		// Also discards any save made after rotateTransform's save.
		canvas.restoreToCount(restoreCount);
	}

	@Override
	public void moveTo(int x1, int y1) {
		
		currentX=x1;
		currentY=y1;
		
	}

	@Override
	public void arc(int x, int y, int right, int bottom, double startAngle,
			double sweepAngle) {

		// RectF takes edges, so right and bottom are coordinates, not sizes. With useCenter false
		// only the curve is stroked, using the pen paint.
		canvas.drawArc(new RectF(x, y, right, bottom), (float)startAngle, (float)sweepAngle, false, pen.getPaint());
		
	}

	@Override
	public void arc(int x, int y, int width, int height, int centerWidth,
			int centerHeight, int i, int j) {

	}

	@Override
	protected void transparentEllipse(int x, int y, int width, int height) {
		
	}

	@Override
	public void fillRectangle(ChartBrush brush,int x, int y, int width, int height) {

		// Rect needs edges, so width and height are added to the origin. For x=10 and width=30,
		// the right edge is 40.
		canvas.drawRect(new Rect(x, y, x+width, y+height), brush.getPaint(new Rectangle(x, y, width, height)));
	}

	@Override
	public void ellipseEnh(int x, int y, int width, int height) {
		
	}

	@Override
	protected void sphereEnh(int x, int y, int width, int height) {
		
	}

	@Override
	public void ellipse(int x, int y, int right, int bottom) {
		// The brush rectangle below converts the edges back to extents.
		final RectF oval=new RectF(x, y, right, bottom);
		
		// Fill first so the outline drawn next stays on top.
		if (brush.getVisible())
			canvas.drawOval(oval, brush.getPaint(new Rectangle(x, y, right-x, bottom-y)));
		
		if (pen.getVisible())
			canvas.drawOval(oval, pen.getPaint());
		
	}

	@Override
	public void eraseBackground(int left, int top, int right, int bottom) {

		// drawPaint covers the whole current clip. The rectangle only sizes the brush paint.
		canvas.drawPaint(brush.getPaint(new Rectangle(left, top, right - left, bottom - top)));
	}

	@Override
	public void rectangle(Rectangle rect) {
		
		final Rect cRect=new Rect(rect.x, rect.y, rect.getRight(), rect.getBottom());
		
		if (brush.getVisible()) {
			Image bm = brush.getImage();
			// A brush image is stretched into the rectangle in place of the brush fill. The pen
			// outline is still drawn afterwards.
			if (bm != null) {
                canvas.drawBitmap(bm.bitmap, null, cRect, null);
            }
			else canvas.drawRect(cRect, brush.getPaint(rect));
		}
		
		if (pen.getVisible())
			canvas.drawRect(cRect, pen.getPaint());
	}
	
	private final static Rect toRect(final Rectangle rect)
	{
		return new Rect(rect.x, rect.y, rect.getRight(), rect.getBottom());
	}

	@Override
	public void roundRectangle(Rectangle rect, int xRound, int yRound) {
		
		final RectF oval=toRectF(rect);
		
		if (brush.getVisible())
			canvas.drawRoundRect(oval,xRound,yRound,brush.getPaint(rect));
		
		if (pen.getVisible())
			canvas.drawRoundRect(oval,xRound,yRound,pen.getPaint());
	}
	
	private final static RectF toRectF(final Rectangle rect)
	{
		return new RectF(rect.x, rect.y, rect.getRight(), rect.getBottom());
	}

	@Override
	public void draw(Rectangle rectangle, Image image, boolean roundPoints) {
		
		final Rect cRect=new Rect(rectangle.x, rectangle.y, rectangle.getRight(), rectangle.getBottom());
		
        canvas.drawBitmap(image.bitmap, null, cRect, null);
	}

	@Override
	public void pie(int left, int top, int right, int bottom, double startAngle, double endAngle) {
		final RectF oval=new RectF(left, top, right,bottom);
	
		// Canvas takes a sweep, so it is endAngle minus startAngle. For start 30 and end 120, Canvas
		// draws 90 degrees from 30.
		final float sweep=(float)(endAngle-startAngle);
				
		// useCenter true closes the arc to the centre, so the fill and the outline form a wedge.
		if (brush.getVisible())
			canvas.drawArc(oval, (float)startAngle, sweep, true, brush.getPaint(new Rectangle(left, top, right - left, bottom - top)));
		
		if (pen.getVisible())
			canvas.drawArc(oval, (float)startAngle, sweep, true, pen.getPaint());
	}

	@Override
	public void polygon(Point[] p) {
		// Clears the previous call's points before building the new outline.
		polyPath.reset();
		polyPath.moveTo(p[0].x, p[0].y);
		
		for (int t=1; t<p.length; t++) 
			polyPath.lineTo(p[t].x, p[t].y);
		
		if (brush.getVisible())
			canvas.drawPath(polyPath,brush.getPaint(p));
				
		if (pen.getVisible())
			canvas.drawPath(polyPath, pen.getPaint());
	}

	@Override
	public void polygon(PointDouble[] p) {
		final Path path=new Path();
		// Double coordinates are narrowed to float for Path.
		path.moveTo((float)p[0].x, (float)p[0].y);
		
		for (int t=1; t<p.length; t++) 
			path.lineTo((float)p[t].x, (float)p[t].y);
		
		if (brush.getVisible())
			canvas.drawPath(path,brush.getPaint(p));
				
		if (pen.getVisible())
			canvas.drawPath(path, pen.getPaint());
	}

	@Override
	protected void drawString(int x, int y, String text, ChartBrush shadowBrush) {

		// Font zoom is treated as a percentage. A zoom of 150 passes 1.5.
		final Paint p=font.getPaint((float)(chart.getAspect().getFontZoom()*0.01));
		
		p.getTextBounds(text, 0, text.length(), textBounds);

		// Width comes from the measured bounds plus 2. Height comes from getFontHeight rather than
		// the bounds.
		textSize.width = textBounds.width() + 2;
		textSize.height = getFontHeight();

		final StringAlignment textAlign=getTextAlign();

        // CENTER moves left by half the width and FAR by the whole width. For text 40 px wide,
        // textSize.width is 42, so CENTER at x=100 starts at 79.
        int localX = x;
		
		/** Text Horizontal alignment **/
		
		if (textAlign==StringAlignment.CENTER)
            localX -= (textSize.width / 2);
		else
            if (textAlign==StringAlignment.FAR)
                localX -= textSize.width;

		// drawText places the baseline at the given y, so adding the font height makes y act
		// roughly as the top of the text.
		canvas.drawText(text, localX, textSize.height + y - 2, p);
	}

	@Override
	public void measureString(Dimension size, ChartFont textFont, String text) {
		final Paint paint=textFont.getPaint((float)(chart.getAspect().getFontZoom()*0.01));
		
		paint.getTextBounds(text, 0, text.length(), textBounds);
		
		size.width = textBounds.width() + 2;
		// Unlike drawString, the height here is the measured bounds plus 2, not the font height.
		size.height = textBounds.height() + 2;
	}

	@Override
	public void clipRectangle(Rectangle rectangle) {
		// clipRect intersects with the existing clip, so repeated calls only narrow it. save and
		// restore undo it.
		canvas.clipRect(toRect(rectangle));
	}

	@Override
	public void clipEllipse(Rectangle rectangle) {
		final Path path=new Path();
		// The oval fills the rectangle's edges, and the clip becomes that ellipse intersected with
		// the current clip.
		path.addOval(toRectF(rectangle), Path.Direction.CCW);
		canvas.clipPath(path);
	}

	@Override
	public void clipPolygon(Point[] p) {
		Path path=new Path();
		path.moveTo(p[0].x, p[0].y);
		
		for (int t=1; t<p.length; t++) 
			path.lineTo(p[t].x, p[t].y);
		
		// The path is closed implicitly for clipping.
		canvas.clipPath(path);
	}

	@Override
	public void horizontalLine(int x0, int x1, int y) {

		canvas.drawLine(x0, y, x1, y, pen.getPaint());
		
		currentX=x1;
		currentY=y;
	}

	@Override
	public void pixel(int x, int y, int depth, Color color) {
		// depth and color are not used. The point takes the brush paint as it is.
		canvas.drawPoint(x, y, brush.getPaint());
	}

	@Override
	public void polyLine(Point[] p) {
		final Path path=new Path();
		path.moveTo(p[0].x, p[0].y);
		
		for (int t=1; t<p.length; t++) 
			path.lineTo(p[t].x, p[t].y);
				
		canvas.drawPath(path, pen.getPaint());
	}

	@Override
	public void rotateLabel(int x, int y, String text, double angle) {

		// Translate first, then rotate, so text drawn at the origin lands at (x,y), turned
		// counter-clockwise by a positive angle. restore undoes both.
		canvas.save();
		canvas.translate(x, y);
		canvas.rotate(-(float)angle);

		textOut(0, 0, text);

		canvas.restore();
		
	}

	@Override
	public void save() {
		// Saves clip state only. It pairs with restore below.
		canvas.save(Canvas.CLIP_SAVE_FLAG);
	}

	@Override
	public void restore() {
		canvas.restore();		
	}

	@Override
	public void unClip() {
		clipRectangle(0,0, bounds.width, bounds.height);
	}

	@Override
	public void verticalLine(int x, int y0, int y1) {
		canvas.drawLine(x, y0, x, y1, pen.getPaint());

		currentX = x;
		currentY = y1;
	}

	@Override
	public void line(int x0, int y0, int x1, int y1) {
		canvas.drawLine(x0, y0, x1, y1, pen.getPaint());

		currentX = x1;
		currentY = y1;
	}

	@Override
	public void lineTo(int x, int y) {
		// Starts at the current pen position, whether moveTo set it or the last line did.
		canvas.drawLine(currentX, currentY, x, y, pen.getPaint());

		currentX = x;
		currentY = y;
	}

	@Override
	public void prepareDrawImage() {
		
	}

	@Override
	public void rectangle(ChartBrush brush, Rectangle rect) {
		canvas.drawRect(toRect(rect), brush.getPaint(rect));
	}

	@Override
	protected void line(ChartPen pen, Point from, Point to) {
		canvas.drawLine(from.x, from.y, to.x, to.y, pen.getPaint());
	}

	@Override
	public void setGraphics(Object g) {
		canvas=(Canvas)g;
	}

	@Override
	public void setPixel(int x, int y, int z, Color color) {

		// The color is written into the brush's paint before the point is drawn. z is not used.
		final Paint paint=brush.getPaint();
		paint.setColor(color.getRGB());
		
		canvas.drawPoint(x, y, paint);
	}

	@Override
	public void drawBlur(Rectangle rect, int radius, boolean ellipse) {
		// The blur mask goes on the brush paint and is removed after drawing, so later draws with
		// this paint object are sharp.
		final Paint paint=getBrush().getPaint();
		
		// A radius of zero or less is replaced by 1.
		paint.setMaskFilter(new BlurMaskFilter((radius <= 0) ? 1 : radius, BlurMaskFilter.Blur.NORMAL));
		
		if (ellipse)
			canvas.drawOval(toRectF(rect), paint);
		else
			canvas.drawRect(toRect(rect), paint);

		paint.setMaskFilter(null);
	}

	@Override
	public void drawBlur(PointDouble[] points, int size) {

		final Paint paint=getBrush().getPaint();

		paint.setMaskFilter(new BlurMaskFilter((size <= 0) ? 1 : size, BlurMaskFilter.Blur.NORMAL));

		// Draws through polygon, which fills when the brush is visible and outlines when the pen
		// is visible.
		polygon(points);

		paint.setMaskFilter(null);
	}

	/**
	 * Uses its own 15-size anti-aliased paint in the given color instead of the chart font.
	 * Alignment works as in drawString.
	 */
	public void drawText(int X, int y,String s,Color color){

		Paint p = new Paint();
		p.setTextSize(15);//字体大小
        p.setAntiAlias(true);
        p.setColor(color.getRGB());
        
        p.getTextBounds(s, 0, s.length(), textBounds);

		textSize.width = textBounds.width() + 2;
		textSize.height = getFontHeight();
		
		
		final StringAlignment textAlign=getTextAlign();

        int localX = X;
		
		/** Text Horizontal alignment **/
		
		if (textAlign==StringAlignment.CENTER)
            localX -= (textSize.width / 2);
		else
            if (textAlign==StringAlignment.FAR)
                localX -= textSize.width;
		
		// Shift the text left when it would run past the chart's right edge
		int rx = localX + textSize.width;
        // Text that would pass the chart rectangle's right edge moves left by one more text width.
        // For localX 380, width 42 and right edge 400, rx is 422, so localX becomes 338.
        if (rx > chart.getChartRect().getRight())
        	localX=localX-textSize.width;
        
		canvas.drawText(s, localX, textSize.height + y - 2, p);
	}


	/**
	 * Draws a rounded box at the chart's top, its horizontal placement clamped against the chart
	 * rectangle's left and right. Inside go names[0], names[1] and values[1] minus values[0].
	 * names and values each need two entries, and both values must parse as doubles or parseDouble
	 * throws.
	 */
	public void drawRoundRec(int x2, int x3, String[] names, int rectRowMaxHeight, String[] values) {
		Rectangle rectangle = new Rectangle();
		
		int span = x3-x2;
		int value = span/2;
		// Each branch sets the box's left and top, passing the right edge as the third argument
		// and 100 as the fourth.
		if((value - rectRowMaxHeight/2)<chart.getChartRect().getLeft()) {
			rectangle = new Rectangle(chart.getChartRect().getLeft(),chart.getChartRect().getTop(),chart.getChartRect().getLeft()+rectRowMaxHeight,100);
		}else if((value+rectRowMaxHeight/2)>chart.getChartRect().getRight()) {
			rectangle = new Rectangle(chart.getChartRect().getRight()-rectRowMaxHeight,chart.getChartRect().getTop(),chart.getChartRect().getRight(),100);
		}else{
			rectangle = new Rectangle(value-rectRowMaxHeight/2,chart.getChartRect().getTop(),value+rectRowMaxHeight/2,100);
		}
		
		final RectF oval=toRectF(rectangle);
		canvas.drawRoundRect(oval,8,8,brush.getPaint(rectangle));
		
		
		/** set Name **/
		
		String text1 = names[0];
		Paint text1_Paint = new Paint();
		text1_Paint.setTextSize(15);//字体大小
		text1_Paint.setAntiAlias(true);
        text1_Paint.setColor(-1);
        text1_Paint.getTextBounds(text1, 0, text1.length(), textBounds);
        textSize.width = textBounds.width() + 2;
		textSize.height = getFontHeight();
        // names[0] is offset 10 from the box's left and top.
        canvas.drawText(text1,oval.left+10, oval.top+10, text1_Paint);
       
        
        /** set Name2**/
        
		String text2 = names[1];
		Paint text2_Paint = new Paint();
		text2_Paint.setTextSize(15);//字体大小
		text2_Paint.setAntiAlias(true);
		text2_Paint.setColor(-1);
		text2_Paint.getTextBounds(text2, 0, text2.length(), textBounds);
        textSize.width = textBounds.width() + 2;
		textSize.height = getFontHeight();
		// names[1] ends 10 short of the right edge, using the width just measured.
		canvas.drawText(text2,oval.right-textSize.width-10, oval.top+10, text2_Paint);
		
		
		
		/** set Value **/

       
        Double second = Double.parseDouble(values[1]);
        Double first = Double.parseDouble(values[0]);
        
		Paint differencePaint = new Paint();
		differencePaint.setTextSize(15);//字体大小
		differencePaint.setAntiAlias(true);
		// The sign of the difference picks between the two fixed colors. A difference of zero
		// takes the second.
		if(second-first<0) {
			differencePaint.setColor(0xffff0000);
		}else {
			differencePaint.setColor(0xff00ff00);
		}
        differencePaint.getTextBounds(text2, 0, text2.length(), textBounds);
        textSize.width = textBounds.width() + 2;
		textSize.height = getFontHeight();
		// The difference is printed by string concatenation. For values "1.0" and "3.5" it prints
		// "2.5", centred on value using the width from the bounds measured just before.
		canvas.drawText((second-first)+"",value-textSize.width/2, oval.bottom-10, differencePaint);
	}
	

	
	public void drawRoundRec(int x2, int x3, String[] names, String[] values) {
		
		final RectF oval = new RectF();
		
		
		Paint text_Paint = new Paint();
		text_Paint.setTextSize(15);//字体大小
		text_Paint.setAntiAlias(false);
		text_Paint.setColor(-1);
		// The box width is set by measuring a fixed string at size 15, plus 2, not by the names
		// shown.
		text_Paint.getTextBounds("哈哈啊哈哈哈哈哈哈哈啊哈哈哈哈哈哈啊哈", 0, "哈哈啊哈哈哈哈哈哈哈啊哈哈哈哈哈哈啊哈".length(), textBounds);
		textSize.width = textBounds.width() + 2;
		int width = textSize.width;
		int span = x3-x2;
		// Midpoint of x2 and x3. For x2=100 and x3=200, value is 150.
		int value = x2 + span/2;
		
		
		/** oval**/
		
		if((value - width/2)<chart.getChartRect().getLeft())
			oval.set(chart.getChartRect().getLeft(), chart.getChartRect().getTop()+10, chart.getChartRect().getLeft()+width, 100);
		else if((value + width/2) >chart.getChartRect().getRight())
			oval.set(chart.getChartRect().getRight()-width, chart.getChartRect().getTop()+10,chart.getChartRect().getRight(), 100);
		else
			oval.set(value-width/2, chart.getChartRect().getTop()+10, value+width/2,100);
		// One paint is reused. It fills the box first, then is switched to a 2-wide stroke in
		// another color for the border.
		Paint p=new Paint();
		p.setColor(-7829368);
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(false);
        canvas.drawRoundRect(oval, 8.0f, 8.0f, p);
		p.setColor(-1);
		p.setStrokeWidth(2);
		p.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(oval, 8.0f, 8.0f, p);
        
        
        /** set Name **/
        
		String text1 = names[0];
		Paint text1_Paint = new Paint();
        text1_Paint.setAntiAlias(false);
		text1_Paint.setTextSize(15);//字体大小
		text1_Paint.setColor(-1);
        text1_Paint.getTextBounds(text1, 0, text1.length(), textBounds);
        textSize.width = textBounds.width() + 2;
		textSize.height = getFontHeight();
        // Names sit 15 in from the box's sides and 25 below its top, with names[1] right-aligned
        // using its measured width.
        canvas.drawText(text1,oval.left+15, oval.top+25, text1_Paint);
       
        
        /** set Name2**/

		String text2 = names[1];
		Paint text2_Paint = new Paint();
		text2_Paint.setTextSize(15);//字体大小
		text2_Paint.setAntiAlias(false);
		text2_Paint.setColor(-1);
		text2_Paint.getTextBounds(text2, 0, text2.length(), textBounds);
        textSize.width = textBounds.width() + 2;
		textSize.height = getFontHeight();
		canvas.drawText(text2,oval.right-textSize.width-15, oval.top+25, text2_Paint);
		
		
		
		/** set Value **/
		
        Double second = Double.parseDouble(values[1]);
        Double first = Double.parseDouble(values[0]);
        
		Paint differencePaint = new Paint();
		differencePaint.setTextSize(15);//字体大小
		if(second-first<0) {
			differencePaint.setColor(0xffff0000);
		}else {
			differencePaint.setColor(0xff00ff00);
		}
        differencePaint.getTextBounds(text2, 0, text2.length(), textBounds);
        textSize.width = textBounds.width() + 2;
		textSize.height = getFontHeight();
		// The difference is drawn 25 above the box bottom, centred on value.
		canvas.drawText((second-first)+"",value-textSize.width/2, oval.bottom-25, differencePaint);
		
	}

}
