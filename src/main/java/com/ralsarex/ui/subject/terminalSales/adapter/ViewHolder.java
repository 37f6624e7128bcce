/*
 * Package-private holder with a single TextView field for a row's label.
 */
package com.ralsarex.ui.subject.terminalSales.adapter;

import android.widget.TextView;

class ViewHolder {

	/** 指标名称 **/
	TextView lable;
}
