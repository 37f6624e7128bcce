/*
 * Checks the subject tab as staff 1001 sees it in a 1200dp-tall configuration, and what tapping a
 * subject or a report starts. Screens.next takes the application's last started intent and asserts
 * its class, so most screens are checked only through their extras. Only the sub-list is built
 * from its intent. The second test builds SubjectSubActivity directly from a hand-made subject,
 * without logging in.
 */
package com.ralsarex.subject;

import static com.ralsarex.subject.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ralsarex.TestSupport;
import com.ralsarex.entity.SubjectEntity;
import com.ralsarex.entity.SubjectSubEntity;
import com.ralsarex.ui.subject.SubjectActivity;
import com.ralsarex.ui.subject.SubjectSubActivity;
import com.ralsarex.ui.subject.flow.InternetTrafficActivity;
import com.ralsarex.ui.subject.terminalDaily.TerminalDailyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The subject tab: its list from the server, and how a subject opens its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SubjectTabTest {

	@Test
	public void listsSubjectsAndOpensOneDirectlyOrThroughItsSubList() throws Exception {
		TestSupport.login(RuntimeEnvironment.getApplication(), "1001");
		Activity tab = TestSupport.openTab(SubjectActivity.class);
		// Each text must show as a whole field between " | " separators, so a longer title that
		// contains it does not count.
		shows(tab, "专题分析", "流量专题", "上网用户、流量与终端", "终端日周月报", "乡村e掌柜", "支局与门店承包");

		// a subject with one report opens that report's screen
		tap(tab, "终端日周月报");
		// 终端日周月报 skips the sub-list and carries its rptCode and its report entity as "data".
		Intent daily = next(TerminalDailyActivity.class);
		assertEquals("DZ013", daily.getStringExtra("rptCode"));
		assertEquals("DZ01301", ((SubjectSubEntity) daily.getSerializableExtra("data")).getSubRptCode());

		// one with several lists them; a report opens its screen at its page
		tap(tab, "流量专题");
		// The sub-list is built from the intent that was started and waited on until its title
		// shows.
		Activity sub = open(next(SubjectSubActivity.class), "流量专题");
		shows(sub, "流量总览", "上网流量", "各地市流量与户均流量", "终端TOP10");
		tap(sub, "上网流量");
		Intent traffic = next(InternetTrafficActivity.class);
		assertEquals("FlowAnalysis", ((SubjectSubEntity) traffic.getSerializableExtra("data")).getModuleCode());
		// The -1 default makes a missing subIndex fail; 0 is the first page.
		assertEquals(0, traffic.getIntExtra("subIndex", -1));
	}

	@Test
	public void aReportWithoutAScreenAsksToWait() throws Exception {
		// A single report, DZ00799, with module TerminalAnalysis.
		SubjectEntity subject = new SubjectEntity("subject", "DZ007", "终端专题", "", Arrays.asList(
				new SubjectSubEntity("subject", "DZ00799", "终端明细", "", "2", "TerminalAnalysis", "D")));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectSubActivity.class).putExtra("data", subject);
		Activity sub = Robolectric.buildActivity(SubjectSubActivity.class, intent).setup().get();
		tap(sub, "终端明细");
		assertEquals("请稍候…", ShadowToast.getTextOfLatestToast());
		// A null intent means that tapping the report started no screen at all.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
