/*
 * Builds a text annotation whose font, colours, alignment and corner are set by its constructors,
 * and places it inside iRectangle, which calcTempPosition reads and so must be assigned before
 * positioning. Width is estimated by giving each character a fixed share of the widths of "W" and
 * ",", and multi-line text takes its widest line. Hiding blanks the text and parks it in
 * textAuxiliar until setVisible(true) puts it back.
 */
package com.talverex.teechart.tools;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.Color;
import com.talverex.teechart.drawing.Graphics3D;
import com.talverex.teechart.drawing.IGraphics3D;
import com.talverex.teechart.drawing.StringAlignment;

/**
 	Marker is an annotation tool that displays a text value.
 */
public class Marker extends Annotation {

	/**
	 	Marker constructor.
	 	@param iValue	Marker value.
	 	@param mSize	Font size.
	 	@param mPosition	Annotation position.
	 	@param mAlign	StringAlignment position. 
	 	@param mForeground	Foreground Color.
	 	@param mBrush	Background Color.
	 */
	public Marker(IBaseChart baseChart, String iValue, int mSize, AnnotationPosition mPosition,
			StringAlignment mAlign, Color mForeground, Color mBrush) {
		setChart(baseChart);
		usePalette = true;
		centered = false;
		getShape().getFont().setName("Arial");
		setTextAlign(mAlign);
		setText(iValue);
		getShape().getFont().setSize(mSize);
		getShape().getPen().setVisible(false);
		getShape().getFont().setColor(mForeground);
		getShape().setColor(mBrush);
		getShape().getShadow().setVisible(false);
		getShape().setVisible(false);
		setPosition(mPosition);
		// A CENTER position switches on centered, which makes calcTempPosition ignore the corner
		// cases and stretch the marker across iRectangle.
		if (getPosition() == AnnotationPosition.CENTER)
			centered = true;
	}

	/**
	 	Marker constructor.
	 	@param iValue	Marker value.
	 	@param mSize	Font size.
	 	@param mPosition	Annotation position.
	 	@param mAlign	StringAlignment position. 
	 	@param mForeground	Foreground Color.
	 	@param mBrush	Background Color.
	 */
	public Marker(String iValue, int mSize, AnnotationPosition mPosition, StringAlignment mAlign,
			Color mForeground, Color mBrush) {
		// Delegates with no chart, so one must be set later before textWidth() can measure
		// anything.
		this((IBaseChart)null, iValue, mSize, mPosition, mAlign, mForeground, mBrush);
	}

	/**
	 * Unlike the other constructors, this one sets no chart or position, always uses red bold text
	 * and shows the shape's pen.
	 */
	public Marker(String iValue, int mSize, int px, int py, StringAlignment mAlign,
			Color mForeground, Color mBrush) {
		usePalette=true;
		centered = false;
		getShape().getFont().setName("DS-Digital");
		setTextAlign(mAlign);
		setText(iValue);
		getShape().getFont().setSize(mSize);
		getShape().getPen().setVisible(true);
		getShape().getFont().setColor(Color.red);
		getShape().getFont().setBold(true);
		getShape().setColor(mBrush);
		getShape().getShadow().setVisible(false);
	}
	
	public Marker() {
		this((IBaseChart)null, "",11 , AnnotationPosition.LEFTBOTTOM,StringAlignment.CENTER, Color.BLACK, Color.WHITE );
	}
	
	public Marker(IBaseChart baseChart){
		this(baseChart, "",11 , AnnotationPosition.LEFTBOTTOM,StringAlignment.CENTER, Color.BLACK, Color.WHITE );
		// Runs after the delegated constructor, so it overrides the usePalette = true set there.
		usePalette=false;
	}

	/**
	 * Area that calcTempPosition places the marker in; it must be non-null before positioning.
	 */
	public Rectangle iRectangle;
	private boolean centered;
	private boolean usePalette = false;
	private boolean visible = true;
	
	/**
	 * Width fractions used by the private textWidth: '.' and ',' take 0.4 of a comma's width,
	 * every other character 0.8 of a 'W'.
	 */
	private double	barfontSpace = 0.4;
	private double	dotfontSpace = 0.3333333333333333;	
	private double   textWidth = 0.8;
	
	public int textWidth() {
		return multiLineTextWidth(getChart().getGraphics3D(), getText(), 0);
	}
	
	public void setCentered(boolean value) {
		centered = value;
	}
	
