/*
 * Shows a dialog holding a CalendarPickerView for picking one date between a start date and an end
 * date, all passed as strings and converted through DateUtil. The constructor parses the dates and
 * builds the dialog and its listeners once, and showDialog then displays it. The confirm button
 * hands the chosen date to the OnResultListener before closing the dialog.
 */
package com.ralsarex.ui.widget.calendar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralsarex.R;
import com.ralsarex.ui.widget.listener.OnResultListener;
import com.ralsarex.utils.DateUtil;
import com.ralsarex.utils.Utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择单个日期时的日历
 */
public class PickDate {

	private Context mContext;
	private Dialog mPickDialog;
	private CalendarPickerView mCalendarPickerView;
	private Calendar mStartCalendar;
	private Calendar mEndCalendar;
	private Calendar mSelectedCalendar;
	private OnResultListener mOnResultListener;

	public PickDate(Context context, String startDate, String endDate,
			String selectedDate) {
		mContext = context;
		mStartCalendar = DateUtil.getInstance().getTargetCalendar(startDate,
				false);
		// The end date is converted with true as the second argument, while the start and selected
		// dates pass false.
		mEndCalendar = DateUtil.getInstance().getTargetCalendar(endDate, true);
		mSelectedCalendar = DateUtil.getInstance().getTargetCalendar(
				selectedDate, false);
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
				mEndCalendar.getTime()).withSelectedDate(
				new Date(mSelectedCalendar.getTimeInMillis()));

		mPickDialog.findViewById(R.id.confirm).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Passes the selection as epoch milliseconds; with no listener set,
						// confirm only closes the dialog.
						if (mOnResultListener != null) {
							mOnResultListener
									.onConfirm(mCalendarPickerView
											.getSelectedDate().getTime());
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
				// This is deferred to onShow so the picker adjusts its dimensions only once the
				// dialog is on screen.
				mCalendarPickerView.fixDialogDimens();
			}
		});
	}

	public void showDialog() {
		mPickDialog.show();
		
		WindowManager.LayoutParams params = mPickDialog.getWindow()
				.getAttributes();
		// The attributes are changed after show() so they apply to the live window. The height
		// leaves out the status bar, e.g. 1920 - 72 = 1848.
		params.width = Utils.getDeviceWidth(mContext);
		params.height = Utils.getDeviceHeight(mContext)
				- Utils.getStatusBarHeight(mContext);
		
		mPickDialog.getWindow().setAttributes(params);
	}

	public void setOnResultListener(OnResultListener listener) {
		// The listener can be set before or after showDialog, because the confirm click reads the
		// field only when it fires.
		mOnResultListener = listener;
	}
}
