/*
 * A LinearLayout widget that shows a date as text and, when tapped, opens a dialog of numeric
 * wheels for year and month, plus day unless dateType is "M". The ranges run from minDate to the
 * latest month or day held in the application's global field. The constructors read minDate, then
 * dateFunc builds the wheels and the dialog and puts lastDate into dashed form. mDateDialogShow
 * parses the shown text, fills the wheel adapters and adds listeners that narrow the month and day
 * ranges. Confirming writes the chosen date back and calls the host activity's named no-argument
 * method by reflection; minYearNum, minMonthNum and minDayNum must match the adapters' lower
 * bounds.
 */
package com.ralsarex.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.ui.widget.adapter.NumericWheelAdapter;
import com.ralsarex.ui.widget.util.OnWheelChangedListener;
import com.ralsarex.ui.widget.util.WheelView;
import com.ralsarex.utils.DateUtil;
import com.ralsarex.utils.ResourceUtils;
import com.ralsarex.utils.Utils;

import java.lang.reflect.Method;
import java.util.Calendar;

/**
 * 自定义Button下拉对话框
 * 
 * 
 */
public class DateUI extends LinearLayout
{
	/**
	 * The context cast to Activity, used to reach MainApplication's global field.
	 */
	private Activity activity;
	/**
	 * 日期类型
	 */
	private String dateType = "D";
	/**
	 * 对话框确定后通过反射调用的方法名
	 */
	private String methodName;
	/**
	 * 当前显示日期
	 */
	private static String date = "";
	/**
	 * 对话框点击后显示日期
	 */
	private TextView dateButton;
	/**
	 * Used to build the child views, and as the receiver when backFunc invokes methodName.
	 */
	private Context context = null;
	/**
	 * Built once in dateFunc, shown by mDateDialogShow and dismissed by the confirm and cancel
	 * listeners.
	 */
	private Dialog mDialog;
	/**
	 * Runtime class of the context; backFunc looks methodName up on it.
	 */
	private Class<?> subCls = null;
	/**
	 * Starting date, compact (yyyyMM or yyyyMMdd) when passed in, dashed after dateFunc converts
	 * it.
	 */
	private String lastDate = "";
	/**
	 * Earliest selectable date in compact form: chars 0-4 give the year, 4-6 the month, 6 onward
	 * the day.
	 */
	private String minDate;
	/**
	 * yearView, monthView and dayView are taken from wheelViews each time the dialog opens and are
	 * null before the first tap.
	 */
	private WheelView yearView;
	private WheelView monthView;
	private WheelView dayView;
	/**
	 * 最小的年份
	 */
	private int minYearNum = 2010;
	/**
	 * 最小的月份
	 */
	private int minMonthNum = 1;
	/**
	 * 最小的日期
	 */
	private int minDayNum = 1;

	/**
	 * Year, month and day wheels in that order; two for type "M", three otherwise.
	 */
	private WheelView[] wheelViews;

