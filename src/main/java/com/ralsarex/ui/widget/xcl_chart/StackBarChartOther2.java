/*
 * Draws a bar chart with the library's FlatBar in two layouts. In the horizontal layout each
 * category row shows only the first series as a bar, measured from the axis minimum, and writes
 * the second series' value with a "%" suffix at one x position shared by every row. In the
 * vertical layout each category stacks every series upward from the plot bottom and writes the
 * stacked total above the stack. Both layouts draw the axis ticks first, then the bars, then the
 * axis lines and the key. The horizontal layout needs at least two series.
 */
package com.ralsarex.ui.widget.xcl_chart;

import android.graphics.Canvas;
import android.util.Log;

import java.util.List;

import org.xclcharts.chart.BarChart;
import org.xclcharts.chart.BarData;
import org.xclcharts.renderer.bar.Bar;
import org.xclcharts.renderer.bar.FlatBar;

public class StackBarChartOther2 extends BarChart {
	// 内置条形体
	private FlatBar flatBar = null;

	/**
	 * Switches only the second-series "%" text in the horizontal layout; bars and per-bar value
	 * labels are drawn either way.
	 */
	private boolean mTotalLabelVisible = true;

	public StackBarChartOther2() {
		super();
		flatBar = new FlatBar();
	}

	public void setTotalLabelVisible(boolean visible) {
		mTotalLabelVisible = visible;
	}

	/**
	 * Returns the same FlatBar used for drawing, so paint and label settings made through getBar()
	 * apply to the bars drawn here.
	 */
	@Override
	public Bar getBar() {
		return flatBar;
	}

	@Override
	protected void renderHorizontalBar(Canvas canvas) {
		// 呈现坐标轴
		renderHorizontalBarDataAxis(canvas); // 数据轴--下轴
		renderHorizontalBarLabelAxis(canvas); // 类别轴--左轴

		// 一个类别轴的数据长度.
		float axisScreenWidth = super.getAxisScreenWidth();
		// Pixels per unit are axisScreenWidth / axisDataRange; for example, a 300 px axis over a
		// 0–220 range gives about 1.36 px per unit.
		float axisDataRange = (float) dataAxis.getAxisRange();
		float valueWidth = axisDataRange;
		// bar的高度.
		float YSteps = this.getHorizontalYSteps();
		// Bars fill half of each row step, so a 40 px step gives 20 px. The later barHeight / 2
		// uses integer division, so a 21 px bar spans 10 px on each side of the row center.
		int barHeight = (int) Math.round(YSteps * 0.5); // bar条的高度
		List<BarData> dataSource = this.getDataSource();
		// Takes the first series' value at the last category index, which fixes a single x for the
		// "%" text of every row. This needs at least one series with an entry for each category.
		BarData firstSeries = dataSource.get(0);
		Double firstLastValue = firstSeries.getDataSet().get(categoryAxis
				.getDataSet().size() - 1);
		float totalLabelOffset = (float) (axisScreenWidth / axisDataRange * (firstLastValue - dataAxis
				.getAxisMin()));
		
		// For example, a 300 px axis over 0–220 with that value at 110 gives an offset of 150 px,
		// so the text sits 195 px right of the plot left.
		float maxLeft = plotArea.getLeft()
				+ totalLabelOffset + 45;

		// 类别循环
		for (int r = 0; r < categoryAxis.getDataSet().size(); r++) {
			float currentX = plotArea.getLeft();
			// Row r is centered r + 1 steps above the plot bottom, so category 0 is the lowest
			// row.
			float currentY = plotArea.getBottom() - (r + 1) * YSteps;
			
			List<BarData> chartDataSource = this.getDataSource();
			double rowTotal = 0;
			for (int i = 0; i < chartDataSource.size(); i++) {
				BarData bd = chartDataSource.get(i);
				double bv=bd.getDataSet().get(r);
				rowTotal+=bv;
			}
			
			// 同一类别的堆栈柱条
			for (int i = 0; i < 1; i++) {
				BarData bd = chartDataSource.get(i);
				flatBar.getBarPaint().setColor(bd.getColor());
				// A series with fewer entries than categories is skipped for the missing rows
				// instead of being read past its end.
				if (bd.getDataSet().size() >= r + 1) {
					Double bv = bd.getDataSet().get(r);

					float valuePostion;
					if (i == 0) {
						// 计算该子类所占的百分比
						valuePostion = (float) (axisScreenWidth * ((bv - dataAxis
								.getAxisMin()) / valueWidth));
					} else {
						// 计算该子类所占的百分比
						valuePostion = (float) (axisScreenWidth * (bv / valueWidth));
					}

					// The bar runs from the plot left to the value's x and is vertically centered
					// on the row.
					flatBar.renderBar(currentX, currentY - barHeight / 2, currentX + valuePostion,
							barHeight / 2 + currentY, canvas);

					// The value label is centered horizontally in the bar and offset a quarter bar
					// height below the row center.
					flatBar.renderBarItemLabel(getFormatterItemLabel(bv),
							valuePostion / 2 + currentX, barHeight / 4 + currentY, canvas);

					currentX += valuePostion;

				}
			}
			{
				// The second series is read by index 1 for every row, so a chart with a single
				// series throws IndexOutOfBoundsException here. Its raw number is printed with "%"
				// appended, so 25.0 becomes "25.0%".
				BarData bd = chartDataSource.get(1);
				Double bv = bd.getDataSet().get(r);
				if (mTotalLabelVisible) {
					flatBar.renderBarItemLabel(bv + "%", maxLeft,
							barHeight / 4 + currentY, canvas);
				}
				
			}
	
		}

		// 2.绘制区轴(以数据轴的开始位置及类别轴0刻度位置为起点)
		dataAxis.renderAxis(canvas, plotArea.getLeft(), plotArea.getBottom(),
				plotArea.getLeft(), plotArea.getTop());
		// The axis lines are drawn after the bars so they stay on top of them.
		categoryAxis.renderAxis(canvas, plotArea.getLeft(), plotArea.getBottom(),
				plotArea.getRight(), plotArea.getBottom());
		// 3.key标签.
		renderDataKey(canvas);
		Log.i("stackbar", "跑过来2");
	}

