/*
 * Stand-in for XCL-Charts' RoseChart: petals of equal angle whose radius follows their value.
 */
package org.xclcharts.chart;

public class RoseChart extends PieChart {

	public RoseChart() {
		mRose = true;
	}
}
