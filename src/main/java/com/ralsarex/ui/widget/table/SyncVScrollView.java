/*
 * Plain ScrollView subclass with a single constructor and no added behavior.
 */
package com.ralsarex.ui.widget.table;

import android.content.Context;
import android.widget.ScrollView;

/**
 * 竖向滚动的表体，固定列与可横移的列放在其中一起竖向滚动
 */
public class SyncVScrollView extends ScrollView {

	public SyncVScrollView(Context context) {
		super(context);
	}
}
