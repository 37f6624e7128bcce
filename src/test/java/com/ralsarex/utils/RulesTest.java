/*
 * Tests the plain rules the app's screens depend on. MainPageUtil maps a report code and sub-code
 * to the Activity class to open, plus page details. DateUtil steps dates back by days or months
 * and reformats them. UpdateModule decides whether a server version name is newer than the current
 * one.
 */
package com.ralsarex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralsarex.remote.UpdateModule;
import com.ralsarex.ui.kpi.KpiActivity;
import com.ralsarex.ui.subject.broadband.BroadbandDetailActivity;
import com.ralsarex.ui.subject.terminal.TerminalActivity;
import com.ralsarex.ui.subject.threezero.ThreeZeroModuleActivity;
import com.ralsarex.ui.subject.threezero.ThreeZeroTop10Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Map;

/** The rules the screens rest on: report codes to screens, date steps, version order. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * The result map holds "class" and, for some reports, "subIndex" and "typeCode".
	 */
	private static Map<String, Object> open(String rptCode, String subRptCd) {
		return MainPageUtil.getActuralClass(RuntimeEnvironment.getApplication(), rptCode, subRptCd);
	}

	@Test
	public void reportCodesChooseTheScreen() {
		assertEquals(KpiActivity.class, open("KPI01", "").get("class"));
		// The sub-code picks the page within the screen: MZ01003 gives subIndex 2.
		assertEquals(ThreeZeroModuleActivity.class, open("MZ010", "MZ01003").get("class"));
		assertEquals(2, open("MZ010", "MZ01003").get("subIndex"));
		assertEquals(ThreeZeroTop10Activity.class, open("MZ010", "MZ01004").get("class"));
		assertEquals(TerminalActivity.class, open("DZ007", "").get("class"));
		Map<String, Object> broadband = open("DZ003", "DZ00306");
		assertEquals(BroadbandDetailActivity.class, broadband.get("class"));
		assertEquals(1, broadband.get("subIndex"));
		assertEquals(1, broadband.get("typeCode"));
		// An unknown code still returns a map, only with a null class.
		assertNull(open("ZZ999", "").get("class"));

		Application app = RuntimeEnvironment.getApplication();
		// An empty code returns no map at all and shows a failure toast instead.
		assertNull(MainPageUtil.getActuralClass(app, "", ""));
		assertEquals("打开界面失败，请重试！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void datesStepByDayOrMonth() throws Exception {
		DateUtil dates = DateUtil.getInstance();
		// The result covers n days ending on the given day: "7" gives six days before it, and "1"
		// gives the day itself. A six-digit yyyyMM end steps by months, so "3" goes two months
		// back.
		assertEquals("20261206", dates.getStartDate("7", "20261212"));
		assertEquals("20261130", dates.getStartDate("2", "20261201"));
		assertEquals("202609", dates.getStartDate("3", "202611"));
		assertEquals("20261212", dates.getStartDate("1", "20261212"));
		// Both steps cross the year boundary correctly.
		assertEquals("20251231", dates.getYesterday("20260101", "yyyyMMdd"));
		assertEquals("202512", dates.getLastMonthDate("202601", "yyyyMM"));
		assertEquals("2026-12-12", dates.convertDay_Type("20261212", "yyyyMMdd", "yyyy-MM-dd"));
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		assertEquals("20261212", day.format(dates.getTargetCalendar("20261212", false).getTime()));
		// true moves the calendar to the next day, and false keeps the given day.
		assertEquals("20261213", day.format(dates.getTargetCalendar("20261212", true).getTime()));
	}

	@Test
	public void aNewerVersionIsOneWithAHigherPartFirst() {
		// Parts are compared from the left, and the first higher part wins. Equal names give
		// false, and so does "1.0" against "1.0.1".
		assertTrue(UpdateModule.toGetCheckNameTag("1.0.0", "1.0.1"));
		assertTrue(UpdateModule.toGetCheckNameTag("1.9.9", "2.0.0"));
		assertFalse(UpdateModule.toGetCheckNameTag("1.2.0", "1.1.9"));
		assertFalse(UpdateModule.toGetCheckNameTag("1.0.0", "1.0.0"));
		assertFalse(UpdateModule.toGetCheckNameTag("1.0", "1.0.1"));
	}
}
