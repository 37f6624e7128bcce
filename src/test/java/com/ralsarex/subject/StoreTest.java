/*
 * Exercises the own-store module from the subject tab in a 2400dp-tall configuration. setUp logs
 * in as 1001, taps 自有渠道 and keeps the home page that starts. Each table is reached through
 * table(), which taps a home row, sets the time page's city and dates, presses the query button
 * and takes the table started next. Taps on the home page (发展, 厂家) change what later table() calls
 * open. Within a table, tapping a row goes one level down and goSuper goes back one level, keeping
 * the city picked on the time page.
 */
package com.ralsarex.subject;

import static com.ralsarex.subject.SubjectScreens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.ralsarex.R;
import com.ralsarex.Start;
import com.ralsarex.TestSupport;
import com.ralsarex.ui.subject.SubjectActivity;
import com.ralsarex.ui.subject.store.StoreCostEffectiveActivity;
import com.ralsarex.ui.subject.store.StoreDevelopEffectiveActivity;
import com.ralsarex.ui.subject.store.StoreHomeActivity;
import com.ralsarex.ui.subject.store.StoreTimeActivity;
import com.ralsarex.ui.subject.store.StoreTrancheActivity;
import com.ralsarex.ui.widget.MultiSelectUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Own stores (DZ009) from the subject list: the home page, the time page and the three tables it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp")
public class StoreTest {

	/**
	 * The home page stays open across the whole test, so every table() call starts from it.
	 */
	private Activity home;

	@Before
	public void setUp() throws Exception {
		// login clears CssUtil's cached first activity, so numbers are formatted by this login's
		// settings.
		login("1001");
		Activity tab = TestSupport.openTab(SubjectActivity.class);
		// The list comes from the server, and tapping before it shows would throw because no such
		// text is found.
		shows(tab, "自有渠道");
		tap(tab, "自有渠道");
		home = Start.next(StoreHomeActivity.class);
		shows(home, "员工名称：王省 | 协销 | 发展 | 自有厅 | 厂家 | 分档销售 | 成本效益 | 发展效益");
	}

	/** Taps item position of the home list; on the time page picks the city (null: as it opens) and each date (yyyyMMdd or yyyyMM, null: as it opens), then 查询. */
	private Activity table(int position, Class<? extends Activity> table, String city, String... dates) throws Exception {
		// tapRow builds the row view at that position and clicks it as the list would.
		tapRow((ListView) home.findViewById(R.id.listView), position);
		Activity time = Start.next(StoreTimeActivity.class);
		// A null city keeps the one the time page opens with (江苏 in timePageChecksTheDates).
		if (city != null) {
			TestSupport.pick(Screens.views(time.getWindow().getDecorView(), MultiSelectUI.class).get(0).getTextView(), city);
		}
		// dates[i] goes to the i-th date selector; for example (null, "202610") keeps the start
		// month and sets the end to 2026-10.
		for (int i = 0; i < dates.length; i++) {
			if (dates[i] != null) {
				Screens.date(time, i, dates[i]);
			}
		}
		// layout4 is the page's query button, and the table it starts is returned.
		time.findViewById(R.id.layout4).performClick();
		return Start.next(table);
	}

	@Test
	public void costTableForAChosenCity() throws Exception {
		// the month range as picked: 2026-10 to 2026-10
		Activity cost = table(1, StoreCostEffectiveActivity.class, "南京", null, "202610");
		shows(cost, "区域 | 成本效益 | 收入(万元) | 成本(万元) | 合计 | 玄武区 | 鼓楼区 | 74 | 58 | 39 | 31 | 35 | 27");
		// goSuper shows because a city was picked, and clicking it climbs from 南京's districts to
		// the province rows.
		assertEquals(View.VISIBLE, cost.findViewById(R.id.goSuper).getVisibility());
		cost.findViewById(R.id.goSuper).performClick();
		shows(cost, "合计 | 南京 | 无锡 | 133 | 102 | 74 | 58");
	}

