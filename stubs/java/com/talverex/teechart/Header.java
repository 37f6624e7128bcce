// Stands in for TeeChart's Header: the title at the top of the chart, shown when it has text.
package com.talverex.teechart;

public class Header extends Title {
	public Header(IBaseChart chart) {
		super(chart);
	}
}
