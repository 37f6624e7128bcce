package com.talverex.teechart.tools;

import com.talverex.teechart.Cursor;
import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.MultiLine;
import com.talverex.teechart.PositionUnits;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.TextShapePosition;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.Point;
import com.talverex.teechart.drawing.StringAlignment;
import com.talverex.teechart.events.ChartDrawEvent;
import com.talverex.teechart.events.FrameworkMouseEvent;
import com.talverex.teechart.events.ToolMouseListener;
import com.talverex.teechart.languages.Language;
import com.talverex.teechart.misc.MathUtils;
import com.talverex.teechart.misc.StringFormat;
import com.talverex.teechart.misc.Utils;

/**
 * Shows a text at a chart in fixed screen coordinates.
 */
public class Annotation extends Tool
{
	/**
	 * @see AnnotationCallout.
	 */
	private AnnotationCallout callout;
		
	/** Position of the Annotation within the chart. */
	private AnnotationPosition position = 
		AnnotationPosition.LEFTTOP;

	/**
	 * Set to PIXELS by the constructor; any other value makes custom Left and Top read as
	 * percentages of the chart size.
	 */
	private PositionUnits positionUnits;
	
	/**
	 * @see StringAlignment.
	 */
	private StringAlignment textAlign = StringAlignment.NEAR;

	/**
	 * @see Cursor.
	 */
	private Cursor cursor = Cursor.DEFAULT;

	/** @hide */
	private TextShapePosition shape;
	
	/** @hide */
	private boolean customSize;
	
	/** @hide */
	private boolean cliptext = true;
	
	/**
	 * Creates a new <code>Annotation</code> instance.
	 * 
	 * @param aChart the chart.
	 */
	public Annotation(IBaseChart aChart)
	{
		super(aChart);		
		
		// The shape does not draw its own text; drawText paints the lines itself so it can apply
		// textAlign and the callout.
		getShape().setDrawText(false);
				
		shape.getShadow().setVisible(true);
		
		// getShape and getCallout create their objects lazily, so these calls also make sure both
		// exist before the fields are used directly.
		getCallout().setChart(chart);
		
		positionUnits = PositionUnits.PIXELS;
		
		shape.setCustomPosition(false);
	}
	
	/**
	 * Creates a new <code>Annotation</code> instance.
	 */
	public Annotation()
	{
		this((IBaseChart)null);
	}
	
	/**
	 * Creates a new <code>Annotation</code> instance.
	 * 
	 * @param aChart the chart.
	 * @param aText the text.
	 */
	public Annotation(IBaseChart aChart, String aText)
	{
		this(aChart);
		setText(aText);
	}
		
	/**
	 * Creates a new <code>Annotation</code> instance.
	 * 
	 * @param aText the text.
	 */
	public Annotation(String aText)
	{
		this(null, aText);
	}
	
	/**
	 * Adds a tool mouse listener.
	 * 
	 * @param listener the listener
	 */
	public void addToolMouseListener(ToolMouseListener listener){
		listenerList.add(ToolMouseListener.class, listener);
	}
	
	/**
	 * Removes a tool mouse listener.
	 * 
	 * @param listener the listener.
	 */
	public void removeToolMouseListener(ToolMouseListener listener){
		listenerList.remove(ToolMouseListener.class, listener);
	}
	
	/**
	 *  Annotation options to show a Callout.
	 */
	public AnnotationCallout getCallout()
	{
		if (callout == null) {
			// The callout is created without a chart; the constructor and setChart attach it
			// afterwards.
			callout = new AnnotationCallout(null);
		} 
		return callout;
	}

	/**
	 * The mouse cursor that appears when over the annotation text. 
	 * <br>
	 * Default value: Cursor.DEFAULT 
	 */
	public Cursor getCursor()
	{
		return cursor;
	}
	
	/**
	 * Sets the cursor.
	 * 
	 * @param value see Cursor.
	 */
	public void setCursor(Cursor value){
		cursor = value;
	}
	
