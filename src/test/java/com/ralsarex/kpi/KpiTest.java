/*
 * Robolectric tests of the KPI tab and its screens. They cover the KPIs a user follows for a
 * chosen day, customising that set with the server keeping the choice, the server's checks on a
 * customisation, a KPI's detail by area and day, and KpiActivity reached by report code. Helpers
 * log in and open the tab, flatten the card list from its adapter, and read the trend charts' data
 * by reflection. Dates are changed through Screens.date, and every load is awaited with
 * TestSupport.idleUntil.
 */
package com.ralsarex.kpi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.ralsarex.Start;
import com.ralsarex.R;
import com.ralsarex.TestSupport;
import com.ralsarex.entity.IndEntity;
import com.ralsarex.entity.KpiEntity;
import com.ralsarex.remote.ConnectionModule;
import com.ralsarex.subject.Screens;
import com.ralsarex.ui.kpi.KpiActivity;
import com.ralsarex.ui.kpi.KpiCustomerActivity;
import com.ralsarex.ui.kpi.KpiDetailActivity;
import com.ralsarex.ui.kpi.KpiNewActivity;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.MultiSelectUI;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.ui.widget.xcl_chart.AreaChartView;
import com.ralsarex.utils.MainPageUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The KPI tab: the followed KPIs for a date, customising them on the server, a KPI's detail. */
@RunWith(RobolectricTestRunner.class)
public class KpiTest {

	/**
	 * Application of the Robolectric run, used for login, intents and the server.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Logs in as the staff id, opens the tab and waits until the given text shows that the KPIs
	 * have loaded.
	 */
	private Activity tab(String staffId, String shown) throws Exception {
		TestSupport.login(app, staffId);
		Activity tab = TestSupport.openTab(KpiNewActivity.class);
		TestSupport.idleUntil(() -> TestSupport.texts(tab).contains(shown));
		return tab;
	}

