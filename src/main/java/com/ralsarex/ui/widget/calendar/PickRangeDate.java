/*
 * Works like the single-date picker dialog, but the CalendarPickerView runs in RANGE mode and is
 * preselected with a list of date strings. The constructor converts the start date, the end date
 * and each selected date through DateUtil, then builds the dialog once. Confirm reports the
 * picker's selected dates to the OnResultListener and closes the dialog. showDialog only fixes the
 * width to the display and leaves the height to the layout.
 */
package com.ralsarex.ui.widget.calendar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralsarex.R;
import com.ralsarex.ui.widget.listener.OnResultListener;
import com.ralsarex.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 可选择时间段的自定义日历
 */
public class PickRangeDate {

	private Context mContext;
	private Dialog mPickDialog;
	private CalendarPickerView mCalendarPickerView;
	private Calendar mStartCalendar;
	private Calendar mEndCalendar;
	/**
	 * Holds the dates converted from the constructor's strings, in their given order.
	 */
	private ArrayList<Date> mSelectedCalendars;
	private OnResultListener mOnResultListener;

	public PickRangeDate(Context context, String startDate, String endDate,
			ArrayList<String> selectedDates) {
		mContext = context;
		mStartCalendar = DateUtil.getInstance().getTargetCalendar(startDate,
				false);
		mEndCalendar = DateUtil.getInstance().getTargetCalendar(endDate, true);

		mSelectedCalendars = new ArrayList<Date>();
		int size = selectedDates.size();
		// Each string is parsed with the same false flag as the start date, and selectedDates must
		// not be null because size() is called on it.
		for (int i = 0; i < size; i++) {
			mSelectedCalendars.add(DateUtil.getInstance()
					.getTargetCalendar(selectedDates.get(i), false).getTime());
		}

		initView();
	}

	private void initView() {
		mPickDialog = new Dialog(mContext, R.style.PickDateDialogStyle);
		mPickDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mPickDialog.setContentView(R.layout.layout_calendar_dialog);
		mPickDialog.findViewById(R.id.back_layout).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mPickDialog.dismiss();
					}
				});

		mCalendarPickerView = (CalendarPickerView) mPickDialog
				.findViewById(R.id.calendar_view);
		mCalendarPickerView.init(mStartCalendar.getTime(),
				mEndCalendar.getTime())
				.inMode(CalendarPickerView.SelectionMode.RANGE)
				.withSelectedDates(mSelectedCalendars);

		mPickDialog.findViewById(R.id.confirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mOnResultListener != null) {
							// Passes the list from getSelectedDates instead of the single
							// millisecond value that the one-date picker reports.
							mOnResultListener.onConfirm(mCalendarPickerView
									.getSelectedDates());
						}
						mPickDialog.dismiss();
					}
				});

		mPickDialog.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mPickDialog.dismiss();
					}
				});

		// listener
		mPickDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				mCalendarPickerView.fixDialogDimens();
			}
		});
	}

	public void showDialog() {
		mPickDialog.show();
		// 固定宽度
		WindowManager wm = ((Activity) mContext).getWindowManager();
		Display display = wm.getDefaultDisplay();
		WindowManager.LayoutParams params = mPickDialog.getWindow().getAttributes();
		// The width is set to the full display width in pixels, and the height is left unchanged.
		params.width = display.getWidth();
		mPickDialog.getWindow().setAttributes(params);

	}

	public void setOnResultListener(OnResultListener listener) {
		mOnResultListener = listener;
	}
}
