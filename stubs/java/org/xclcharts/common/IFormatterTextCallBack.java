/*
 * Stand-in for XCL-Charts' IFormatterTextCallBack: formats an axis tick label given as text.
 */
package org.xclcharts.common;

public interface IFormatterTextCallBack {
	public String textFormatter(String value);
}