	/**
	 * Assigns the chart.
	 * 
	 * @param value the IBaseChart.
	 */
	@Override
	public void setChart(IBaseChart value){
		super.setChart(value);
		
		getShape().setChart(chart);
		getCallout().setChart(chart);
	}
	
	/** 
	 * Defines the TextAlign alignment of the Text lines, if more than 1 line of text.
	 * Default value: StringAlignment.NEAR 
	 */
	public StringAlignment getTextAlign()
	{	
		return textAlign;
	}
	
	/**
	 * Changes textAlign property.
	 * 
	 * @param value see StringAlignment.
	 */
	public void setTextAlign(StringAlignment value){
		if (textAlign!=value){
			textAlign = value;
			invalidate();			
		}
	}
		
	/** 
	 * Horizontal position of the left edge of the annotation, in pixels, 
	 * to the top left corner of the chart panel. 
	 * <br>
	 * If <code>CustomPosition</code> is false the left position is ignored 
	 * and the annotation is located at the indicated Position property.
	 */
	public int getLeft(){
		return shape.getLeft();
	}
		
	/**
	 * Changes Left property.
	 * 
	 * @param value the Left value.
	 */
	public void setLeft(int value){
		shape.setLeft(value);
	}
	
	/** 
	 * Vertical position of the top edge of the annotation, in pixels, 
	 * to the top left corner of the chart panel. 
	 * <br>
	 * If <code>CustomPosition</code> is false the top position is ignored 
	 * and the annotation is located at the indicated Position property.
	 * 
	 */
	public int getTop(){
		return shape.getTop();
	}
	
	/** 
	 * Changes Top property.
	 * 
	 * @param value the Top value.
	 */
	public void setTop(int value){
		shape.setTop(value);
	}
	
	/**
	 * Position to use in the chart axis or bounds panel.
	 * <br>
	 * Default value: AnnotationPosition.LEFTTOP
	 */
	public AnnotationPosition getPosition()
	{	
		return position;
	}
	
	/** 
	 * Changes Position property.
	 * 
	 * @param value see AnnotationPosition.
	 */
	public void setPosition(AnnotationPosition value){
		if (this.position != value)
		{
			this.position = value;			
			// Choosing a preset position drops any custom Left and Top, which are then ignored
			// until custom positioning is turned on again.
			shape.setCustomPosition(false);
			invalidate();		
		}
	}
	
	/**
	 * The internal TextShapePosition.
	 */
	public TextShapePosition getShape()
	{
		if (shape == null) {
			shape = new TextShapePosition(chart);
		} 
		return shape;
	}
	
	/** @hide */
	protected String getInnerText(){
		return shape.getText();
	}
	
	/**
	 * Annotation text.
	 */
	public String getText()
	{	
		return getInnerText();
	}
	
	/**
	 * Changes text property.
	 * 
	 * @param value the Text value.
	 */
	public void setText(String value)
	{	
		getShape().setText(value);
	}

	/**
	 * @see Tool.
	 */
	@Override
	public String getDescription()
	{	
		return Language.getString("AnnotationTool");
	}

	/**
	 * @see Tool.
	 */
	@Override
	public String getSummary()
	{	
		return Language.getString("AnnotationSummary");
	}
	
	/**
	 * Height (pixels) of the Annotation box. 
	 */
	public int getHeight(){
		return shape.getHeight();
	}
	
	/**
	 * Changes Height property.
	 * 
	 * @param value the Height value.
	 */
	public void setHeight(int value){
		shape.setHeight(value);
	}
	
	/**
	 * Width (pixels) of the Annotation box. 
	 */
	public int getWidth(){
		return shape.getWidth();
	}
	
	/**
	 * Changes Width property.
	 * 
	 * @param value the Width value.
	 */
	public void setWidth(int value){
		shape.setWidth(value);
	}
	
	/** 
	 * Switches the behavior of Annotation Height and Width properties. 
	 */
	public boolean getCustomSize()
	{	
		return customSize;
	}
	
