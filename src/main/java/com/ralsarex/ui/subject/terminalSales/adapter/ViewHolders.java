/*
 * Holder for a trend row's name TextView and chart container, kept in the row view's tag.
 */
package com.ralsarex.ui.subject.terminalSales.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolders {

	/** 指标名称 **/
	TextView typeName;
	LinearLayout qushiLayout;
}