	/**
	 * Estimates width by treating each character as a fixed cell. With 'W' 10 wide and ',' 5 wide,
	 * gs = 8 and bs = 2, so "12.5" gives 8 + 8 + 2 + 8 = 26.
	 */
	private int textWidth(IGraphics3D hDraw, String iText) {
		int Result = 0;
		int gs = 0;
		int bs = 0;
		char ch;

		gs = (int) Math.round(hDraw.textWidth("W") * textWidth);
		bs = (int) Math.round(hDraw.textWidth(",") * barfontSpace);
		for (int index = 0; index < iText.length(); index++) {
			ch = iText.charAt(index);
			
			if (ch == '.')
				Result += bs;
			else if (ch == ',')
				Result += bs;
			else
				Result += gs;
		}
		return Result;
	}

	// Width of the widest line of a text split at line feeds.
	private int multiLineTextWidth(IGraphics3D hDraw, String iText, int iCount) {
		int Result = 0;
		int posN;
		int start;

		posN = iText.indexOf((char) 10);
		start = 0;
		iCount = 0;
		while (posN >= 0) {
			Result = Math.round(
				Math.max(
						Math.max(Result, textWidth(hDraw, iText.substring(0, posN))), 
						textWidth(hDraw, iText.substring(0, posN))));
			start = posN + 1;
			iText = (String) iText.subSequence(start, iText.length());
			posN = iText.indexOf((char) 10);
			iCount++;
		}
		// Measures what follows the last line feed; for "12\n3.4" the result is the larger of the
		// widths of "12" and "3.4".
		if (iText != "") {
			Result = Math.round(Math.max(Result, textWidth(hDraw, iText)));
			iCount++;
		}

		return Result;
	}
	
	@Override
	public void setChart(IBaseChart chart) {
		this.chart = chart;
		getShape().setChart(chart);
		getCallout().setChart(chart);
	}

	/**
	 * Writes the top-left corner into iPosition[0] (x) and iPosition[1] (y), offset from the
	 * chosen corner of iRectangle by twice margX and four times margY.
	 */
	@Override
	protected void calcTempPosition(int[] iPosition, int iWidth, int iHeight, int margX, int margY) {
		int tmpWidth, tmpHeight;
		tmpWidth = iRectangle.getRight() - iWidth - (margX * 2);
		tmpHeight = iRectangle.getBottom() - iHeight - (margY * 4);

		// Centred mode sets the width to the rectangle's width less 2·margX and centres
		// vertically: top 10, height 100 and iHeight 20 give y = round(80 / 2) + 10 = 50.
		if (centered) {
			setHeight(iHeight);
			setWidth(iRectangle.width - (margX * 2));
			iPosition[0] = iRectangle.getLeft() + (margX * 2);
			iPosition[1] = (int) Math.round((iRectangle.getHeight() - iHeight) / 2d)
					+ iRectangle.getTop();
		} else {
			if (getPosition().equals(AnnotationPosition.LEFTTOP)) {
				iPosition[0] = iRectangle.getLeft() + (margX * 2);
				iPosition[1] = iRectangle.getTop() + (margY * 4);
			} else if (getPosition().equals(AnnotationPosition.LEFTBOTTOM)) {
				iPosition[0] = iRectangle.getLeft() + (margX * 2);
				iPosition[1] = tmpHeight;
			} else if (getPosition().equals(AnnotationPosition.RIGHTTOP)) {
				iPosition[0] = tmpWidth;
				iPosition[1] = iRectangle.getTop() + (margY * 4);
			} else {
				// Any other position, including CENTER once centered has been turned off, lands in
				// the bottom-right corner.
				iPosition[0] = tmpWidth;
				iPosition[1] = tmpHeight;
			}
		}

	}

	@Override
	protected void drawString(Graphics3D g, int x, int y, int index, int lineHeight, String[] lines) {
		super.drawString(g, x, y, index, lineHeight, lines);
	}

	public boolean getCentered(){
		return centered;
	}
	
	public void setCenter(boolean value) {
		centered = value;
	}
	
	public boolean getUsePalette() {
		return usePalette;
	}
	
	public void setUsePalette(boolean value) {
		usePalette = value;
	}
	
	public boolean getVisible() {
		return visible;
	}

	/**
	 * Hiding hides the shape and saves then blanks the text; showing makes the shape visible, even
	 * if a constructor had hidden it, and restores the saved text once.
	 */
	public void setVisible(boolean value) {
		visible = value;
		
		if (visible == false) {
			getShape().setVisible(false);
			textAuxiliar = getText();
			setText("");
		} else if (visible) {
			getShape().setVisible(true);
			if (textAuxiliar != null) {
				setText(textAuxiliar);
				textAuxiliar = null;
			}
			}

	}

	
	private String textAuxiliar;
}
