/*
 * Checks the date choosers' wheels and calendars against the bounds held in the app's GlobalField.
 * setUp makes the latest day 20261212 and the latest month 202611, and a test sets the first day
 * where it needs one. Each wheel is read as "first..last at current" through WidgetHost.items, and
 * wheels are turned to see the others re-bound. Confirming or cancelling the dialog then shows
 * what reaches the widget's text, the host's backFunc count, or the results list.
 */
package com.ralsarex.ui.widget;

import static com.ralsarex.ui.widget.WidgetHost.click;
import static com.ralsarex.ui.widget.WidgetHost.find;
import static com.ralsarex.ui.widget.WidgetHost.items;
import static com.ralsarex.ui.widget.WidgetHost.wheels;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.fusion.GlobalField;
import com.ralsarex.ui.widget.calendar.PickDate;
import com.ralsarex.ui.widget.calendar.PickRangeDate;
import com.ralsarex.ui.widget.listener.OnResultListener;
import com.ralsarex.ui.widget.util.WheelView;
import com.ralsarex.utils.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The date pickers keep to the first and latest day or month, and hand back what was chosen. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

	private WidgetHost host;
	private GlobalField global;
	/**
	 * Collects, in order, what the choosers hand back: each value as a yyyyMMdd string, and a
	 * range as days joined by commas.
	 */
	private final List<String> results = new ArrayList<String>();

	@Before
	public void setUp() {
		host = WidgetHost.open();
		global = ((MainApplication) host.getApplication()).getGlobalField();
		global.setLatestDay("20261212");
		global.setLatestMon("202611");
	}

	@Test
	public void dateUiDaysRunFromTheFirstDayToTheLatestAndFollowTheYearAndMonth() {
		global.setFirstDay("20250315");
		// "D" asks for days, and "backFunc" names the host method called on confirm, counted in
		// host.backFuncCalls.
		DateUI date = new DateUI(host, "backFunc", "D", "20261210");
		assertEquals("2026-12-10", date.getDateButton().getText().toString());
		date.getDateButton().performClick();
		List<WheelView> w = wheels();
		assertEquals("2025..2026 at 2026", items(w.get(0)));
		assertEquals("1..12 at 12", items(w.get(1)));
		// In December 2026 the days stop at 12, the latest day, so the 10th sits inside 1..12.
		assertEquals("1..12 at 10", items(w.get(2)));

		w.get(0).setCurrentItem(0); // 2025: months from March, December has 31 days
		assertEquals("3..12 at 12", items(w.get(1)));
		assertEquals("1..31 at 10", items(w.get(2)));
		w.get(1).setCurrentItem(0); // March 2025 starts on the 15th: the 10th moves up to it
		assertEquals("15..31 at 15", items(w.get(2)));

		// Confirm hands back the clamped day, 20250315, and calls backFunc once.
		click(ShadowDialog.getLatestDialog(), R.id.confirm);
		assertEquals("20250315", date.getText());
		assertEquals(1, host.backFuncCalls);
	}

	@Test
	public void dateUiMonthsEndAtTheLatestMonth() {
		// With "M" and no starting value, the month opens on the latest month, 202611.
		DateUI month = new DateUI(host, "backFunc", "M", "");
		assertEquals("202611", month.getText());
		month.getDateButton().performClick();
		List<WheelView> w = wheels();
		assertEquals(2, w.size());
		assertEquals("2010..2026 at 2026", items(w.get(0)));
		assertEquals("1..11 at 11", items(w.get(1)));
		// Index 15 is 2025 and index 11 is its December, which is only allowed outside 2026.
		w.get(0).setCurrentItem(15);
		w.get(1).setCurrentItem(11);
		w.get(0).setCurrentItem(16); // back to 2026: December is cut to November
		assertEquals("1..11 at 11", items(w.get(1)));
		w.get(1).setCurrentItem(2);

		// Cancel leaves the text at 202611 whatever the wheels show.
		click(ShadowDialog.getLatestDialog(), R.id.cancel);
		assertEquals("202611", month.getText());
		month.getDateButton().performClick();
		// The wheels read before the cancel are turned again after reopening, and confirm hands
		// back their index 2, March, as 202603.
		w.get(1).setCurrentItem(2);
		click(ShadowDialog.getLatestDialog(), R.id.confirm);
		assertEquals("202603", month.getText());
	}

	@Test
	public void monthSelectedUiKeepsBetweenStartAndEndMonth() {
		// The bounds are 202503 to 202611, the current month is 202610, and results::add receives
		// the confirmed month.
		MonthSelectedUI ui = new MonthSelectedUI(host, "202503", "202611", "202610", results::add, 0, 0);
		ui.showPopup();
		List<WheelView> w = wheels();
		assertEquals("2025..2026 at 2026", items(w.get(0)));
		assertEquals("1..11 at 10", items(w.get(1)));
		w.get(0).setCurrentItem(0);
		// In 2025 the months start at March, the start month, and October stays the current one.
		assertEquals("3..12 at 10", items(w.get(1)));
		w.get(1).setCurrentItem(0);
		click(ShadowDialog.getLatestDialog(), R.id.confirm);
		assertEquals(Arrays.asList("202503"), results);
	}

	@Test
	public void calendarsOfferOnlyTheDaysFromStartToEnd() {
		// The calendar runs from 20261205 to 20261212 and opens on the 10th.
		PickDate pick = new PickDate(host, "20261205", "20261212", "20261210");
		pick.setOnResultListener(listener());
		pick.showDialog();
		Dialog dialog = ShadowDialog.getLatestDialog();
		find(dialog.getWindow().getDecorView(), "2026年12月");
		find(dialog.getWindow().getDecorView(), "4").performClick();
		// The taps on the 4th and the 13th fall outside the range, so the first confirm still
		// hands back the 10th.
		find(dialog.getWindow().getDecorView(), "13").performClick();
		click(dialog, R.id.confirm);
		find(dialog.getWindow().getDecorView(), "12").performClick();
		click(dialog, R.id.confirm);
		assertEquals(Arrays.asList("20261210", "20261212"), results);

		results.clear();
		PickRangeDate range = new PickRangeDate(host, "20261201", "20261212",
				new ArrayList<String>(Arrays.asList("20261203", "20261206")));
		range.setOnResultListener(listener());
		range.showDialog();
		dialog = ShadowDialog.getLatestDialog();
		// A confirm with no taps hands back the range given at creation, 3 to 6.
		click(dialog, R.id.confirm);
		find(dialog.getWindow().getDecorView(), "8").performClick();
		find(dialog.getWindow().getDecorView(), "11").performClick();
		click(dialog, R.id.confirm);
		// When the second tap, on the 7th, comes before the first, on the 9th, only 20261207 is
		// handed back.
		find(dialog.getWindow().getDecorView(), "9").performClick();
		find(dialog.getWindow().getDecorView(), "7").performClick();
		click(dialog, R.id.confirm);
		assertEquals(Arrays.asList("20261203,20261206", "20261208,20261211", "20261207"), results);
	}

	/**
	 * PickDate answers through onConfirm(long) and PickRangeDate through onConfirm(List<Date>);
	 * both add to results.
	 */
	private OnResultListener listener() {
		return new OnResultListener() {
			@Override
			public void onConfirm(long time) {
				results.add(DateUtil.getInstance().formatTime("yyyyMMdd", time));
			}

			@Override
			public void onConfirm(List<Date> dates) {
				StringBuilder days = new StringBuilder();
				for (Date date : dates) {
					days.append(days.length() == 0 ? "" : ",").append(DateUtil.getInstance().formatTime("yyyyMMdd", date.getTime()));
				}
				results.add(days.toString());
			}
		};
	}
}
