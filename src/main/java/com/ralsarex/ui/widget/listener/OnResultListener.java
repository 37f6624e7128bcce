package com.ralsarex.ui.widget.listener;

import java.util.Date;
import java.util.List;

/**
 * Two onConfirm overloads: a single selected time as a long, or the start and end of a chosen
 * range as a list.
 */
public interface OnResultListener {
	/** (1)单位为“日”等当输入为精度为日并单选时,传入的<br>
	 * 参数为当前选中的时间.
	 * @param dateNow
	 */
	public void onConfirm(long dateNow);

	/**  (2)传入的参数为判断选中的一个区间的起始时间和结束时间.
	 * @param dateTime
	 */
	public void onConfirm(List<Date> dateTime);
}
