package com.ralsarex.subject;

import static com.ralsarex.subject.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.ralsarex.R;
import com.ralsarex.TestSupport;
import com.ralsarex.ui.subject.terminal.TerminalActivity;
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
		Activity home = open(subject(TerminalActivity.class, "DZ007", "DZ00701", "TerminalAnalysis", "D", 0), "终端专题");
		shows(home, "周六", "终端销量", "4G终端", "南京", "1,200", "13,200");
		date(home, 0, "20261211");
		shows(home, "周五", "1,080");
		// the second cell's click area
		Screens.views(home.getWindow().getDecorView(), android.view.View.class).stream()
				.filter(v -> v.getId() == R.id.clickView).skip(1).findFirst().get().performClick();
		Intent next = next(TerminalDetailActivity.class);
		assertEquals("T02", next.getStringExtra("kpiId"));

		Activity detail = open(next, "终端排行(区域)");
		shows(detail, "4G终端", "1,080", "当日值");
		plots(detail, "当日值[12-11=1435,12-12=1470] 月均值[12-11=1400,12-12=1400]");
		choose(detail, 1, "3"); // 趋势：地市
		shows(detail, "1,845");
		plots(detail, "当日值[12-11=1845,12-12=1890] 月均值[12-11=1800,12-12=1800]");
	}
}
