package com.ralsarex.ui.widget.util;

/**
 * 滚动选择器数据适配
 */
public interface WheelAdapter {
	
	/**
	 * 获取控件数据源个数
	 * 
	 * @return 控件个数
	 */
    public int getItemsCount();

    
    /**
	 * 获取控件数据源最大长度
	 * 
	 * @return 数据源最大长度
	 */
    public int getMaximumLength();
    
    /**
	 * 获取控件数据源
	 * 
	 * @param index 数据源下标
	 * @return 数据源内容
	 */
    public String getItem(int index);
    
}