	/**
	 * Changes CustomSize property.
	 * 
	 * @param value the CustomSize value.
	 */
	public void setCustomSize(boolean value)
	{	
		customSize = value;
	}
	
	/**
	 * index is 1-based; line 1 is drawn at Y, and line n at Y plus (n-1) line heights.
	 */
	void drawString(Graphics3D g, int X, int Y, int index, int HeightText, String[] s){
		g.textOut(X, (index-1)*HeightText+ Y, s[index-1]);
	}
	
	protected MultiLine calcTempWidth(Graphics3D g, String text){
		return g.getChart().multiLineTextWidth(text);		
	}
	
	/** @hide */
	private Rectangle getTextBounds(Graphics3D g, int[] info) 
	{
		Rectangle rect;
		int XMLine, YMLine, ShaW, HH, HorizMargin, VertMargin;
		String aText;
		
		aText = getText();
		
		// Empty text is measured as a single space, so the box keeps one line of height instead of
		// collapsing.
		if (aText.length()==0)
			aText = " ";
		
		g.setFont(shape.getFont());
				
		HH = g.getFontHeight();
		
		MultiLine ml = calcTempWidth(g, aText);
		XMLine = ml.width;
		// info is an output array: [0] line count, [1] text width, [2] text X, [3] text Y; callers
		// must pass at least four slots.
		info[0] = ml.count;
		
		YMLine = HH * info[0];

		if (shape.getPen().getVisible()){
			// Half the pen width, rounded down, is added to the text size so a thick frame does
			// not cover the text; a width of 3 adds 2.
			ShaW = (int)((shape.getPen().getWidth()+1) / 2);
		}
		else ShaW = 0;
	   YMLine += ShaW;
	   XMLine += ShaW;

		HorizMargin = 4;
		VertMargin =  2;

		int X, Y;

		if (shape.getCustomPosition()) {
			if (positionUnits == PositionUnits.PIXELS) {
				X= shape.getShapeBounds().getLeft()+ HorizMargin;
				Y= shape.getShapeBounds().getTop() + VertMargin;
			} else {
				// In percent units, a Left of 50 on a 400-pixel-wide chart gives X = 200; here no
				// margin is added, unlike the pixel case.
				X= Utils.round(shape.getShapeBounds().getLeft()*0.01f * getChart().getWidth());
				Y= Utils.round(shape.getShapeBounds().getTop()*0.01f * getChart().getHeight());
			}
		} else {
			int[] pos = new int[2];
			calcTempPosition(pos, XMLine, YMLine, HorizMargin, VertMargin);
			X=pos[0];
			Y=pos[1];
		}

		int Wi, Hi;

		// With customSize on, the box is sized to the text plus margins; a 60x30 text gives a
		// 68x34 box. With it off, the stored Width and Height are used.
		if (customSize){
			Wi= XMLine + 2*HorizMargin;
			Hi= YMLine + 2*VertMargin;

		} else {
			Wi= shape.getWidth();
			Hi= shape.getHeight();
		}
		
		info[1] = XMLine;
		info[2] = X;
		info[3] = Y;
		
		// The rectangle starts one margin left of and above the text origin, so the margins are on
		// the outside of the text.
		rect = Rectangle.fromLTRB(X - HorizMargin, Y - VertMargin, X - HorizMargin + Wi, Y - VertMargin + Hi);
		return rect;
	}

	/** @hide */
	 protected void calcTempPosition(int[] output, int textWidth, int textHeight, int HorizMargin, int VertMargin)
	{
		 int X, Y;
		
		 // Defaults are the right-bottom placement, measured from the chart's far edges; each
		 // preset below overrides only the coordinate it pins at 10.
		 X = chart.getWidth() - textWidth - HorizMargin *2;
		 Y = chart.getHeight() - textHeight - VertMargin *4;
		
		if (position.equals (AnnotationPosition.LEFTTOP)){
			X= 10;
			Y= 10;
		  }
		else if (position.equals (AnnotationPosition.LEFTBOTTOM)){
			X= 10;
		  }
		  else if (position.equals (AnnotationPosition.RIGHTTOP))
		  {
			Y= 10;
		  }
		  // RightBottom keeps X and Y
			 
		output[0] = X;
		output[1] = Y;
	}

