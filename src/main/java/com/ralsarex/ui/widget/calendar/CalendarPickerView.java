/*
 * Shows one month at a time, with selectable days running from the minimum date's day up to, but
 * not including, the maximum date's day. init sets the bounds, clears the selection and returns a
 * FluentInitializer for the mode and preselected dates. Day taps go through selectDate and then
 * refresh, which repaints a fixed 6 by 7 grid for monthCal. All dates are normalised to midnight
 * by dayOf, so comparisons work by day.
 */
package com.ralsarex.ui.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 按月显示的日历：可选日期为[最小日期, 最大日期)，单选一天或选一个区间(起、止两天)
 */
public class CalendarPickerView extends LinearLayout {

	public enum SelectionMode {
		SINGLE, RANGE
	}

	/**
	 * Columns start on Sunday, matching the grid start computed in refresh.
	 */
	private static final String[] WEEK_NAMES = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int COLOR_SELECTED = Color.parseColor("#1E88E5");
	private static final int COLOR_IN_RANGE = Color.parseColor("#BBDEFB");

	private Calendar minCal;
	private Calendar maxCal;
	// 当前显示月份的第一天
	private Calendar monthCal;
	private SelectionMode mode = SelectionMode.SINGLE;
	// 已选日期，区间模式下依次为起、止
	private List<Calendar> selectedCals = new ArrayList<Calendar>();
	private TextView titleTv;
	/**
	 * Six rows of seven cells, enough for any month laid out from the Sunday of its first week.
	 */
	private TextView[] dayViews = new TextView[42];

	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);

		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		Button prevBtn = new Button(context);
		prevBtn.setText("<");
		titleTv = new TextView(context);
		titleTv.setGravity(Gravity.CENTER);
		titleTv.setTextColor(Color.BLACK);
		titleTv.setTextSize(18);
		Button nextBtn = new Button(context);
		nextBtn.setText(">");
		titleLayout.addView(prevBtn);
		titleLayout.addView(titleTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		titleLayout.addView(nextBtn);
		addView(titleLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		prevBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMonth(-1);
			}
		});
		nextBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMonth(1);
			}
		});

		OnClickListener dayListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each cell's tag holds its day as set by refresh; selectDate ignores days outside
				// the bounds.
				selectDate((Date) v.getTag());
				refresh();
			}
		};
		// 一行星期名，六行日期格
		for (int row = -1; row < 6; row++) {
			LinearLayout rowLayout = new LinearLayout(context);
			for (int col = 0; col < 7; col++) {
				TextView tv = new TextView(context);
				tv.setGravity(Gravity.CENTER);
				tv.setPadding(0, 12, 0, 12);
				tv.setTextSize(16);
				// Row -1 is the weekday header; only rows 0 to 5 get the click handler and a slot
				// in dayViews.
				if (row < 0) {
					tv.setText(WEEK_NAMES[col]);
					tv.setTextColor(Color.GRAY);
				} else {
					tv.setOnClickListener(dayListener);
					dayViews[row * 7 + col] = tv;
				}
				rowLayout.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(rowLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
	}

	/**
	 * 设置可选范围：minDate所在日起，到maxDate所在日前(不含)
	 */
	public FluentInitializer init(Date minDate, Date maxDate) {
		minCal = dayOf(minDate);
		maxCal = dayOf(maxDate);
		// Mode is reset here, so inMode has to be chained after init and before withSelectedDates
		// for range rules to apply to the preset dates.
		mode = SelectionMode.SINGLE;
		selectedCals.clear();
		// 默认显示最后一个可选日所在的月
		monthCal = dayOf(maxDate);
		// Stepping back one day before taking the first of the month shows the month of the last
		// selectable day, e.g. a maximum on the first of a month shows the previous month.
		monthCal.add(Calendar.DATE, -1);
		monthCal.set(Calendar.DATE, 1);
		refresh();
		return new FluentInitializer();
	}

	public class FluentInitializer {
		public FluentInitializer inMode(SelectionMode selectionMode) {
			mode = selectionMode;
			return this;
		}

		public FluentInitializer withSelectedDate(Date date) {
			return withSelectedDates(Collections.singletonList(date));
		}

		public FluentInitializer withSelectedDates(Collection<Date> dates) {
			for (Date date : dates) {
				selectDate(date);
			}
			if (!selectedCals.isEmpty()) {
				// Moves the view to the month of the first selected date.
				monthCal = (Calendar) selectedCals.get(0).clone();
				monthCal.set(Calendar.DATE, 1);
			}
			refresh();
			return this;
		}
	}

	/**
	 * 单选时替换已选日期；区间模式下先选起日，再选不早于起日的止日，之后重新开始
	 */
	private void selectDate(Date date) {
		Calendar cal = dayOf(date);
		// Rejects days before minCal or on or after maxCal, matching the half-open range.
		if (cal.before(minCal) || !cal.before(maxCal)) {
			return;
		}
		// In range mode a second date not earlier than the start becomes the end, the same day
		// included; an earlier date, or any tap after an end exists, starts a new range. In single
		// mode every valid date replaces the selection.
		if (mode == SelectionMode.RANGE && selectedCals.size() == 1 && !cal.before(selectedCals.get(0))) {
			selectedCals.add(cal);
		} else {
			selectedCals.clear();
			selectedCals.add(cal);
		}
	}

	public Date getSelectedDate() {
		return selectedCals.isEmpty() ? null : selectedCals.get(0).getTime();
	}

	public List<Date> getSelectedDates() {
		List<Date> dates = new ArrayList<Date>();
		for (Calendar cal : selectedCals) {
			dates.add(cal.getTime());
		}
		return dates;
	}

	/**
	 * 对话框显示后固定日历大小，翻月时不再改变
	 */
	public void fixDialogDimens() {
		// Needs layout params, so call it after the view is attached and measured; the measured
		// size is then fixed so later months do not resize the dialog.
		getLayoutParams().width = getMeasuredWidth();
		getLayoutParams().height = getMeasuredHeight();
		requestLayout();
	}

	private void showMonth(int offset) {
		Calendar cal = (Calendar) monthCal.clone();
		cal.add(Calendar.MONTH, offset);
		Calendar minMonth = (Calendar) minCal.clone();
		minMonth.set(Calendar.DATE, 1);
		// 只翻到含可选日期的月份
		if (!cal.before(minMonth) && cal.before(maxCal)) {
			monthCal = cal;
			refresh();
		}
	}

	private void refresh() {
		if (monthCal == null) {
			return;
		}
		titleTv.setText(monthCal.get(Calendar.YEAR) + "年" + (monthCal.get(Calendar.MONTH) + 1) + "月");
		Calendar cal = (Calendar) monthCal.clone();
		// DAY_OF_WEEK is 1 for Sunday, so this steps back to the Sunday on or before the first;
		// e.g. a month starting on a Wednesday (4) begins the grid 3 days earlier.
		cal.add(Calendar.DATE, 1 - cal.get(Calendar.DAY_OF_WEEK));
		Calendar first = selectedCals.isEmpty() ? null : selectedCals.get(0);
		// In single mode first and last are the same day, so only that day is drawn as an end.
		Calendar last = selectedCals.isEmpty() ? null : selectedCals.get(selectedCals.size() - 1);
		for (TextView tv : dayViews) {
			boolean inMonth = cal.get(Calendar.MONTH) == monthCal.get(Calendar.MONTH);
			boolean selectable = inMonth && !cal.before(minCal) && cal.before(maxCal);
			tv.setText(inMonth ? String.valueOf(cal.get(Calendar.DATE)) : "");
			// Every cell carries its date, leading and trailing cells included; cells outside the
			// month or the range are blank or disabled.
			tv.setTag(cal.getTime());
			tv.setEnabled(selectable);
			tv.setTextColor(selectable ? Color.BLACK : Color.LTGRAY);
			tv.setBackgroundColor(Color.TRANSPARENT);
			// Days between the ends get the lighter range colour; the start and end themselves get
			// the strong colour with white text.
			if (inMonth && first != null && !cal.before(first) && !cal.after(last)) {
				boolean isEnd = cal.compareTo(first) == 0 || cal.compareTo(last) == 0;
				tv.setBackgroundColor(isEnd ? COLOR_SELECTED : COLOR_IN_RANGE);
				if (isEnd) {
					tv.setTextColor(Color.WHITE);
				}
			}
			cal.add(Calendar.DATE, 1);
		}
	}

	private static Calendar dayOf(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Zeroing the time fields makes before, after and compareTo work on whole days.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal;
	}
}
