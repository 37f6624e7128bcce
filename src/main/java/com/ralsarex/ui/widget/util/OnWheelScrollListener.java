package com.ralsarex.ui.widget.util;

/**
 * 滚动选择器滚动接口监听器
 */
public interface OnWheelScrollListener {
	/**
	 * 滚动选择器滚动开始调用
	 * @param wheel 滚动选择器
	 */
    void onScrollingStarted(WheelView wheel);
    
    /**
	 * 滚动选择器滚动完成调用
	 * @param wheel 滚动选择器
	 */
    void onScrollingFinished(WheelView wheel);
}
