/*
 * Stand-in for XCL-Charts' IFormatterDoubleCallBack: formats the value label of a bar.
 */
package org.xclcharts.common;

public interface IFormatterDoubleCallBack {
	public String doubleFormatter(Double value);
}