	@Override
	protected void renderVerticalBar(Canvas canvas) {

		renderVerticalBarDataAxis(canvas);
		renderVerticalBarCategoryAxis(canvas);

		List<String> dataSet = categoryAxis.getDataSet();
		// 一个类别轴的数据长度.
		float XSteps = this.getVerticalXSteps(dataSet.size() + 1);
		float axisScreenHeight = this.getAxisScreenHeight();

		float axisDataHeight = (float) dataAxis.getAxisRange();
		// bar的宽度.
		int barWidht = (int) Math.round(XSteps * 0.5); // bar条的宽度
		List<BarData> chartDataSource = this.getDataSource();
		// 类别循环
		for (int r = 0; r < dataSet.size(); r++) {
			float currentX = plotArea.getLeft() + (r + 1) * XSteps;
			float currentY = plotArea.getBottom();
			Double total = 0d;
			// 同一类别的堆栈柱条
			for (int i = 0; i < chartDataSource.size(); i++) {
				BarData bd = chartDataSource.get(i);
				flatBar.getBarPaint().setColor(bd.getColor());

				if (bd.getDataSet().size() >= r + 1) {
					Double bv = bd.getDataSet().get(r);
					total += bv;

					float valuePostion;
					// The first series starts at the axis minimum, so its length is (value − min)
					// / range; each later series adds its raw value on top. For example, with min
					// 0, range 100 and a 200 px axis, values 30 and 20 give segments of 60 and 40
					// px.
					if (i == 0) {
						valuePostion = (float) (axisScreenHeight * ((bv - dataAxis
								.getAxisMin()) / axisDataHeight));
					} else {
						valuePostion = (float) (axisScreenHeight * (bv / axisDataHeight));
					}
					flatBar.renderBar(currentX - barWidht / 2, currentY - valuePostion,
							barWidht / 2 + currentX, currentY, canvas);

					flatBar.renderBarItemLabel(getFormatterItemLabel(bv), currentX,
							currentY - valuePostion / 2, canvas);

					// Raising the base makes the next series start where this one ended.
					currentY = currentY - valuePostion;

				}
			}

			// Placing the label at total − min puts it exactly where the stack ends, because only
			// the first segment subtracted the minimum.
			float totalPostion = (float) (axisScreenHeight / axisDataHeight * (total - dataAxis
					.getAxisMin()));
			flatBar.renderBarItemLabel(getFormatterItemLabel(total), currentX,
					plotArea.getBottom() - totalPostion, canvas);
		}

		// 绘制区轴
		dataAxis.renderAxis(canvas, plotArea.getLeft(), plotArea.getBottom(),
				plotArea.getRight(), plotArea.getBottom());

		// key标签.
		renderDataKey(canvas);
		Log.i("stackbar", "跑过去2");
	}
}
