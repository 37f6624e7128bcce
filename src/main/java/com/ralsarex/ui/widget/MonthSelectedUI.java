/*
 * Shows a dialog with a year wheel and a month wheel for picking a month in yyyyMM form within a
 * start/end range, and reports the choice through OnMonthSelectListener. The constructor builds
 * everything, and showPopup toggles the dialog. Each wheel index is an offset from the smallest
 * value that wheel shows, so minYearNum and minMonthNum turn indices back into a year and month.
 * Changing the year rebuilds the month wheel, because the start and end years may offer only part
 * of the twelve months.
 */
package com.ralsarex.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralsarex.R;
import com.ralsarex.ui.widget.adapter.NumericWheelAdapter;
import com.ralsarex.ui.widget.util.OnWheelChangedListener;
import com.ralsarex.ui.widget.util.WheelView;
import com.ralsarex.utils.Utils;

public class MonthSelectedUI {
	private Context mContext;
	private WheelView mYearWheelView;
	private WheelView mMonthWwheelView;
	
	private LinearLayout mYearLayout;
	private LinearLayout mMonthLayout;
	
	private Dialog mDialog;
	private Button mConfirmBtn;
	private Button mCancelBtn;
	private boolean mIsPopupShowing = false;
	
	private int mXPosition = 0;
	private int mYPosition = 0;
	
	private OnMonthSelectListener onMonthSelectListener ;
	private String startMonth;
	private String endMonth;
	private String selectedMonth;
	
	private int minYearNum = 2010;
	private int maxYearNum = 2020;
	/**
	 * The first month on the month wheel for the chosen year. Adding the month wheel's index gives
	 * the month number.
	 */
	private int minMonthNum = 1;
	
	public MonthSelectedUI(Context context,String startMonth,String endMonth,String selectedMonth,OnMonthSelectListener onMonthSelectListener,int xPosition,int yPosition) {
		mContext = context;
		this.startMonth = startMonth;
		this.endMonth = endMonth;
		this.selectedMonth = selectedMonth;
		this.onMonthSelectListener = onMonthSelectListener;
		this.mXPosition = xPosition;
		this.mYPosition = yPosition;
		initView();
	}
	
