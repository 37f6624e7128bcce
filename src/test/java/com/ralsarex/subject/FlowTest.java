package com.ralsarex.subject;

import static com.ralsarex.subject.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.ralsarex.TestSupport;
import com.ralsarex.ui.subject.flow.InternetTrafficActivity;
import com.ralsarex.ui.subject.flow.InternetUserActivity;
import com.ralsarex.ui.subject.flow.StreamRootActivity;
import com.ralsarex.ui.subject.flow.TerminalTop10Activity;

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
	public void rootShowsEachKpiReloadsByDateAndOpensItsScreen() throws Exception {
		Activity root = open(subject(StreamRootActivity.class, "DZ002", "DZ00201", "FlowAnalysis", "D", 0), " 730");
		shows(root, "流量总览", "周六", "上网用户", "上网流量", "终端", "南京", "420");
		date(root, 0, "20261211");
		shows(root, "周五", " 657", "378");
		tap(root, "上网流量");
		Intent next = next(InternetTrafficActivity.class);
		assertEquals("FlowAnalysis", next.getStringExtra("topicCode"));
		assertEquals("20261211", next.getStringExtra("statDate"));
	}

	@Test
	public void trafficAndUsersShowAreaAndTrendAndReloadByEachSelector() throws Exception {
		Activity traffic = open(subject(InternetTrafficActivity.class, "DZ002", "DZ00204", "FlowAnalysis", "D", 0),
				"上网流量(地域分析)");
		plots(traffic, "流量(T)[南京=86,无锡=64] 户均流量(M)[南京=210,无锡=190] 流量(T)[12-11=145,12-12=150]");
		// the chart's clickable strip opens the screen again for the date and city shown
		for (LinearLayout strip : views(traffic.getWindow().getDecorView(), LinearLayout.class)) {
			if (strip.hasOnClickListeners() && strip.getChildCount() == 0) {
				strip.performClick();
			}
		}
		Intent next = next(InternetTrafficActivity.class);
		assertEquals("20261212", next.getStringExtra("statDate"));

		date(traffic, 0, "20261211");
		shows(traffic, "52", "126");

		Activity users = open(subject(InternetUserActivity.class, "DZ002", "DZ00202", "FlowAnalysis", "D", 0), "上网用户(地域分析)");
		shows(users, "4G用户", "35.2%");
		choose(users, 2, "20"); // 趋势：日期段
		shows(users, "294");
		choose(users, 1, "3"); // 趋势：地市
		shows(users, "336");
		choose(users, 0, "K02"); // 地域：指标
		shows(users, "5G用户", "378");
		plots(users, "用户数[南京=378,无锡=279] 渗透率[南京=31.7,无锡=27.1] 用户数[12-11=652,12-12=657]");
	}

	@Test
	public void top10ShowsBrandsAndReloadsByCity() throws Exception {
		Activity top10 = open(subject(TerminalTop10Activity.class, "DZ002", "DZ00206", "FlowAnalysis", "D", 0), "终端TOP10");
		plots(top10, "[华为=52,苹果=40,小米=31]");
		choose(top10, 0, "3");
		shows(top10, "47");
		plots(top10, "[华为=47,苹果=36,小米=28]");
	}
}
