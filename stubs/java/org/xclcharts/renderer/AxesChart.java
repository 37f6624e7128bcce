/*
 * Stand-in for XCL-Charts' charts with axes (bar and area charts): a data axis, a category axis
 * and a grid. Category r sits r + 1 steps from the axis origin, the data axis maps min..max onto
 * the plot area, and both are drawn as tick text (and grid lines) around it.
 */
package org.xclcharts.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.math.BigDecimal;
import java.util.List;

/**
 * Lays out category labels and data-axis ticks around plotArea, which XChart.render sets before it
 * calls renderPlot. With n categories the axis is cut into n + 1 steps, and category r sits r + 1
 * steps from the origin. Data ticks start at the axis minimum and go up one step at a time;
 * nothing is drawn unless both the range and the step are positive.
 */
public abstract class AxesChart extends XChart {
	protected final Axis dataAxis = new Axis();
	protected final Axis categoryAxis = new Axis();
	private final PlotGrid mPlotGrid = new PlotGrid();

	public void setCategories(List<String> categories) {
		categoryAxis.mDataSet = categories;
	}

	public Axis getDataAxis() {
		return dataAxis;
	}

	public Axis getCategoryAxis() {
		return categoryAxis;
	}

	public PlotGrid getPlotGrid() {
		return mPlotGrid;
	}

	protected float getAxisScreenWidth() {
		return plotArea.right - plotArea.left;
	}

	protected float getAxisScreenHeight() {
		return plotArea.bottom - plotArea.top;
	}

	/** 横向图中一个类别占的高度 */
	protected float getHorizontalYSteps() {
		return getAxisScreenHeight() / (categoryAxis.mDataSet.size() + 1);
	}

	/** 竖向图中把宽度分成 count 份的一份 */
	protected float getVerticalXSteps(int count) {
		return getAxisScreenWidth() / count;
	}

	/** 数据轴在下方：刻度文字在绘图区下面 */
	protected void renderHorizontalBarDataAxis(Canvas canvas) {
		renderDataAxis(canvas, true);
	}

	/** 类别轴在左边：标签右对齐在绘图区左侧 */
	protected void renderHorizontalBarLabelAxis(Canvas canvas) {
		float step = getHorizontalYSteps();
		float size = categoryAxis.getAxisTickLabelPaint().getTextSize();
		for (int r = 0; r < categoryAxis.mDataSet.size(); r++) {
			categoryAxis.renderTickLabel(canvas, categoryAxis.mDataSet.get(r), plotArea.left - 4,
					plotArea.bottom - (r + 1) * step + size / 3, Paint.Align.RIGHT);
		}
	}

	/** 数据轴在左边：刻度文字右对齐在绘图区左侧 */
	protected void renderVerticalBarDataAxis(Canvas canvas) {
		renderDataAxis(canvas, false);
	}

	/** 类别轴在下方：标签居中在绘图区下面 */
	protected void renderVerticalBarCategoryAxis(Canvas canvas) {
		float step = getVerticalXSteps(categoryAxis.mDataSet.size() + 1);
		float size = categoryAxis.getAxisTickLabelPaint().getTextSize();
		for (int r = 0; r < categoryAxis.mDataSet.size(); r++) {
			float x = plotArea.left + (r + 1) * step;
			mPlotGrid.renderVerticalLine(canvas, x, plotArea.top, plotArea.bottom);
			categoryAxis.renderTickLabel(canvas, categoryAxis.mDataSet.get(r), x, plotArea.bottom + size + 2,
					Paint.Align.CENTER);
		}
	}

	// 从最小值起每隔一个步长一个刻度，直到最大值
	private void renderDataAxis(Canvas canvas, boolean horizontal) {
		double range = dataAxis.getAxisRange();
		double steps = dataAxis.mAxisSteps;
		if (!(range > 0 && steps > 0)) {
			return;
		}
		float size = dataAxis.getAxisTickLabelPaint().getTextSize();
		for (int i = 0; i * steps <= range * 1.0001; i++) {
			// 按十进制累加，免得 0 + 3 × 33.6 写成 100.80000000000001
			String value = Double.toString(BigDecimal.valueOf(dataAxis.getAxisMin())
					.add(BigDecimal.valueOf(steps).multiply(BigDecimal.valueOf(i))).doubleValue());
			float part = (float) (i * steps / range);
			if (horizontal) {
				float x = plotArea.left + part * getAxisScreenWidth();
				mPlotGrid.renderVerticalLine(canvas, x, plotArea.top, plotArea.bottom);
				dataAxis.renderTickLabel(canvas, value, x, plotArea.bottom + size + 2, Paint.Align.CENTER);
			} else {
				dataAxis.renderTickLabel(canvas, value, plotArea.left - 4,
						plotArea.bottom - part * getAxisScreenHeight() + size / 3, Paint.Align.RIGHT);
			}
		}
	}
}
