/*
 * Draws stacked flat bars in place of BarChart's own bars. Horizontally, each row stacks the first
 * two series left to right and prints the third series' value with a percent sign in one shared
 * column. Vertically, all series stack upward with their sum printed above. Both paths use the
 * base class's plot area, axes and steps, and they draw through the FlatBar that getBar returns.
 */
package com.ralsarex.ui.widget.xcl_chart;

import android.graphics.Canvas;

import java.util.List;

import org.xclcharts.chart.BarChart;
import org.xclcharts.chart.BarData;
import org.xclcharts.renderer.bar.Bar;
import org.xclcharts.renderer.bar.FlatBar;

/**
 * 文本横向堆叠百分比率图
 */

public class StackBarChartOther1 extends BarChart {
	private FlatBar flatBar = null;

	/**
	 * Read only by the horizontal path; the vertical path always prints its totals.
	 */
	private boolean mTotalLabelVisible = true;

	public StackBarChartOther1() {
		flatBar = new FlatBar();
	}

	public void setTotalLabelVisible(boolean visible) {
		mTotalLabelVisible = visible;
	}

	@Override
	public Bar getBar() {
		return flatBar;
	}

	@Override
	protected void renderHorizontalBar(Canvas canvas) {
		renderHorizontalBarDataAxis(canvas);
		renderHorizontalBarLabelAxis(canvas);

		float axisScreenWidth = super.getAxisScreenWidth();

		float axisDataRange = (float) dataAxis.getAxisRange();

		float valueWidth = axisDataRange;// 数值度量比例尺

		float YSteps = super.getHorizontalYSteps();

		// Bars are half a row step tall and centred on the row line.
		int barHeight = (int) Math.round(YSteps * 0.5);

		List<BarData> dataSource = getDataSource();
		// Needs at least three series, and the first two must hold a value at the last category
		// index.
		BarData firstSeries = dataSource.get(0);
		BarData secondSeries = dataSource.get(1);
		Double firstLastValue = firstSeries.getDataSet().get(
				categoryAxis.getDataSet().size() - 1);
		Double secondLastValue = secondSeries.getDataSet().get(
				categoryAxis.getDataSet().size() - 1);
		// With a 300 px axis over a range of 100 from 0 and last values of 40 and 30, the offset
		// is 210, and every row's percent label sits at left + 255.
		float totalLabelOffset = (float) (axisScreenWidth / axisDataRange * (firstLastValue
				+ secondLastValue - dataAxis.getAxisMin()));
		// 总计标签的横向位置
		float maxLeft = plotArea.getLeft() + totalLabelOffset + 45f;

		for (int r = 0; r < categoryAxis.getDataSet().size(); r++) {
			float currentX = plotArea.getLeft();
			float currentY = plotArea.getBottom() - (r + 1) * YSteps;

			List<BarData> chartDataSource = getDataSource();
			double rowTotal = 0.0d;
			for (int i = 0; i < chartDataSource.size(); i++) {
				BarData bd = chartDataSource.get(i);
				double bv = bd.getDataSet().get(r);
				rowTotal = rowTotal + bv;
			}
			for (int i = 0; i < 2; i++) {
				BarData bd = chartDataSource.get(i);
				flatBar.getBarPaint().setColor(bd.getColor());
				// A series shorter than r + 1 draws nothing in this row and leaves currentX where
				// it is.
				if (bd.getDataSet().size() >= r + 1) {
					Double bv = bd.getDataSet().get(r);
					float valuePostion;
					// The first segment is measured from the axis minimum and the second from
					// zero, since it starts where the first ended: values 40 and 30 on the axis
					// above give widths of 120 and 90.
					if (i == 0)// 左边加上了一个基础大小
					{
						valuePostion = (float) (axisScreenWidth * ((bv - dataAxis
								.getAxisMin()) / valueWidth));

					} else {
						valuePostion = (float) (axisScreenWidth * ((bv - 0) / valueWidth));

					}

					flatBar.renderBar(currentX, // left
							currentY - barHeight / 2, // top
							currentX + valuePostion, // right
							barHeight / 2 + currentY, // bottom
							canvas);
					flatBar.renderBarItemLabel(getFormatterItemLabel(bv),
							currentX + valuePostion / 2, currentY + barHeight
									/ 4, canvas);

					currentX = currentX + valuePostion;
				}
			}

			// Series 2 must hold a value at r; 58.0 is printed as "58.0%".
			BarData bd = chartDataSource.get(2);
			Double bv = bd.getDataSet().get(r);

			if (mTotalLabelVisible) {
				flatBar.renderBarItemLabel(bv + "%", maxLeft, currentY
						+ barHeight / 4, canvas);
			}

		}

		dataAxis.renderAxis(canvas, plotArea.getLeft(), plotArea.getBottom(),
				plotArea.getLeft(), plotArea.getTop());

		categoryAxis.renderAxis(canvas, plotArea.getLeft(),
				plotArea.getBottom(), plotArea.getRight(),
				plotArea.getBottom());

		renderDataKey(canvas);

	}

	@Override
	protected void renderVerticalBar(Canvas canvas) {
		renderVerticalBarDataAxis(canvas);
		renderVerticalBarCategoryAxis(canvas);

		List<String> dataSet = categoryAxis.getDataSet();
		// Columns are centred (r + 1) steps from the left and are half a step wide.
		float XSteps = super.getVerticalXSteps(dataSet.size() + 1);

		float axisScreenHeight = super.getAxisScreenHeight();

		float axisDataHeight = (float) dataAxis.getAxisRange();
		int barWidht = (int) Math.round(XSteps * 0.5);

		List<BarData> chartDataSource = getDataSource();
		for (int r = 0; r < dataSet.size(); r++) {
			float currentX = plotArea.getLeft() + (r + 1) * XSteps;
			float currentY = plotArea.getBottom();

			Double total = 0.0d;
			for (int i = 0; i < chartDataSource.size(); i++) {
				BarData bd = chartDataSource.get(i);
				flatBar.getBarPaint().setColor(bd.getColor());
				if (bd.getDataSet().size() >= r + 1) {
					Double bv = bd.getDataSet().get(r);
					total = total + bv;
					float valuePostion;
					if (i == 0)// 左边加上了一个基础大小
					{
						valuePostion = (float) (axisScreenHeight * ((bv - dataAxis
								.getAxisMin()) / axisDataHeight));

					} else {
						valuePostion = (float) (axisScreenHeight * ((bv - 0) / axisDataHeight));

					}

					flatBar.renderBar(currentX - barWidht / 2, // left
							currentY - valuePostion, // top
							currentX + barWidht / 2, // right
							currentY, // bottom
							canvas);
					flatBar.renderBarItemLabel(getFormatterItemLabel(bv),
							currentX, currentY - valuePostion / 2, canvas);
					currentY = currentY - valuePostion;
				}
			}

			// On a 200 px axis over 0 to 100, values 20 and 30 give segments of 40 and 60 px, and
			// the total 50 is printed 100 px above the bottom.
			float totalPostion = (float) (axisScreenHeight / axisDataHeight * (total - dataAxis
					.getAxisMin()));
			flatBar.renderBarItemLabel(getFormatterItemLabel(total), currentX,
					plotArea.getBottom() - totalPostion, canvas);
		}

		// Here the data axis runs along the bottom edge, from left to right.
		dataAxis.renderAxis(canvas, plotArea.getLeft(), plotArea.getBottom(),
				plotArea.getRight(), plotArea.getBottom());

		renderDataKey(canvas);
	}

}
