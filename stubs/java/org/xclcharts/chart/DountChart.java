/*
 * Stand-in for XCL-Charts' DountChart: a pie chart with a hole, drawn as a ring of arcs.
 */
package org.xclcharts.chart;

public class DountChart extends PieChart {

	/** 内圈半径占外圈的比例 */
	public void setInnerSize(float size) {
		mInnerSize = size;
	}
}
