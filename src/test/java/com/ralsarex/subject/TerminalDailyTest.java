/*
 * Tests the terminal daily report (DZ013) as staff 1001 opens it from the subject tab, reaching
 * DZ01301 and waiting for 终端总销量. The first test walks the three tabs and reloads them by city and
 * date. The second opens the model comparison from the summary and a phone type's screen from its
 * row. Shares are checked against the counts they come from, for example 3,100 of 5,230 is 59.3%.
 */
package com.ralsarex.subject;

import static com.ralsarex.subject.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ralsarex.R;
import com.ralsarex.TestSupport;
import com.ralsarex.ui.subject.terminalDaily.AllModelsActivity;
import com.ralsarex.ui.subject.terminalDaily.ClassificationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The terminal daily report (DZ013): its three tabs, the model comparison and a phone type's screen. */
@RunWith(RobolectricTestRunner.class)
public class TerminalDailyTest {

	private Activity daily;

	@Before
	public void openDaily() throws Exception {
		TestSupport.login(RuntimeEnvironment.getApplication(), "1001");
		daily = open("DZ013", "DZ01301", "终端总销量");
	}

	@Test
	public void tabsShowTheirFiguresAndReloadByCityAndDate() throws Exception {
		// 5230 is 2130 plus 3100 (the two bars plotted next), and 3100 / 5230 = 0.5927, shown as
		// 59.3%.
		shows(daily, "终端销量日报", "5230", "4G手机", "3,100", "59.3%");
		// plots formats with "0.#", so 2130.0 reads 2130.
		plots(daily, "[5G手机=2130,4G手机=3100]");
		pick(daily, 0, "南京");
		// For 南京, 850 + 1,250 = 2,100 and 1,250 / 2,100 = 59.5%.
		shows(daily, "2100", "1,250", "59.5%");
		plots(daily, "[5G手机=850,4G手机=1250]");
		// The date reloads the figures and keeps 南京 as the chosen city: 1,210 / 2,030 = 59.6%.
		date(daily, 0, "20261211");
		shows(daily, "2030", "1,210", "59.6%", "2026-12-11");
		assertEquals("南京", selected(daily, 0));
		tap(daily, "新智能机新用户");
		// 280 / 400 = 70.0% for 南京 and 200 / 300 = 66.7 for 无锡, as in the 占比 series.
		shows(daily, "注:指标为当月累计", "新智能机", "280", "70.0%");
		assertTrue(series(daily), series(daily).contains("新用户[南京=400,无锡=300] 新智能机[南京=280,无锡=200] 占比[南京=70,无锡=66.7]"));
		tap(daily, "TOP10机型");
		shows(daily, "全部机型", "门店销量");
		// endsWith checks only the last three series, the TOP10 charts, which come last in layout
		// order.
		assertTrue(series(daily), series(daily).endsWith("[iPhone17=760,华为Mate70=820] [小米16=540,华为Mate70=820] [荣耀X70=220,iPhone17=310]"));
	}

	@Test
	public void summaryOpensTheModelComparisonAndATypeRowItsScreen() throws Exception {
		// The summary layout starts the model comparison screen, which is built from its intent.
		daily.findViewById(R.id.layout).performClick();
		Activity models = open(next(AllModelsActivity.class), "各地市4G、5G手机销量");
		shows(models, "机型对比", "2026-12-12", "南京", "2,100", "3.4%");
		date(models, 0, "20261211");
		shows(models, "2026-12-11", "2,030", "2.0%");
		pick(models, 0, "南京");
		// Picking a city switches the rows from cities to that city's counties and keeps the date
		// already chosen.
		shows(models, "南京各区县4G、5G手机销量", "玄武区", "1,110", "2026-12-11");
		// the other city: its own counties, on the date chosen, and the pick stays
		pick(models, 0, "无锡");
		shows(models, "无锡各区县4G、5G手机销量", "梁溪区", "792", "滨湖区", "658", "2026-12-11");
		assertEquals("无锡", selected(models, 0));

		tap(daily, "5G手机");
		Intent type = next(ClassificationActivity.class);
		// The tapped type row passes its code as phoneaCd.
		assertEquals("P02", type.getStringExtra("phoneaCd"));
		Activity cls = open(type, "1,200");
		shows(cls, "5G手机", "华为", "苹果", "930");
		// The second list selector (index 1) picks the type shown, and the brands reload.
		pick(cls, 1, "4G手机"); // 机型
		shows(cls, "4G手机", "荣耀", "1,700", "1,400");
		tap(cls, "渠道分布");
		shows(cls, "5G手机", "自有厅", "850", "1,280");
	}

}
