/*
 * Checks the DZ002 flow screens after logging in as 1001 before each test. open starts a page by
 * module and page code and waits until it shows a given text; shows checks texts, plots checks
 * chart data written as "name[key=value,...]", and pick and date change a selector by its
 * position. next returns the Intent a screen started, so its extras can be checked before open
 * turns it into the next activity. Each reload by date or selector is checked against the figures
 * for the new choice, with the other choices kept.
 */
package com.ralsarex.subject;

import static com.ralsarex.subject.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.ralsarex.TestSupport;
import com.ralsarex.ui.subject.flow.InternetTrafficActivity;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.MultiSelectUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The flow subject (DZ002): its root and the users, traffic and terminal screens. */
@RunWith(RobolectricTestRunner.class)
public class FlowTest {

	@Before
	public void login() throws Exception {
		TestSupport.login(RuntimeEnvironment.getApplication(), "1001");
	}

	@Test
	public void rootShowsEachKpiReloadsByDateAndOpensItsScreenOnThatDate() throws Exception {
		// The root is ready once " 730" appears, a figure from 12-12's data.
		Activity root = open("DZ002", "DZ00201", " 730");
		shows(root, "流量总览", "周六", "上网用户", "上网流量", "终端", "南京", "420");
		// Sets the first date selector to 20261211; the KPIs reload to the Friday figures.
		date(root, 0, "20261211");
		shows(root, "周五", " 657", "378");
		tap(root, "上网流量");
		// The traffic screen is given the topic code and the root's picked date, so it opens on
		// 12-11 and not the default day.
		Intent next = next(InternetTrafficActivity.class);
		assertEquals("FlowAnalysis", next.getStringExtra("topicCode"));
		assertEquals("20261211", next.getStringExtra("statDate"));
		Activity traffic = open(next, "上网流量(地域分析)");
		// The trend ends at 12-11, the date passed in the Intent.
		plots(traffic, "流量(T)[南京=77,无锡=58] 户均流量(M)[南京=189,无锡=171] 流量(T)[12-02=117,12-10=128,12-11=135]");
	}

	@Test
	public void trafficAndUsersShowAreaAndTrendAndReloadByEachSelector() throws Exception {
		Activity traffic = open("DZ002", "DZ00204", "上网流量(地域分析)");
		plots(traffic, "流量(T)[南京=86,无锡=64] 户均流量(M)[南京=210,无锡=190] 流量(T)[12-03=120,12-11=135,12-12=150]");
		// the chart's clickable strip opens the screen again for the date and city shown
		for (LinearLayout strip : views(traffic.getWindow().getDecorView(), LinearLayout.class)) {
			if (strip.hasOnClickListeners() && strip.getChildCount() == 0) {
				strip.performClick();
			}
		}
		assertEquals("20261212", next(InternetTrafficActivity.class).getStringExtra("statDate"));
		// Selector 2 sets the trend span: 20 days moves its first point from 12-03 to 11-23, while
		// the area charts stay the same.
		pick(traffic, 2, "20天");
		plots(traffic, "流量(T)[南京=86,无锡=64] 户均流量(M)[南京=210,无锡=190] 流量(T)[11-23=105,12-11=135,12-12=150]");

		Activity users = open("DZ002", "DZ00202", "上网用户(地域分析)");
		shows(users, "4G用户", "35.2%");
		pick(users, 0, "5G用户"); // 地域：指标
		plots(users, "用户数[南京=300,无锡=200] 渗透率[南京=25,无锡=16.6] 用户数[12-03=400,12-11=450,12-12=500]");
		// The trend's city pick reloads only the trend, and it keeps 5G users from selector 0; the
		// area charts stay as they were.
		pick(users, 1, "南京"); // 趋势：地市, with the 5G users kept
		plots(users, "用户数[南京=300,无锡=200] 渗透率[南京=25,无锡=16.6] 用户数[12-03=240,12-11=270,12-12=300]");
		// Both selectors still show their picks after the reloads.
		assertEquals("5G用户 南京", views(users.getWindow().getDecorView(), MultiSelectUI.class).get(0).getTextView().getText() + " "
				+ views(users.getWindow().getDecorView(), MultiSelectUI.class).get(1).getTextView().getText());
	}

	@Test
	public void top10ShowsBrandsAndReloadsByCity() throws Exception {
		Activity top10 = open("DZ002", "DZ00206", "终端TOP10");
		plots(top10, "[华为=52,苹果=40,小米=31]");
		pick(top10, 0, "南京");
		// The city pick scales every brand down and leaves the date at its default, 20261212.
		plots(top10, "[华为=31,苹果=24,小米=19]");
		assertEquals("南京", views(top10.getWindow().getDecorView(), MultiSelectUI.class).get(0).getTextView().getText().toString());
		assertEquals("20261212", views(top10.getWindow().getDecorView(), DateUI.class).get(0).getText());
	}
}
