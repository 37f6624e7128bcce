package com.ralsarex.subject;

import static com.ralsarex.subject.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralsarex.R;
import com.ralsarex.TestSupport;
import com.ralsarex.ui.subject.terminal.TerminalDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The terminal subject (DZ007): its overview and the ranking it opens. */
@RunWith(RobolectricTestRunner.class)
public class TerminalTest {

	@Test
	public void overviewReloadsByDateAndOpensTheRankingOfAKpi() throws Exception {
		TestSupport.login(RuntimeEnvironment.getApplication(), "1001");
		Activity home = open("DZ007", "DZ00701", "终端专题");
		// 2026-12-12 is a Saturday. The weekday follows the date, as 周五 for the 11th shows.
		shows(home, "周六", "终端销量", "4G终端", "南京", "1,200", "13,200");
		date(home, 0, "20261211");
		shows(home, "2026-12-11", "周五", "1,080", "12,000", "720", "8,000");
		// the second cell's click area
		views(home.getWindow().getDecorView(), View.class).stream()
				.filter(v -> v.getId() == R.id.clickView).skip(1).findFirst().get().performClick();
		Intent next = next(TerminalDetailActivity.class);
		// The cell's KPI and the overview's date travel as "kpiId" and "statDate".
		assertEquals("T02 20261211", next.getStringExtra("kpiId") + " " + next.getStringExtra("statDate"));

		// the KPI and date picked on the overview, for the province
		Activity detail = open(next, "终端排行(区域)");
		shows(detail, "4G终端", "2026-12-11", "720", "8,000", "549");
		plots(detail, "当日值[12-10=1250,12-11=1269] 月均值[12-10=1283,12-11=1282]");
		// 趋势: 南京, then 20 days: both pages follow the city, the trend the days too
		pick(detail, 1, "南京");
		shows(detail, "区县", "玄武区", "400", "4,460");
		plots(detail, "当日值[12-10=700,12-11=720] 月均值[12-10=728,12-11=727]");
		pick(detail, 2, "20天");
		plots(detail, "当日值[12-09=690,12-10=700,12-11=720] 月均值[12-09=731,12-10=728,12-11=727]");
		// All three picks hold across the reloads. Spinner 0 was never touched, so it still shows
		// the KPI passed in.
		assertEquals("4G终端 南京 20天", selected(detail, 0) + " " + selected(detail, 1) + " " + selected(detail, 2));
	}

}