	private void initView() {
		mDialog = new Dialog(mContext, R.style.multi_level_menu_dialog_style);
		mDialog.setContentView(R.layout.layout_month_selected);
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mIsPopupShowing = false;
			}
		});
		mYearLayout = (LinearLayout)mDialog.findViewById(R.id.yearLayout);
		mMonthLayout = (LinearLayout)mDialog.findViewById(R.id.monthLayout);
		mConfirmBtn = (Button)mDialog.findViewById(R.id.confirm);
		mCancelBtn = (Button)mDialog.findViewById(R.id.cancel);
		
		mYearWheelView = new WheelView(mContext);
		mMonthWwheelView = new WheelView(mContext);
		mYearLayout.addView(mYearWheelView,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		mMonthLayout.addView(mMonthWwheelView,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		
		
		// All three strings are read as yyyyMM. For start 201503, end 201708 and selected 201505,
		// the years run 2015-2017 and the months 3-12, so the wheels open at items 0 and 2.
		minYearNum = Integer.parseInt(startMonth.substring(0, 4));
		maxYearNum = Integer.parseInt(endMonth.substring(0, 4));
		int year = Integer.parseInt(selectedMonth.substring(0, 4));
		int month = Integer.parseInt(selectedMonth.substring(4, 6));
		mYearWheelView.setAdapter(new NumericWheelAdapter(minYearNum, maxYearNum));
		mMonthWwheelView.setAdapter(new NumericWheelAdapter(getMinMonthOfCurrentYear(year), getMonthOfCurrentYear(year)));
		
		minMonthNum = getMinMonthOfCurrentYear(year);
		
		mYearWheelView.setCurrentItem(year-minYearNum);
		mMonthWwheelView.setCurrentItem(month-getMinMonthOfCurrentYear(year));
		
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// month is computed with the previous year's minMonthNum, so it is the month shown
				// before the change. minMonthNum is updated only at the end of this block.
				int chgYear = mYearWheelView.getCurrentItem() + Integer.parseInt(startMonth.substring(0, 4));
				int month = mMonthWwheelView.getCurrentItem() + minMonthNum;
				if(wheel == mYearWheelView) {
					// The listener is detached while the month wheel gets a new adapter and
					// position, then reattached below.
					mMonthWwheelView.removeChangingListener(this);
					int chgMonth = getMonthOfCurrentYear(chgYear);
					mMonthWwheelView.setAdapter(new NumericWheelAdapter(getMinMonthOfCurrentYear(chgYear), chgMonth));
					// A month strictly inside the new range keeps its value. A month at or past
					// the last month goes to the last item, and one at or before the first month
					// goes to item 0. For example, moving from 201610 to 2017 with end 201708
					// selects August, item 7.
					if(month >= getMinMonthOfCurrentYear(chgYear) && month != getMinMonthOfCurrentYear(chgYear)){
						if(month > getMinMonthOfCurrentYear(chgYear) && month < chgMonth){
							mMonthWwheelView.setCurrentItem(month-getMinMonthOfCurrentYear(chgYear));
						}else{
							mMonthWwheelView.setCurrentItem(chgMonth-getMinMonthOfCurrentYear(chgYear));
						}
					}else {
						mMonthWwheelView.setCurrentItem(getMinMonthOfCurrentYear(chgYear)-getMinMonthOfCurrentYear(chgYear));
					}
					minMonthNum = getMinMonthOfCurrentYear(chgYear);
					// This also registers the listener on the month wheel. Month-wheel events fail
					// the year check and do nothing.
					mMonthWwheelView.addChangingListener(this);
				}
			}
		};
		mYearWheelView.addChangingListener(wheelListener);
		
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a listener, confirm does nothing and the dialog stays open.
				if(onMonthSelectListener != null){
					int year = minYearNum + mYearWheelView.getCurrentItem();
					int month = minMonthNum + mMonthWwheelView.getCurrentItem();
					String dateMonth;
					// Pads to two digits, so 2017 and 8 give 201708, matching the input format.
					if(month < 10){
						dateMonth = "0"+month;
						
					}else{
						dateMonth = month+"";
					}
					onMonthSelectListener.getMonth(year+dateMonth);
					mDialog.dismiss();
				}
			}
		});
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}
	
	public void showPopup(){
		if(mDialog != null) {
			// Acts as a toggle: a call while the dialog is shown dismisses it, and the dismiss
			// listener clears the flag.
			if(!mIsPopupShowing){
				Window dialogWindow = mDialog.getWindow();
				
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				
				lp.x = mXPosition;
				//状态栏 + 标题栏高度，加上传入的纵向偏移
				lp.y = Utils.getStatusBarHeight(mContext)+Utils.getTitleBarHeight(mContext)-Utils.getDeviceHeight(mContext)/6+mYPosition;
				lp.width = Utils.getDeviceWidth(mContext);
				lp.height = Utils.getDeviceHeight(mContext)*2/3;
				
				dialogWindow.setAttributes(lp);
				mDialog.setCanceledOnTouchOutside(true);
				mDialog.show();
				mIsPopupShowing = true;
			}else{
				mDialog.dismiss();
			}
		}
	}
	
	/**
	 * Returns the start month for the start year and 1 for any other year.
	 */
	public int getMinMonthOfCurrentYear(int year) {
		int iMonCount = 1;
		
		int iYear = Integer.parseInt(startMonth.substring(0, 4));
		if(year == iYear) {
			iMonCount = Integer.parseInt(startMonth.substring(4, 6));
		}
		return iMonCount;
	}
	
	/**
	 * Returns the end month for the end year and 12 otherwise. A null or empty endMonth falls back
	 * to selectedMonth.
	 */
	public int getMonthOfCurrentYear(int year) {
		String date = endMonth; 
		if(date == null || "".equals(date)){
			date = selectedMonth;
		}
		
		int iMonCount = 12;
		int iYear = Integer.parseInt(date.substring(0, 4));
		if(year == iYear) {
			iMonCount = Integer.parseInt(date.substring(4, 6));
		}
		return iMonCount;
	}
	
	public interface OnMonthSelectListener {
		public void getMonth(String month);
	}
}