	/** @hide */
	public void drawText(Graphics3D g)
	{
		int HH, Width, XOffset, Y;
		String Lines[], aText;
		 
		int i;

		aText = getText();
		
		g.setFont(getShape().getFont());
		
		HH = g.getFontHeight();
		
		if (aText.length()==0)
			aText = " ";
				
		int[] info = new int[4];
		
		Rectangle aBounds =  getTextBounds (g, info);
		
		Width = info[1];
		XOffset = info[2];
		Y = info[3];
		int lineCount = info[0];
		
		// The current bounds are saved because drawing replaces them temporarily; they are
		// restored or resized at the end.
		Rectangle oldRect = Rectangle.fromLTRB(shape.getShapeBounds().x, shape.getShapeBounds().y, (int)shape.getShapeBounds().getWidth() + shape.getShapeBounds().x, (int)shape.getShapeBounds().getHeight() + shape.getShapeBounds().y); 

		shape.setShapeBounds(aBounds);
		
		if (shape.getVisible()) {
			shape.paint(g, aBounds);
		}

		int WidthW = Utils.round( g.textWidth("W"));

		if (textAlign.equals(StringAlignment.NEAR)) {
			XOffset = shape.getShapeBounds().getLeft();
		}
		else if (textAlign.equals(StringAlignment.FAR)) {
			// FAR alignment pulls the text in from the right edge by the width of "W" divided by
			// the font size.
			XOffset = shape.getShapeBounds().getRight() - Width - Utils.round( WidthW / g.getFont().getSize());
		} else if (textAlign.equals(StringAlignment.CENTER)) {
			XOffset = Utils.round((shape.getShapeBounds().getLeft() + shape.getShapeBounds().getRight()) / 2) - Utils.round( Width / 2) ;
		}

		Lines = aText.split(Language.lineSeparator);
		
		// do TEXT
		for (i=1;i<=lineCount;i++){
			drawString(g, XOffset, Y, i, HH, Lines);
		}

		// The callout is drawn when either the callout or its arrow is visible. A non-zero
		// distance ends the line that far from the box rather than at the target point.
		if ((callout.getVisible()) || (callout.getArrow().getVisible())) {
			Point target = new Point(callout.getXPosition(), callout.getYPosition());
			
			Point boxPoint = callout.closerPoint (shape.getShapeBounds(), target);
				
			if (callout.getDistance() != 0) {
				Point lineEnd = Utils.pointAtDistance (boxPoint, target, callout.getDistance());
				callout.draw (Color.EMPTY, boxPoint, lineEnd, callout.getZPosition());
			}
			else {
				callout.draw (Color.EMPTY, boxPoint, target, callout.getZPosition());
			}
		}

		// With customSize the computed size is kept but moved back to the previous top-left
		// corner; otherwise the previous bounds are restored in full.
		if (customSize){
			int WiZe, HeZe;
			WiZe = shape.getShapeBounds().getRight() - shape.getShapeBounds().getLeft();
			HeZe = shape.getShapeBounds().getBottom() - shape.getShapeBounds().getTop();
			Rectangle newRect = Rectangle.fromLTRB(oldRect.getLeft(), oldRect.getTop(), WiZe + oldRect.getLeft(), HeZe + oldRect.getTop());
			shape.setShapeBounds(newRect);
		} else {
			shape.setShapeBounds(oldRect);
		}
	}

