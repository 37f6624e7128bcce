// Stands in for TeeChart's OperaTheme: the theme that BlackIsBackTheme builds on.
package com.talverex.teechart.themes;

import com.talverex.teechart.IBaseChart;

public abstract class OperaTheme extends Theme {
	public OperaTheme(IBaseChart chart) {
		super(chart);
	}
}
