/*
 * Stand-in for XCL-Charts' XEnum: the chart options the app's views set.
 */
package org.xclcharts.renderer;

public class XEnum {
	/** 类别轴方向：HORIZONTAL 为横向条形，VERTICAL 为竖向柱形 */
	public enum Direction { HORIZONTAL, VERTICAL }

	/** 饼图标签放在扇区外 */
	public enum ArcLabelLocation { OUTSIDE }

	/** 网格线画成虚线 */
	public enum LineStyle { DOT }

	/** 折线节点画成圆环 */
	public enum DotStyle { RING }

	/** 半圆百分比图 */
	public enum CircleType { HALF }
}
