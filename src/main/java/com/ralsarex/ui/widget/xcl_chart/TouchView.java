/*
 * Base view for chart screens: each draw pass runs View's own drawing first, then hands the canvas
 * to the subclass's render, which paints its charts on top.
 */
package com.ralsarex.ui.widget.xcl_chart;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.List;

import org.xclcharts.renderer.XChart;

/**
 * 图表视图的基类：绘制时交给子类把图表画到画布上
 */
public abstract class TouchView extends View {

	public TouchView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		render(canvas);
	}

	/** 把图表画到画布上 */
	public abstract void render(Canvas canvas);

	/** 子类交出的图表 */
	public abstract List<XChart> bindChart();
}