	/**
	 * Inflation constructor: it sets up none of the date fields, the text view or the dialog.
	 */
	public DateUI(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * 外部调用的一些构造函数：例如调用了calendar构造函数 选择好了日期后，点击对话框的确定按钮，触发该父类的某个方法。
	 * 
	 * @param context
	 * @param dateButton
	 * @param methodName
	 * @param dateType
	 */
	public DateUI(Context context, Button dateButton, String methodName,
			String dateType)
	{
		super(context);
		this.context = context;
		// The context must be an Activity, or this cast throws ClassCastException.
		activity = (Activity) context;
		this.methodName = methodName;
		this.dateType = dateType;
		if (dateType.equals("M")) {
			minDate = ((MainApplication) activity.getApplication())
					.getGlobalField().getFirstMon();
		} else {
			minDate = ((MainApplication) activity.getApplication())
					.getGlobalField().getFirstDay();
		}
		try
		{
			// Resolving the context's own class name gives its runtime class; if the lookup fails,
			// subCls stays null.
			subCls = Class.forName(context.getClass().getName());
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}

		// The caller's button is not added to this layout; dateFunc only attaches the click
		// listener and text to it.
		this.dateButton = dateButton;
		dateFunc();
	}

	/**
	 * 单一构造函数
	 * 
	 * @param context
	 * @param methodName
	 * @param dateType
	 * @param lastDate
	 */
	public DateUI(Context context, String methodName, String dateType,
			String lastDate)
	{
		super(context);
		this.context = context;
		activity = (Activity) context;
		this.methodName = methodName;
		this.dateType = dateType;
		// An empty lastDate makes dateFunc fall back to the latest month or day.
		this.lastDate = lastDate;
		if (dateType.equals("M")) {
			minDate = ((MainApplication) activity.getApplication())
					.getGlobalField().getFirstMon();
		} else {
			minDate = ((MainApplication) activity.getApplication())
					.getGlobalField().getFirstDay();
		}
		try
		{
			subCls = Class.forName(context.getClass().getName());
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}

		drawLayout();
	}
	
	/**
	 * 画布局
	 */
	public void drawLayout()
	{
		// This text view fills the whole layout; setColor and the setBackground overrides act on
		// it.
		dateButton = new TextView(context);
		dateButton.setTextColor(Color.BLACK);
		dateButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
		dateButton.setGravity(Gravity.CENTER);
		dateButton.setBackgroundColor(Color.TRANSPARENT); 

		this.setGravity(Gravity.CENTER);
		this.addView(dateButton, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		dateFunc();
	}

	/**
	 * 对话框函数调用 设置监听器 和 设置显示
	 */
	public void dateFunc()
	{
		// With no starting date, the latest month or day from the global field is shown.
		if (TextUtils.isEmpty(lastDate)) {
			if (dateType.equals("M"))
			{
				lastDate = ((MainApplication) activity.getApplication())
						.getGlobalField().getLatestMon();
			}
			else
			{
				lastDate = ((MainApplication) activity.getApplication())
						.getGlobalField().getLatestDay();
			}
		}
		if (dateType.equals("M"))
		{
			// For "M", lastDate goes from compact to dashed form, e.g. 201211 to 2012-11, so the
			// dialog can parse it by fixed positions.
			wheelViews = new WheelView[2];
			// 2012-11
			lastDate = convertDateType(lastDate, "yyyyMM", "yyyy-MM");
		}
		else
		{
			// Day type: 20121130 becomes 2012-11-30.
			wheelViews = new WheelView[3];
			// 2012-11-30
			lastDate = convertDateType(lastDate, "yyyyMMdd", "yyyy-MM-dd");
		}
		
		// Each wheel has weight 1, so they share the row equally.
		LinearLayout wheelLayout = new LinearLayout(context);
		for (int i = 0; i < wheelViews.length; i++)
		{
			wheelViews[i] = new WheelView(context);
			wheelViews[i].setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
					1));
			wheelLayout.addView(wheelViews[i]);
		}
		// Minimum width is 450 dip when Utils.getDeviceType() is true and 1000 dip otherwise.
		if (Utils.getDeviceType())
		{
			wheelLayout.setMinimumWidth(ResourceUtils.getRawSize(context,
					TypedValue.COMPLEX_UNIT_DIP, 450.0F));
		}
		else
		{
			wheelLayout.setMinimumWidth(ResourceUtils.getRawSize(context,
					TypedValue.COMPLEX_UNIT_DIP, 1000.0F));
		}

		PromptDialogBuilder builder = new PromptDialogBuilder(context);
		builder.setTitle("日期选择");
		builder.setTitleLocation(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		builder.setView(wheelLayout);
		builder.setConfirmListener(R.string.confirm, mConfirmListener);
		builder.setCancelListener(R.string.cancel, mCancelListener);
		// One dialog is reused for every tap; mDateDialogShow resets the wheel contents before
		// each show.
		mDialog = builder.create();

		// 设置监听器
		dateButton.setOnClickListener(mDateDialogShow);
		dateButton.setText(lastDate);
	}

	/**
	 * Turns wheel positions back into values by adding the offsets; e.g. minYearNum 2010 and item
	 * 3 give 2013, and minMonthNum 5 with item 2 gives month 7, written "07".
	 */
	View.OnClickListener mConfirmListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			int year = minYearNum + yearView.getCurrentItem();
			int month = minMonthNum + monthView.getCurrentItem();
			String dateMonth = month < 10 ? "0" + month : month + "";
			date = year + "-" + dateMonth;

			if (!getDateType().equals("M"))
			{
				int day = minDayNum + dayView.getCurrentItem();
				String dateDay = day < 10 ? "0" + day : day + "";
				date = year + "-" + dateMonth + "-" + dateDay;
			}

			// The text is updated before backFunc, so the host method can read the new date
			// through getText.
			dateButton.setText(date);
			mDialog.dismiss();
			backFunc();
		}
	};

	/**
	 * Closes the dialog and leaves the shown date unchanged.
	 */
	View.OnClickListener mCancelListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			mDialog.dismiss();
		}
	};

	/**
	 * 对话框点击后监听方法
	 */
	View.OnClickListener mDateDialogShow = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			/*
			 * 读取控件上当前显示的日期，初始化滚轮后显示在dialog弹窗上
			 */
			String sDate = ((TextView) v).getText().toString();

			// The lowest year is recomputed from minDate on every show.
			minYearNum = Integer.parseInt(minDate.substring(0, 4));

			// The shown text is parsed by fixed positions: "2012-11-30" gives year 2012 (0-4) and
			// month 11 (5-7).
			int year = Integer.parseInt(sDate.substring(0, 4));
			int month = Integer.parseInt(sDate.substring(5, 7));

			yearView = wheelViews[0];
			yearView.setAdapter(new NumericWheelAdapter(minYearNum,
					getMaxYearOfDate()));
			monthView = wheelViews[1];
			// Months run from minDate's month when year is minDate's year, up to the latest month
			// when year is the latest year, and 1 to 12 otherwise.
			monthView.setAdapter(new NumericWheelAdapter(
					getMinMonthOfCurrentYear(year), getMonthOfCurrentYear(year)));

			// Kept equal to the adapter's lower bound; e.g. minDate 201203 and year 2012 give
			// months 3..12, so month 5 is item 2.
			minMonthNum = getMinMonthOfCurrentYear(year);
			yearView.setCurrentItem(year - minYearNum);
			monthView.setCurrentItem(month - getMinMonthOfCurrentYear(year));

			if (getDateType().equals("M"))
			{
				// For "M", only a year change re-clamps the month wheel.
				OnWheelChangedListener wheelListener = new OnWheelChangedListener()
				{

					@Override
					public void onChanged(WheelView wheel, int oldValue,
							int newValue)
					{
						int chgYear = yearView.getCurrentItem()
								+ Integer.parseInt(minDate.substring(0, 4));
						int month = monthView.getCurrentItem() + minMonthNum;
						if (wheel == yearView)
						{
							// The listener is detached from the month wheel while its adapter and
							// position are replaced, and reattached afterwards.
							monthView.removeChangingListener(this);
							int chgMonth = getMonthOfCurrentYear(chgYear);
							monthView.setAdapter(new NumericWheelAdapter(
									getMinMonthOfCurrentYear(chgYear),
									chgMonth));
							// Clamps the old month into the new range: at or below the minimum
							// gives the first item, inside keeps the month, and at or above the
							// maximum gives the last; e.g. range 3..8 with month 10 gives item 5.
							if (month < getMinMonthOfCurrentYear(chgYear)
									|| month == getMinMonthOfCurrentYear(chgYear))
							{
								getMinMonthOfCurrentYear(chgYear);
								monthView.setCurrentItem(0);
							}
							else if (month > getMinMonthOfCurrentYear(chgYear)
									&& month < chgMonth)
							{
								monthView.setCurrentItem(month
										- getMinMonthOfCurrentYear(chgYear));
							}
							else
							{
								monthView.setCurrentItem(chgMonth
										- getMinMonthOfCurrentYear(chgYear));
							}

							minMonthNum = getMinMonthOfCurrentYear(chgYear);
							monthView.addChangingListener(this);
						}
					}
				};
				yearView.addChangingListener(wheelListener);
			}
			else
			{

				// Day is taken from positions 8-10 of the shown text.
				int day = Integer.parseInt(sDate.substring(8, 10));
				dayView = wheelViews[2];
				// minDayNum mirrors the day adapter's lower bound so confirm can convert the day
				// back.
				minDayNum = getMinDayOfCurrentMonth(year, month);
				dayView.setAdapter(new NumericWheelAdapter(getMinDayOfCurrentMonth(year, month),
						getDayOfCurrentMonth(year, month)));
				dayView.setCurrentItem(day - getMinDayOfCurrentMonth(year, month));

				// Added to both wheels. A year change re-clamps the month, then any change
				// rebuilds the day range for the resulting year and month.
				OnWheelChangedListener wheelListener = new OnWheelChangedListener()
				{

					@Override
					public void onChanged(WheelView wheel, int oldValue,
							int newValue)
					{
						int chgYear = yearView.getCurrentItem()
								+ Integer.parseInt(minDate.substring(0, 4));
						// The month is read with the old minMonthNum, before the month adapter is
						// replaced.
						int month = monthView.getCurrentItem() + minMonthNum;
						if (wheel == yearView)
						{
							int chgMonth = getMonthOfCurrentYear(chgYear);
							monthView.setAdapter(new NumericWheelAdapter(
									getMinMonthOfCurrentYear(chgYear),
									chgMonth));
							if (month < getMinMonthOfCurrentYear(chgYear)
									|| month == getMinMonthOfCurrentYear(chgYear))
							{
								// minMonthNum and month are updated together so the day range
								// below uses the clamped month.
								minMonthNum = getMinMonthOfCurrentYear(chgYear);
								month = getMinMonthOfCurrentYear(chgYear);
								monthView.setCurrentItem(0);
							}
							else if (month > getMinMonthOfCurrentYear(chgYear)
									&& month < chgMonth)
							{
								minMonthNum = getMinMonthOfCurrentYear(chgYear);
								monthView.setCurrentItem(month
										- getMinMonthOfCurrentYear(chgYear));
							}
							else
							{
								minMonthNum = getMinMonthOfCurrentYear(chgYear);
								month = chgMonth;
								monthView.setCurrentItem(chgMonth
										- getMinMonthOfCurrentYear(chgYear));
							}
						}

						// E.g. year 2013 and month 2 give days 1..28 unless minDate or the latest
						// day falls in that month.
						int chgDay = getDayOfCurrentMonth(chgYear, month);
						// Read with the old minDayNum before the day adapter is replaced.
						int day = dayView.getCurrentItem() + minDayNum;
						dayView.setAdapter(new NumericWheelAdapter(
								getMinDayOfCurrentMonth(chgYear, month),
								chgDay));
						// Same clamping as the month: out-of-range days go to the first or last
						// item.
						if (day < getMinDayOfCurrentMonth(chgYear, month)
								|| day == getMinDayOfCurrentMonth(chgYear,
										month))
						{
							dayView.setCurrentItem(0);
						}
						else if (day > getMinDayOfCurrentMonth(chgYear, month)
								&& day < chgDay)
						{
							dayView.setCurrentItem(day
									- getMinDayOfCurrentMonth(chgYear, month));
						}
						else
						{
							dayView.setCurrentItem(chgDay
									- getMinDayOfCurrentMonth(chgYear, month));
						}

						minDayNum = getMinDayOfCurrentMonth(chgYear, month);
					}
				};
				yearView.addChangingListener(wheelListener);
				monthView.addChangingListener(wheelListener);
			}

			mDialog.show();
		}
	};

	/**
	 * 通过反射在宿主Activity上调用名为methodName的无参方法
	 */
	public void backFunc()
	{
		// Does nothing for a null or blank name. getMethod finds only public methods, and lookup
		// or invocation errors are printed, not thrown.
		if (methodName != null && methodName.trim().length() > 0)
		{
			try
			{
				Method method = subCls.getMethod(methodName);
				method.invoke(context);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}

	/**
	 * 返回组件的当前text
	 * 
	 * @return
	 */
	public String getText()
	{
		// Returns the compact form, e.g. 2012-11 becomes 201211 and 2012-11-30 becomes 20121130.
		String dateText = "";
		if (dateType.equals("M"))
		{
			dateText = convertDateType((String) dateButton.getText(), "yyyy-MM",
					"yyyyMM");
		}
		else
		{
			String s = (String) dateButton.getText();
			dateText = convertDateType(s, "yyyy-MM-dd", "yyyyMMdd");
		}
		return dateText;
	}

	/**
	 * 设置组件Text
	 * 
	 * @param text
	 */
	public void setText(String text)
	{
		// Expects compact input (yyyyMM or yyyyMMdd) and shows it dashed.
		if (dateType.equals("M"))
		{
			dateButton.setText(convertDateType(text, "yyyyMM", "yyyy-MM"));
		}
		else
		{
			dateButton.setText(convertDateType(text, "yyyyMMdd","yyyy-MM-dd"));
		}
	}

	/**
	 * 日期类型转换。
	 * 
	 * @param date
	 *            传入的日期字符串
	 * @param oldType
	 *            日期字符串当前的类型。
	 * @param newType
	 *            日期字符串转换后的类型。
	 * @return 转换类型后的字符串。
	 */
	private String convertDateType(String date, String oldType, String newType)
	{
		// Delegates to DateUtil.convertDay_Type with the old and new patterns.
		DateUtil dateUtil = new DateUtil();
		return dateUtil.convertDay_Type(date, oldType, newType);
	}

	/**
	 * 取某个月份的天数 每月的天数 12个类型
	 * 
	 * @param iYear
	 *            某年
	 * @param iMonth
	 *            某月
	 * @return 返回日份数
	 */
	public int getDayOfCurrentMonth(int iYear, int iMonth)
	{
		// Last day of the month, capped at the latest day when that day falls in the same year and
		// month.
		int iDayCount = 31;

		String date = ((MainApplication) activity.getApplication())
				.getGlobalField().getLatestDay();

		Calendar newCalendar = Calendar.getInstance();
		// Calendar months are zero-based, so iMonth picks the following month's first day; going
		// back one day gives iMonth's last day, e.g. 2012, 2 gives February 29.
		newCalendar.set(iYear, iMonth, 1);
		newCalendar.add(Calendar.DATE, -1);
		int iDay = newCalendar.get(Calendar.DATE);
		if (iDay > 10)
		{
			iDayCount = iDay;
		}
		// The latest day is parsed as compact yyyyMMdd.
		int nowYear = Integer.parseInt(date.substring(0, 4));
		int nowMonth = Integer.parseInt(date.substring(4, 6));
		int nowDay = Integer.parseInt(date.substring(6, date.length()));
		if (nowYear == iYear && nowMonth == iMonth)
		{
			iDayCount = nowDay;
		}

		return iDayCount;
	}

	/**
	 * @return 能查到最大年份
	 */
	public int getMaxYearOfDate()
	{
		// The year of the latest month or day sets the top of the year wheel.
		String date = "";
		if (dateType.equals("M"))
		{
			date = ((MainApplication) activity.getApplication())
					.getGlobalField().getLatestMon();
		}
		else
		{
			date = ((MainApplication) activity.getApplication())
					.getGlobalField().getLatestDay();
		}
		// Without a latest date, the dashed lastDate is converted back to compact form for
		// parsing.
		if (date == null || "".equals(date))
		{
			// 未取到最新日期时改用lastDate
			date = convertDateType(lastDate, "yyyy-MM", "yyyyMM");
		}

		int iYear = Integer.parseInt(date.substring(0, 4));
		return iYear;
	}

	/**
	 * 
	 * 取某个年份的最大月份
	 * 
	 * @param year
	 *            某年
	 * @return 最大月份
	 */
	public int getMonthOfCurrentYear(int year)
	{
		// Returns 12 unless year is the latest date's year; then its month, e.g. latest 20130615
		// and year 2013 give 6.
		String date = "";
		if (dateType.equals("M"))
		{
			date = ((MainApplication) activity.getApplication())
					.getGlobalField().getLatestMon();
		}
		else
		{
			date = ((MainApplication) activity.getApplication())
					.getGlobalField().getLatestDay();
		}
		int iMonCount = 12;
		if (date == null || "".equals(date))
		{
			// 未取到最新日期时改用lastDate
			date = convertDateType(lastDate, "yyyy-MM", "yyyyMM");
		}

		int iYear = Integer.parseInt(date.substring(0, 4));
		if (year == iYear)
		{
			iMonCount = Integer.parseInt(date.substring(4, 6));
		}
		return iMonCount;
	}

	/**
	 * 
	 * 取某个月份的最小天数
	 * 
	 * @param iYear
	 *            某年
	 * @param iMonth
	 *            某月
	 * @return 最小日期
	 */
	public int getMinDayOfCurrentMonth(int iYear, int iMonth)
	{
		// Returns 1 unless year and month match minDate; then minDate's day, e.g. minDate 20120315
		// with 2012, 3 gives 15.
		int iDayCount = 1;

		String date = minDate;
		int nowYear = Integer.parseInt(date.substring(0, 4));
		int nowMonth = Integer.parseInt(date.substring(4, 6));
		int nowDay = Integer.parseInt(date.substring(6, date.length()));
		if (nowYear == iYear && nowMonth == iMonth)
		{
			iDayCount = nowDay;
		}

		return iDayCount;
	}

	/**
	 * 取某个年份的最小月份
	 * 
	 * @param year
	 *            某年
	 * @return 最小月份值
	 */
	public int getMinMonthOfCurrentYear(int year)
	{
		// Both branches use minDate; e.g. minDate 20120315 gives 3 for year 2012 and 1 for any
		// other year.
		String date = "";
		if (dateType.equals("M"))
		{
			date = minDate;
		}
		else
		{
			date = minDate;
		}
		int iMonCount = 1;

		int iYear = Integer.parseInt(date.substring(0, 4));
		if (year == iYear)
		{
			iMonCount = Integer.parseInt(date.substring(4, 6));
		}
		return iMonCount;
	}

	/**
	 * @return 日期类型
	 */
	public String getDateType()
	{
		return dateType;
	}

	/**
	 * @return 返回主界面按钮对象
	 */
	public TextView getDateButton()
	{
		return dateButton;
	}

	/**
	 * @return 返回对话框确定后调用的方法名
	 */
	public String getMethodName()
	{
		return methodName;
	}

	/**
	 * @return the lastDate
	 */
	public String getLastDate()
	{
		return lastDate;
	}

	/**
	 * @param lastDate
	 *            the lastDate to lastDate
	 */
	public void setLastDate(String lastDate)
	{
		this.lastDate = lastDate;
	}

	/**
	 * @return the minDate
	 */
	public String getMinDate()
	{
		return minDate;
	}

	/**
	 * @param minDate
	 *            the minDate to minDate
	 */
	public void setMinDate(String minDate)
	{
		this.minDate = minDate;
	}

	/**
	 * 设置字体颜色
	 * 
	 * @param d
	 */
	public void setColor(int d)
	{
		// Colors the inner text view, not the layout.
		dateButton.setTextColor(d);
	}

	@Override
	public void setBackgroundColor(int color)
	{
		// The background goes to the inner text view, not to this layout.
		dateButton.setBackgroundColor(color);
	}
	@Override
	public void setBackgroundResource(int resid)
	{
		// The resource also goes to the inner text view.
		dateButton.setBackgroundResource(resid);
	}
}
