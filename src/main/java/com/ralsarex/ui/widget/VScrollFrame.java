/*
 * Passes true to HScrollFrame so paging, dragging and snapping run along the y axis.
 */
package com.ralsarex.ui.widget;

import android.content.Context;

/**
 * 上下翻页的分页容器：每个子view占满一屏
 */
public class VScrollFrame extends HScrollFrame {

	public VScrollFrame(Context context) {
		super(context, true);
	}
}
