// Stands in for TeeChart's Graphics3DAndroid: Graphics3D for an Android Canvas. The canvas drawing
// itself is the first commit's Graphics3DAndroidNew; this adds the blurred shapes it draws.
package com.talverex.teechart.android;

import com.talverex.teechart.IBaseChart;
import com.talverex.teechart.PointDouble;
import com.talverex.teechart.Rectangle;
import com.talverex.teechart.drawing.Graphics3D;

public abstract class Graphics3DAndroid extends Graphics3D {

	public Graphics3DAndroid(IBaseChart chart) {
		super(chart);
	}

	public abstract void drawBlur(Rectangle rect, int radius, boolean ellipse);

	public abstract void drawBlur(PointDouble[] points, int size);
}