	/** The tab's cards (all of them, shown or scrolled off) as "name value value ...", joined by " / ". */
	private static String cards(Activity tab) {
		StringBuilder text = new StringBuilder();
		// Reads the adapter, not the child views, so cards scrolled off screen are included too.
		ListView list = Views.first(tab, ListView.class);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			KpiEntity kpi = (KpiEntity) list.getAdapter().getItem(i);
			text.append(kpi.getIndName());
			for (IndEntity ind : kpi.getIndEntities()) {
				// Each card becomes its name and values in adapter order, for example "4G新增用户 860
				// 10290 3.6% / ".
				text.append(' ').append(ind.getValue());
			}
			text.append(" / ");
		}
		return text.toString();
	}

	/** The values of the KPI cards' trend charts. */
	private static String trend(Activity tab) {
		StringBuilder values = new StringBuilder();
		for (AreaChartView chart : TestSupport.views(tab.getWindow().getDecorView(), AreaChartView.class)) {
			// Reads the chart's private dataset list, of which only the first series is used.
			List<?> data = ReflectionHelpers.getField(chart, "mDataset");
			// Charts not yet given data are skipped, so the result grows as the charts load.
			if (!data.isEmpty()) {
				values.append(ReflectionHelpers.getField(data.get(0), "mDataSet").toString());
			}
		}
		return values.toString();
	}

	@Test
	public void tabShowsTheFollowedKpisAndReloadsOnADateChange() throws Exception {
		Activity tab = tab("1001", "4G新增用户(户)");
		String texts = TestSupport.texts(tab);
		// The header shows the date and the customise entry, followed by the first card's
		// completion rate.
		assertTrue(texts, texts.contains("2026-12-12 | 定制 | 收入完成率(%) | 完成率： | 85.9%"));
		assertTrue(texts, texts.contains("当月累计： | 18255"));
		// This user does not follow 宽带新装.
		assertFalse(texts, texts.contains("宽带新装"));
		// The trend lists the last three days up to the chosen one.
		TestSupport.idleUntil(() -> trend(tab).equals("[1505.0, 1473.0, 1520.0]"));

		// Choosing the day before reloads the cards with that day's figures.
		Screens.date(tab, 0, "20261211");
		TestSupport.idleUntil(() -> TestSupport.texts(tab).contains("16735"));
		assertTrue(TestSupport.texts(tab).contains("2026-12-11 | 定制 | 收入完成率(%) | 完成率： | 82.0%"));
		// The trend window moves back one day along with the date.
		TestSupport.idleUntil(() -> trend(tab).equals("[1390.0, 1505.0, 1473.0]"));
		// the picker offers the days the rows hold: from 12-11, not a day before
		try {
			// The picker offers no day earlier than the oldest the data holds, so this pick fails.
			Screens.date(tab, 0, "20261210");
			fail("12-10 offered");
		} catch (AssertionError e) {
			// The message comes from the picking helper. The open dialog is dismissed so the test
			// can go on.
			assertEquals("no 10 to pick", e.getMessage());
			ShadowDialog.getLatestDialog().dismiss();
		}
		// The failed pick leaves the day chosen before.
		assertEquals("2026-12-11", Views.first(tab, DateUI.class).getDateButton().getText().toString());
	}

	@Test
	public void customisingIsKeptOnTheServerAndTheTabShowsTheNewSet() throws Exception {
		// A separate staff id, whose followed set this test changes.
		Activity tab = tab("2001", "4G新增用户(户)");
		// The second view of the condition bar opens the customising screen.
		Views.first(tab, ChooseConditionView.class).getView2().performClick();
		KpiCustomerActivity custom = Start.next(KpiCustomerActivity.class);
		// Unfollows 收入完成率, which leaves 4G新增用户 as the only followed KPI.
		Views.clickable(custom, "收入完成率").performClick();
		// Expands the second group and waits for its items to load before 宽带新装 is tapped.
		Views.first(custom, ExpandableListView.class).expandGroup(1);
		TestSupport.idleUntil(() -> TestSupport.texts(custom).contains("宽带新装"));
		// the last followed KPI stays
		Views.clickable(custom, "4G新增用户").performClick();
		// Unfollowing the last followed KPI is refused with a toast.
		assertEquals("最少定制一个指标！", ShadowToast.getTextOfLatestToast());
		Views.clickable(custom, "宽带新装").performClick();
		// Saves the set and closes the screen.
		custom.findViewById(R.id.specialIv).performClick();
		assertTrue(custom.isFinishing());

		// back on the tab: it reloads with myCustom; the server keeps the choice for the later lists
		Activity main = tab.getParent();
		Instrumentation instrumentation = ReflectionHelpers.getField(main, "mInstrumentation");
		instrumentation.callActivityOnPause(main);
		instrumentation.callActivityOnResume(main);
		// The cards now show the saved set, 4G新增用户 and 宽带新装, with their values.
		TestSupport.idleUntil(() -> cards(tab).equals("4G新增用户 860 10290 3.6% / 宽带新装 50 1351 -3.8% / "));
		Screens.date(tab, 0, "20261211");
		// After a date change, the server returns the same set with that day's values.
		TestSupport.idleUntil(() -> cards(tab).equals("4G新增用户 830 9430 -1.9% / 宽带新装 52 1301 4.0% / "));
	}

	@Test
	public void serverRefusesAnEmptyOrUnknownCustomisation() throws Exception {
		// Starts the server replacement; the calls below reach it directly, without the UI.
		TestSupport.server(app);
		ConnectionModule server = new ConnectionModule(app, false);
		// Each put changes this one request object in place, so later calls keep the keys set
		// earlier.
		JSONObject request = new JSONObject().put("visitType", "myCustom").put("staffId", "3001").put("dateType", "D");
		// An empty list of KPI codes is refused with a reason.
		assertEquals("请至少定制一个指标", server.doConnection("KPINew", request.put("indCodeArray", new JSONArray())).getString("reason"));
		// One unknown code refuses the whole set, and the reason names that code.
		assertEquals("未知指标: KPI999", server.doConnection("KPINew",
				request.put("indCodeArray", new JSONArray().put("KPI001").put("KPI999"))).getString("reason"));
		// An unknown staff id gets flag false, while the request still carries the unknown code.
		assertEquals("false", server.doConnection("KPINew", request.put("staffId", "9999")).getString("flag"));
		JSONObject list = server.doConnection("KPI", request.put("visitType", "KPI").put("staffId", "3001"));
		// After the refusals, staff 3001 has two followed KPIs in the list.
		assertEquals(2, list.getJSONArray("myAttentionDetailsArray").length());
	}

	@Test
	public void aKpiOpensItsDetailWithFiguresTrendAndRanks() throws Exception {
		Activity tab = tab("1001", "收入完成率(%)");
		ListView list = Views.first(tab, ListView.class);
		// Tapping the first card opens its detail.
		list.performItemClick(list.getChildAt(0), 0, 0);
		KpiDetailActivity detail = Start.next(KpiDetailActivity.class);
		// 无锡 appears once the ranking by area has loaded.
		TestSupport.idleUntil(() -> TestSupport.texts(detail).contains("无锡"));
		String texts = TestSupport.texts(detail);
		assertTrue(texts, texts.contains("收入完成率"));
		assertTrue(texts, texts.contains("完成率 | 85.9% | 月累计 | 772.7 | 环比 | 4.6%"));
		assertTrue(texts, texts.contains("南京 | 88.1% | 1.4%"));
		String charts = Views.series(detail.getWindow().getDecorView());
		// The trend chart holds one value per day up to the chosen one.
		assertTrue(charts, charts.contains("20261210=81.4 20261211=82 20261212=85.9"));
		// The area chart holds one value per city.
		assertTrue(charts, charts.contains("南京=88.1 无锡=82.5"));

		// Picking a city switches the figures to it and ranks its districts.
		TestSupport.pick(Views.first(detail, MultiSelectUI.class).getTextView(), "南京");
		TestSupport.idleUntil(() -> TestSupport.texts(detail).contains("玄武区"));
		texts = TestSupport.texts(detail);
		assertTrue(texts, texts.contains("收入完成率 | 2026-12-12 | 南京 | 完成率 | 88.1% | 月累计 | 475.7 | 环比 | 1.4%"));
		assertTrue(texts, texts.contains("玄武区 | 90.2% | 1.6%"));
		// 南京 on the day before: its own figures of that day, not its latest
		Screens.date(detail, 0, "20261211");
		TestSupport.idleUntil(() -> TestSupport.texts(detail).contains("86.0%"));
		texts = TestSupport.texts(detail);
		assertTrue(texts, texts.contains("收入完成率 | 2026-12-11 | 南京 | 完成率 | 84.0% | 月累计 | 453.6 | 环比 | 0.5%"));
		assertTrue(texts, texts.contains("玄武区 | 86.0% | 1.3%"));
		// and 无锡 on that day: 无锡's figures and counties
		TestSupport.pick(Views.first(detail, MultiSelectUI.class).getTextView(), "无锡");
		TestSupport.idleUntil(() -> TestSupport.texts(detail).contains("梁溪区"));
		texts = TestSupport.texts(detail);
		assertTrue(texts, texts.contains("收入完成率 | 2026-12-11 | 无锡 | 完成率 | 79.1% | 月累计 | 284.8 | 环比 | -0.3%"));
		assertTrue(texts, texts.contains("梁溪区 | 81.0% | 1.0%"));
	}

	@Test
	public void aKpiDetailShowsTheTabsDateAndItsAreas() throws Exception {
		Activity tab = tab("1001", "4G新增用户(户)");
		// The tab's date is chosen before the detail opens, so the detail must start on that date.
		Screens.date(tab, 0, "20261211");
		TestSupport.idleUntil(() -> cards(tab).contains("4G新增用户 1473 16735"));
		ListView list = Views.first(tab, ListView.class);
		// Card 1 is 4G新增用户.
		list.performItemClick(list.getChildAt(1), 1, 1);
		KpiDetailActivity detail = Start.next(KpiDetailActivity.class);
		TestSupport.idleUntil(() -> TestSupport.texts(detail).contains("无锡"));
		String texts = TestSupport.texts(detail);
		// The detail starts on the tab's day and on the whole province.
		assertTrue(texts, texts.contains("4G新增用户 | 2026-12-11 | 江苏 | 当日 | 1473 | 当月累计 | 16735 | 环比 | -2.1%"));
		assertTrue(texts, texts.contains("南京 | 830户 | -1.9%"));
		String charts = Views.series(detail.getWindow().getDecorView());
		assertTrue(charts, charts.contains("20261210=1505 20261211=1473"));
		assertTrue(charts, charts.contains("南京=830 无锡=643"));
		// 无锡's two counties both rank on top: its bottom ranking is empty, and the province's is gone
		TestSupport.pick(Views.first(detail, MultiSelectUI.class).getTextView(), "无锡");
		TestSupport.idleUntil(() -> TestSupport.texts(detail).contains("滨湖区 | 269户 | 1.7%"));
		texts = TestSupport.texts(detail);
		assertFalse(texts, texts.contains("无锡 | 643户"));
	}

	@Test
	public void reportKpi01OpensKpiActivity() throws Exception {
		Activity tab = tab("1001", "收入完成率(%)");
		// getActuralClass maps the report code to a screen class, returned under the key "class".
		Class<?> type = (Class<?>) MainPageUtil.getActuralClass(tab, "KPI01", "").get("class");
		assertEquals(KpiActivity.class, type);
		Intent intent = new Intent(app, type).putExtra("rptCode", "KPI01").putExtra("topicCode", "KPI");
		KpiActivity kpi = Robolectric.buildActivity(KpiActivity.class, intent).setup().get();
		TestSupport.idleUntil(() -> TestSupport.texts(kpi).contains("4G新增用户(户)"));
		String texts = TestSupport.texts(kpi);
		assertTrue(texts, texts.contains("收入完成率(%) | 完成率: | 85.9% | 当期值: | 772.7 | 95.0%"));
		assertTrue(texts, texts.contains("当日: | 1520 | 当月累计: | 18255 | 环比: | 3.2%"));

		GridView grid = Views.first(kpi, GridView.class);
		// The grid shows three entries.
		assertEquals(3, grid.getAdapter().getCount());
		// Entry 2 opens the customising screen.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		KpiCustomerActivity custom = Start.next(KpiCustomerActivity.class);
		assertTrue(TestSupport.texts(custom).contains("考核指标 | 收入完成率 | 经营指标"));
		// Entry 1 opens the detail for KPI002.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals("KPI002", Start.next(KpiDetailActivity.class).getIntent().getStringExtra("indCode"));
	}
}
