package com.talverex.teechart.drawing;

import com.talverex.teechart.Dimension;
import com.talverex.teechart.IBaseChart;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Abstract ancestor for vector graphics (like PostScript and SVG) Graphics3D classes 
 * implementations.
 *
 */
public abstract class Graphics3DVectorial extends Graphics3D {

	private Object graphics;
	private OutputStream istream;

	public Graphics3DVectorial(IBaseChart chart) {
		
		super(chart);
	}

	public Graphics3DVectorial(OutputStream stream, IBaseChart chart) {
		
		this(chart);
		istream = stream;
		
		setUseBuffer(false);
		// Keeps the parent's graphics context so text can still be measured while output goes to
		// the stream.
		setGraphics (chart.getParent().getGraphics());
	}
	
	public Object getGraphics() {
		
		return (graphics == null) ? chart.getParent().getGraphics() : graphics;
	}

	public void setGraphics (Object value) {
		
		graphics = value;
	}
	
	/**
	 * Delegates measurement to the chart's on-screen graphics, since a text stream cannot measure
	 * fonts.
	 */
	public void measureString(final Dimension size, final ChartFont font, final String text) {
	
		chart.getGraphics3D().measureString(size, font, text);
	}

	/**
	 * Each write is one line. Write errors are rethrown as unchecked exceptions, so a failed
	 * stream stops the export. Bytes use the platform default charset.
	 */
	protected void addToStream(String s) {
		
		String temp = s + '\n';
		try {
		     istream.write(temp.getBytes());
		} catch(IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void ellipseEnh(int x0, int y0, int x1, int y1) {
	}

	@Override
	protected void sphereEnh(int left0, int left1, int top0, int top1) {
	}
}
