package com.ralsarex.ui.widget.util;

/**
 * 滚动选择器数据变化接口监听器
 */
public interface OnWheelChangedListener {
	/**
	 * 滚动选择器数据发生改变调用
	 * @param wheel 滚动选择器
	 * @param oldValue 老的值
	 * @param newValue 新的值
	 */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
