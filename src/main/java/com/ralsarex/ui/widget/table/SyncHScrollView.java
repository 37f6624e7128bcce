/*
 * Horizontal scroll view that copies its horizontal offset to one linked view on every scroll
 * change.
 */
package com.ralsarex.ui.widget.table;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动的表体，滚动时带着表头(setScrollView给的view)一起横向移动
 */
public class SyncHScrollView extends HorizontalScrollView {
	private View mScrollView;

	public SyncHScrollView(Context context) {
		super(context);
	}

	public void setScrollView(View view) {
		mScrollView = view;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Only x is mirrored; the linked view's vertical offset is always set to 0.
		if (mScrollView != null) {
			mScrollView.scrollTo(l, 0);
		}
	}
}
