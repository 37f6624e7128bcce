/*
 * Stand-in for XCL-Charts' StackBarChart: a BarChart whose series stack within each category.
 */
package org.xclcharts.chart;

public class StackBarChart extends BarChart {

	public StackBarChart() {
		mStacked = true;
	}
}
