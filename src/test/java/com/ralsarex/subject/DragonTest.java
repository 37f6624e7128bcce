/*
 * Drives the dragon module's screens under Robolectric and checks the texts and chart series they
 * show after taps on their condition cells. Each test opens a screen with ModuleScreens.open by
 * module and entry code, waits with await for expected figures, then changes a date, type, city or
 * range and waits for the reloaded ones. The private helpers pair a tap on a condition cell with
 * the pick in the dialog or menu it opens, and a date pick also asserts that this first tap
 * brought up a new calendar. Condition views are addressed by their position in the window, one
 * per page.
 */
package com.ralsarex.subject;

import static com.ralsarex.subject.ModuleScreens.await;
import static com.ralsarex.subject.ModuleScreens.next;
import static com.ralsarex.subject.ModuleScreens.series;
import static com.ralsarex.TestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TableLayout;

import com.ralsarex.R;
import com.ralsarex.TestSupport;
import com.ralsarex.ui.subject.dragon.DragonDetailActivity;
import com.ralsarex.ui.subject.dragon.PhoenixDetailActivity;
import com.ralsarex.ui.widget.calendar.CalendarPickerView;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The dragon module (DZ005): its two-page root, the seven-page detail and the five-page completion detail. */
@RunWith(RobolectricTestRunner.class)
public class DragonTest {

	/**
	 * Tests index this list by page, zero-based, so index 3 is page 4.
	 */
	private static List<ChooseConditionView> conditions(Activity activity) {
		return views(activity.getWindow().getDecorView(), ChooseConditionView.class);
	}

	/** Taps the date cell once, which opens the calendar, and picks the day of December in it. */
	private static void pickDay(View cell, String day) {
		// Keeping the dialog that was latest before the tap makes the check fail if the tap opened
		// nothing, since the same dialog would then still be the latest.
		Dialog before = ShadowDialog.getLatestDialog();
		cell.performClick();
		Dialog calendar = ShadowDialog.getLatestDialog();
		assertTrue("no calendar on the first tap", calendar != before && calendar.isShowing()
				&& !views(calendar.getWindow().getDecorView(), CalendarPickerView.class).isEmpty());
		ModuleScreens.pickDay(day);
	}

	/** Taps the condition cell and, in the menu it opens, the entry named name. */
	private static void choose(View cell, String name) {
		// Unlike pickDay, nothing checks which menu the tap opened; ModuleScreens.choose must find
		// the entry itself.
		cell.performClick();
		ModuleScreens.choose(name);
	}

	private static String text(android.widget.TextView view) {
		return view.getText().toString();
	}

	@Test
	public void rootFirstPageDateOpensTheCalendarAndBothDetailsOpenOnThePickedDay() throws Exception {
		Activity root = ModuleScreens.open("DZ005", "DZ00509");
		String texts = await(root, "智网新增 | (户) | 当日: | 800");
		assertTrue(texts, texts.contains("智能组网(户) | 地市 | 当日 | 月累计 | 占比 | 南京 | 500 | 6000 | 62.5%"));
		assertTrue(series(root).toString(), series(root).contains("[=500.0, =300.0]"));

		// The day picked on the first page also shows in the second page's date box, as checked
		// below.
		pickDay(conditions(root).get(0).getLayout1(), "11"); // the first page's, where DZ00509 lands
		texts = await(root, "当日: | 720");
		assertTrue(texts, texts.contains("南京 | 450 | 5400"));
		assertEquals("2026-12-11", text(conditions(root).get(1).getTextView1()));

		root.findViewById(R.id.rl).performClick();
		Activity phoenix = next(root);
		texts = await(phoenix, "南京 | 450 | 78.2%");
		assertTrue(texts, texts.contains("2026-12-11 | 江苏 | 智网新增"));
		// next(root) is read after each tap, so it yields the activity that tap started from the
		// root.
		views(root.getWindow().getDecorView(), TableLayout.class).get(0).performClick();
		Activity detail = next(root);
		// The tap on rl opened the completion detail, and the tap on the table opened the dragon
		// detail.
		assertTrue(detail instanceof DragonDetailActivity && phoenix instanceof PhoenixDetailActivity);
		assertTrue(await(detail, "合计 | 720 | 8,640").contains("2026-12-11 | 当日 | 智网新增"));
	}

	@Test
	public void detailAndCompletionDateCellsOpenTheCalendarOnTheFirstTapAndKeepTheType() throws Exception {
		Activity detail = ModuleScreens.open("DZ005", "DZ00502");
		await(detail, "合计 | 800 | 9,600");
		List<ChooseConditionView> c = conditions(detail);
		String day = "12";
		// Index 3 is skipped because its first cell is a range; the range is covered by its own
		// test.
		for (int page : new int[] { 0, 1, 2, 4, 5, 6 }) { // page 4's first cell is its range
			// The day alternates so that each pick differs from the one before: starting from 12
			// it gives 11, 12, 11, 12, 11, 12 for the six pages, and the figures must change each
			// time.
			day = day.equals("12") ? "11" : "12";
			pickDay(c.get(page).getLayout1(), day);
			// Day 11 totals 720 and 8,640, day 12 totals 800 and 9,600.
			await(detail, day.equals("11") ? "合计 | 720 | 8,640" : "合计 | 800 | 9,600");
			assertEquals("2026-12-" + day, text(c.get(page).getTextView1()));
		}

		Activity phoenix = ModuleScreens.open("DZ005", "DZ00510");
		await(phoenix, "南京 | 500 | 80.2%");
		c = conditions(phoenix);
		// After the first loop day is 12, so this loop again starts with 11.
		choose(c.get(1).getLayout2(), "宽带"); // the type of pages 2 to 5
		await(phoenix, "南京 | 1,000 | 12,000");
		for (int page = 0; page < 4; page++) {
			day = day.equals("12") ? "11" : "12";
			pickDay(c.get(page).getLayout1(), day);
			String texts = await(phoenix, day.equals("11") ? "南京 | 900 | 10,800" : "南京 | 1,000 | 12,000");
			assertTrue(texts, texts.contains(day.equals("11") ? "南京 | 450 | 78.2%" : "南京 | 500 | 80.2%"));
			assertEquals("2026-12-" + day, text(c.get(page).getTextView1()));
			// The type chosen before the loop must survive every date pick.
			assertEquals("宽带", text(c.get(1).getTextView2()));
		}
	}

