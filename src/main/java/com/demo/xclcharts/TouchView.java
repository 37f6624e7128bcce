/*
 * Gives the demo chart views their own abstract base type, which adds nothing and only passes the
 * Context on to the library TouchView constructor.
 */
package com.demo.xclcharts;

import android.content.Context;

/**
 * 示例图表视图的基类，同 com.ralsarex.ui.widget.xcl_chart.TouchView
 */
public abstract class TouchView extends com.ralsarex.ui.widget.xcl_chart.TouchView {

	public TouchView(Context context) {
		super(context);
	}
}
