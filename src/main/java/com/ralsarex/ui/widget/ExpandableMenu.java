/*
 * An ExpandableListView that takes its adapter in the constructor and removes the default styling:
 * no group indicator, dividers, scroll bar or fading edge, and a transparent cache colour hint.
 */
package com.ralsarex.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.ralsarex.ui.widget.adapter.ExpandableAdapter;

public class ExpandableMenu extends ExpandableListView {

	
	private ExpandableAdapter menuAdapter;

	public ExpandableMenu(Context context,ExpandableAdapter adapter) {
		super(context);
		this.menuAdapter = adapter;
		setAdapter(menuAdapter);
		setCacheColorHint(0);
		setDividerHeight(0);
		setGroupIndicator(null);
		setVerticalScrollBarEnabled(false);
		setVerticalFadingEdgeEnabled(false);
		setCacheColorHint(Color.parseColor("#00000000"));
	}

	public ExpandableMenu(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ExpandableAdapter getMenuAdapter() {
		return menuAdapter;
	}

	/**
	 * Only replaces the stored reference. The list keeps showing whatever adapter was given to
	 * setAdapter, and the XML constructor leaves this field null.
	 */
	public void setMenuAdapter(ExpandableAdapter menuAdapter) {
		this.menuAdapter = menuAdapter;
	}

}