	@Test
	public void eachTableAsTheTimePageOpens() throws Exception {
		// With no city and no dates, each table uses the time page's defaults.
		shows(table(0, StoreTrancheActivity.class, null), "合计 | 南京 | 无锡 | 364 | 39% | 205 | 38%");
		shows(table(1, StoreCostEffectiveActivity.class, null), "收入(万元) | 成本(万元) | 合计 | 南京 | 无锡 | 262 | 202 | 148 | 116");
		shows(table(2, StoreDevelopEffectiveActivity.class, null), "发展量 | 目标 | 合计 | 南京 | 无锡 | 671 | 767 | 379 | 439");

		// 发展 and 厂家 go on to the tables; 厂家 lists its brands, then a brand's models
		tap(home, "发展");
		// After 发展 is tapped on the home page, the same row gives a smaller total, 211 instead of
		// 364.
		shows(table(0, StoreTrancheActivity.class, null), "合计 | 南京 | 无锡 | 211");
		tap(home, "协销");
		tap(home, "厂家");
		// Switching to 厂家 rebuilds the home page, and table() must wait for 发展效益 to go or it may
		// tap the old rows.
		until(() -> !TestSupport.texts(home).contains("发展效益"));
		Activity brands = table(0, StoreTrancheActivity.class, null);
		shows(brands, "合计 | 华为 | 荣耀 | 312");
		tap(brands, "华为");
		shows(brands, "华为Mate | 华为nova | 91");
		brands.findViewById(R.id.goSuper).performClick();
		shows(brands, "合计 | 华为 | 荣耀 | 312");

		// after picking 南京 on the time page, back from a brand shows 南京's brands again
		brands = table(0, StoreTrancheActivity.class, "南京");
		// With 南京 picked, the brand totals come to 174 instead of 312, and going back from a brand
		// returns to 174 rather than to the province figures.
		shows(brands, "合计 | 华为 | 荣耀 | 174");
		tap(brands, "华为");
		shows(brands, "华为Mate | 华为nova | 52");
		brands.findViewById(R.id.goSuper).performClick();
		shows(brands, "合计 | 华为 | 荣耀 | 174");
	}

	@Test
	public void trancheByTheDatesAndDistrictsPicked() throws Exception {
		// Only the second date selector is set, to 2026-12-05.
		shows(table(0, StoreTrancheActivity.class, null, null, "20261205"), "合计 | 南京 | 无锡 | 264");
		shows(table(0, StoreTrancheActivity.class, "南京", null, null, "20261211"), "合计 | 玄武区 | 鼓楼区 | 197");

		Activity tranche = table(0, StoreTrancheActivity.class, null);
		shows(tranche, "合计 | 南京 | 无锡 | 364");
		tap(tranche, "南京");
		shows(tranche, "合计 | 玄武区 | 鼓楼区 | 205");
		tap(tranche, "鼓楼区");
		shows(tranche, "合计 | 湖南路街道 | 宁海路街道 | 97");
		tranche.findViewById(R.id.goSuper).performClick();
		shows(tranche, "合计 | 玄武区 | 鼓楼区 | 205");
		tap(tranche, "玄武区");
		shows(tranche, "合计 | 梅园新村 | 玄武门街道 | 108");

		// 统计日期 offers only the day the rows hold, 2026-12-11
		tapRow((ListView) home.findViewById(R.id.listView), 0);
		Activity time = Start.next(StoreTimeActivity.class);
		// TestSupport.pick fails with this message when the day wheel has no 10, so the wrong date
		// cannot be chosen.
		assertEquals("no 10 to pick", assertThrows(AssertionError.class, () -> Screens.date(time, 0, "20261210")).getMessage());
	}

	@Test
	public void timePageChecksTheDates() throws Exception {
		tapRow((ListView) home.findViewById(R.id.listView), 1);
		Activity time = Start.next(StoreTimeActivity.class);
		// The cost page opens on the month range 2026-10 to 2026-11 for 江苏.
		assertTrue(TestSupport.texts(time).contains("自有厅-成本效益 | 地市 | 江苏 | 开始时间 | 2026-10 | 结束时间 | 2026-11"));
		Screens.date(time, 0, "202611");
		Screens.date(time, 1, "202610");
		time.findViewById(R.id.layout4).performClick();
		// A start month after the end month is refused with a toast, and no table opens.
		assertEquals("开始时间不能晚于结束时间", toast());
	}
}
