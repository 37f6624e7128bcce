/*
 * Stand-in for XCL-Charts' BarChart: bars on a data axis and a category axis, horizontal or
 * vertical. Each bar is a rectangle, its value label text through the item label formatter; the
 * series of one category stand side by side (StackBarChart: one on the other).
 */
package org.xclcharts.chart;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

import org.xclcharts.common.IFormatterDoubleCallBack;
import org.xclcharts.renderer.AxesChart;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.bar.Bar;
import org.xclcharts.renderer.bar.FlatBar;

public class BarChart extends AxesChart {
	private final FlatBar mFlatBar = new FlatBar();
	boolean mStacked = false;
	private XEnum.Direction mDirection = XEnum.Direction.VERTICAL;
	private List<BarData> mDataSet = new ArrayList<BarData>();
	private IFormatterDoubleCallBack mItemLabelFormatter;

	public void setChartDirection(XEnum.Direction direction) {
		mDirection = direction;
	}

	public void setDataSource(List<BarData> dataSet) {
		mDataSet = dataSet;
	}

	public List<BarData> getDataSource() {
		return mDataSet;
	}

	public Bar getBar() {
		return mFlatBar;
	}

	public void setItemLabelFormatter(IFormatterDoubleCallBack formatter) {
		mItemLabelFormatter = formatter;
	}

	protected String getFormatterItemLabel(double value) {
		return mItemLabelFormatter == null ? Double.toString(value) : mItemLabelFormatter.doubleFormatter(value);
	}

	@Override
	protected void renderPlot(Canvas canvas) {
		if (mDirection == XEnum.Direction.HORIZONTAL) {
			renderHorizontalBar(canvas);
		} else {
			renderVerticalBar(canvas);
		}
	}

	protected void renderHorizontalBar(Canvas canvas) {
		renderHorizontalBarDataAxis(canvas);
		renderHorizontalBarLabelAxis(canvas);
		renderBars(canvas, true);
		dataAxis.renderAxis(canvas, plotArea.getLeft(), plotArea.getBottom(), plotArea.getRight(), plotArea.getBottom());
		categoryAxis.renderAxis(canvas, plotArea.getLeft(), plotArea.getBottom(), plotArea.getLeft(), plotArea.getTop());
		renderDataKey(canvas);
	}

	protected void renderVerticalBar(Canvas canvas) {
		renderVerticalBarDataAxis(canvas);
		renderVerticalBarCategoryAxis(canvas);
		renderBars(canvas, false);
		dataAxis.renderAxis(canvas, plotArea.getLeft(), plotArea.getBottom(), plotArea.getLeft(), plotArea.getTop());
		categoryAxis.renderAxis(canvas, plotArea.getLeft(), plotArea.getBottom(), plotArea.getRight(), plotArea.getBottom());
		renderDataKey(canvas);
	}

	protected void renderDataKey(Canvas canvas) {
		List<String> keys = new ArrayList<String>();
		List<Integer> colors = new ArrayList<Integer>();
		for (BarData bd : mDataSet) {
			keys.add(bd.getKey());
			colors.add(bd.getColor());
		}
		renderKeys(canvas, keys, colors);
	}

	// 类别 r 的柱条占第 r+1 格中间的半格；a 沿类别轴、d 沿数据轴量，都从绘图区左下角起
	private void renderBars(Canvas canvas, boolean horizontal) {
		double range = dataAxis.getAxisRange();
		if (!(range > 0)) {
			return;
		}
		int count = categoryAxis.getDataSet().size();
		float step = horizontal ? getHorizontalYSteps() : getVerticalXSteps(count + 1);
		float scale = (float) ((horizontal ? getAxisScreenWidth() : getAxisScreenHeight()) / range);
		float thick = step / 2 / (mStacked || mDataSet.isEmpty() ? 1 : mDataSet.size());
		float left = plotArea.getLeft();
		float bottom = plotArea.getBottom();
		for (int r = 0; r < count; r++) {
			float d0 = 0;
			boolean drawn = false;
			for (int i = 0; i < mDataSet.size(); i++) {
				BarData bd = mDataSet.get(i);
				if (bd.getDataSet().size() <= r) {
					continue;
				}
				double value = bd.getDataSet().get(r);
				// 叠在前一段上的柱条从 0 量，贴着轴的从最小值量
				float d1 = d0 + (float) ((value - (mStacked && drawn ? 0 : dataAxis.getAxisMin())) * scale);
				float a0 = (r + 1) * step - step / 4 + (mStacked ? 0 : i) * thick;
				float a1 = a0 + thick;
				mFlatBar.getBarPaint().setColor(bd.getColor());
				String label = getFormatterItemLabel(value);
				if (horizontal) {
					mFlatBar.renderBar(left + d0, bottom - a1, left + d1, bottom - a0, canvas);
					mFlatBar.renderBarItemLabel(label, left + (d0 + d1) / 2, bottom - (a0 + a1) / 2
							+ mFlatBar.getItemLabelPaint().getTextSize() / 3, canvas);
				} else {
					mFlatBar.renderBar(left + a0, bottom - d1, left + a1, bottom - d0, canvas);
					mFlatBar.renderBarItemLabel(label, left + (a0 + a1) / 2, bottom - (d0 + d1) / 2, canvas);
				}
				if (mStacked) {
					d0 = d1;
				}
				drawn = true;
			}
		}
	}
}