	/** @hide */
	public void drawText()
	{
		int XMLine, YMLine, HH;
		String aText;
		
		aText = getText();
		
		if (aText.length()==0)
			aText = " ";
		
		IGraphics3D s = chart.getGraphics3D();
		s.setFont(shape.getFont());
				
		HH = s.getFontHeight();
		
		MultiLine ml = chart.multiLineTextWidth(aText);
		XMLine = ml.width;
		int Lines = ml.count;
		
		YMLine = HH * Lines;

		int X, Y;

		if (shape.getCustomPosition()){
			X= shape.getShapeBounds().getLeft() + 4;
			Y= shape.getShapeBounds().getTop() + 2;

		} else {

			// The far-edge default subtracts the panel bevel and an 8-pixel gap from the chart
			// size, before the presets below override X or Y.
			X= (int)chart.getChartBounds().getWidth() - chart.getPanel().getBevelWidth() - XMLine - 8;
			Y= (int)chart.getChartBounds().getHeight() - chart.getPanel().getBevelWidth() - YMLine - 8;

			if (position == AnnotationPosition.LEFTTOP)
			{
				X = 10;
				Y = 10;
			}
			else if (position == AnnotationPosition.LEFTBOTTOM)
			{
				X = 10;			
			}
			else if (position == AnnotationPosition.RIGHTTOP)
			{
				Y = 10;			
			}
		}
		
		if (cliptext) {
			// Clipping is removed first, so the annotation can draw outside the chart's clip area.
			s.unClip();
		}

		// The box is 4 pixels left of the text, 2 above it and 2 beyond it on the right and
		// bottom; the size terms reduce to XMLine+6 by YMLine+4.
		shape.setShapeBounds(new Rectangle (X-4, Y-2, XMLine+X+2- (X-4), YMLine+Y+2 - (Y-2)));
				
		if (shape.getVisible()) {
			shape.paint();
		}

		s.getBrush().setVisible(false);		

		s.setTextAlign(textAlign);

		// Text is aligned by the graphics object, so X is moved to the centre or the right edge of
		// the box to match that alignment.
		if (textAlign == StringAlignment.CENTER){
			X = (shape.getShapeBounds().getLeft() + shape.getShapeBounds().getRight()) / 2 + 2;
		} else if (textAlign == StringAlignment.FAR){
			X = shape.getShapeBounds().getRight() - 2;
		}
		
		String[] lines = StringFormat.split( aText, Language.lineSeparator);
		
		// do TEXT
		for (int i=1;i<=Lines;i++){
			 s.textOut(X, Y+HH * (i-1), lines[i-1]);	   
		}
			
		if ((callout.getVisible()) || (callout.getArrow().getVisible())) {
			Point target = new Point(callout.getXPosition(), callout.getYPosition());			
			Point boxPoint = callout.closerPoint (shape.getShapeBounds(), target);
				
			if (callout.getDistance() != 0) {
				Point lineEnd = MathUtils.pointAtDistance (boxPoint, target, callout.getDistance());
				// In this path the callout is drawn from its far point toward the box, the
				// opposite order to drawText(Graphics3D).
				callout.draw (Color.EMPTY, lineEnd, boxPoint, callout.getZPosition());
			}
			else {
				callout.draw (Color.EMPTY, target, boxPoint, callout.getZPosition());
			}
		}
	}
		
	/** @hide */
	public boolean clicked(Point p)
	{
		return getShape().getShapeBounds().contains(p);				
	}
		
	/** @hide */
	@Override
	public void chartEvent(ChartDrawEvent event) {
		super.chartEvent(event);
		
		// Draws the annotation only on the single chart draw event and part checked here.
		if (event.getID() == 54874550 && 
				event.getDrawPart() == 1) {
			
			drawText();
		}
	}

	/** @hide */
	@Override
	public Cursor mouseEvent(FrameworkMouseEvent event, Cursor defCursor)
	{
		// Event ID 3 fires a click when the point lies inside the box; ID 5 only switches to this
		// tool's cursor while the pointer is over it.
		if (event.getID() == 3){
			if (clicked(event.getPoint())){
				event.widget = null;
				event.setSource(this);
				fireClicked(event);				
			}
		} else if (event.getID() == 5){
			if (clicked(event.getPoint())){
				defCursor = cursor;
			}
		}

		return defCursor;
	}
}