	@Test
	public void detailShowsThePickedRangeTypeAndCityAndBothOfCityAndDay() throws Exception {
		Activity detail = ModuleScreens.open("DZ005", "DZ00502");
		String texts = await(detail, "2026-12-12 | 当日 | 智网新增");
		assertTrue(texts, texts.contains("地市 | 当日 | 月累计 | 合计 | 800 | 9,600 | 南京 | 500 | 6,000"));
		List<String> series = series(detail);
		assertTrue(series.toString(), series.contains("渠道发展[南京=500.0, 无锡=300.0]")
				&& series.contains("月累计[12-03=2560.0, 12-12=9600.0]"));
		List<ChooseConditionView> c = conditions(detail);

		// Twenty days back from 2026-12-12 starts the range at 11-23, and ten days back starts it
		// at 12-03, as the two waits below expect.
		choose(c.get(3).getLayout1(), "20天"); // page 4's range
		await(detail, "2026-11-23 | 560 | 12,880");
		assertEquals("20天", text(c.get(3).getTextView1()));
		choose(c.get(3).getLayout1(), "10天");
		await(detail, "2026-12-03 | 640 | 2,560");
		choose(c.get(0).getLayout3(), "智网到达"); // the type of pages 1 and 4 to 7
		await(detail, "2026-12-12 | 2,400 | 28,800");
		choose(c.get(0).getLayout3(), "智网新增");
		await(detail, "2026-12-12 | 800 | 9,600");
		choose(c.get(0).getLayout2(), "月累计"); // page 1's field: its chart shows that column
		// The field changes only the chart, so the wait polls the series instead of the texts: the
		// cities' month totals 6,000 and 3,600 replace their day values 500 and 300.
		TestSupport.idleUntil(() -> series(detail).contains("渠道发展[南京=6000.0, 无锡=3600.0]"));

		choose(c.get(1).getLayout2(), "无锡"); // the city of pages 2 to 6
		await(detail, "区县 | 当日 | 月累计 | 无锡 | 300 | 3,600 | 梁溪区 | 180 | 2,160");
		pickDay(c.get(1).getLayout1(), "11");
		texts = await(detail, "无锡 | 270 | 3,240 | 梁溪区 | 162 | 1,944");
		assertTrue(texts, texts.contains("2026-12-11 | 270 | 3,240") && texts.contains("合计 | 720 | 8,640"));
		// Page 5's city and date boxes follow the city and day picked on page 2.
		assertEquals("无锡 2026-12-11", text(c.get(4).getTextView2()) + " " + text(c.get(4).getTextView1()));

		// Clearing toasts keeps an earlier toast from satisfying the wait below.
		ShadowToast.reset();
		choose(c.get(1).getLayout3(), "河西"); // a mall of 南京: none in 无锡
		TestSupport.idleUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		// With no data the picked mall and city still stay in their boxes.
		assertEquals("河西 无锡", text(c.get(1).getTextView3()) + " " + text(c.get(1).getTextView2()));
	}

	@Test
	public void completionDetailShowsItsChartsAndReloadsOnPhoneType() throws Exception {
		Activity phoenix = ModuleScreens.open("DZ005", "DZ00510");
		String texts = await(phoenix, "完成值 | 完成率");
		assertTrue(texts, texts.contains("南京 | 500 | 80.2%"));
		List<String> series = series(phoenix);
		assertTrue(series.toString(), series.contains("完成率[南京=80.2, 无锡=70.1]") && series.contains("新增[南京=500.0, 无锡=300.0]")
				&& series.contains("00000[12-11=720.0, 12-12=800.0]"));

		// The phone type scales the trend: 720 becomes 432 and 800 becomes 480, both 0.6 times the
		// totals shown before.
		choose(conditions(phoenix).get(1).getLayout5(), "4G手机");
		texts = await(phoenix, "南京 | 300 | 3,600");
		assertTrue(series(phoenix).toString(), series(phoenix).contains("00000[12-11=432.0, 12-12=480.0]"));
		assertEquals("4G手机", text(conditions(phoenix).get(4).getTextView4()));
		// a type picked on page 3 goes to each type box, a city picked on page 1 to each city box only
		choose(conditions(phoenix).get(2).getLayout2(), "宽带");
		choose(conditions(phoenix).get(0).getLayout2(), "南京");
		assertEquals("宽带", text(conditions(phoenix).get(2).getTextView2()));
		assertEquals("宽带", text(conditions(phoenix).get(3).getTextView2()));
	}
}
