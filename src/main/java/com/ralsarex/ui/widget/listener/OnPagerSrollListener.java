/*
 * Declares a single callback that hands its implementer two strings, a name and a content value.
 */
package com.ralsarex.ui.widget.listener;

public interface OnPagerSrollListener {
	void onScroll(String name, String content);
}
