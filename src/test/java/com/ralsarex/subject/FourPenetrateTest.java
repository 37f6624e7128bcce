/*
 * Drives the four-level penetration screens under Robolectric and checks the joined text each
 * screen shows once it has loaded. Each test reaches a screen through a staff login and a tab, or
 * by opening it directly. It then taps rows, buttons and pickers, and follows each activity a tap
 * starts through Start.next or the shadow's next started intent. A choice made on one screen, such
 * as a month, a KPI list or an area, is expected to carry into the screens it opens or to come
 * back from the server for the same user.
 */
package com.ralsarex.subject;

import static com.ralsarex.subject.SubjectScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Envelope;
import com.esri.core.symbol.SimpleLineSymbol;
import com.ralsarex.R;
import com.ralsarex.Start;
import com.ralsarex.TestSupport;
import com.ralsarex.ui.gis.GisMapActivity;
import com.ralsarex.ui.subject.SubjectActivity;
import com.ralsarex.ui.subject.SubjectSubActivity;
import com.ralsarex.ui.subject.fourPenetrate.FourPenetrateActivity;
import com.ralsarex.ui.subject.fourPenetrate.FourPenetrateAreaSearchActivity;
import com.ralsarex.ui.subject.fourPenetrate.FourPenetrateCustomerActivity;
import com.ralsarex.ui.subject.fourPenetrate.FourPenetrateDetailActivity;
import com.ralsarex.ui.widget.MultiSelectUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Four-level penetration (MZ001): the KPI list, its detail pages, rank buttons and map links, the KPI customisation and the area search. */
@RunWith(RobolectricTestRunner.class)
public class FourPenetrateTest {

	/**
	 * Expected text of the province's latest-month list: the category, then the first KPI with its
	 * rate of 80% (完成 800 against 目标 1000) and its average, then the next KPI's name.
	 */
	private static final String ALL = "收入类 | 移动收入（万元） | 完成率 | 80% | 目标:1000 | 完成:800 | 均值:700 | 宽带收入（万元）";

	/**
	 * Logs the staff member in, opens MZ00101 from the MZ001 tab and returns only after shows
	 * finds 移动收入, so callers get a list that has loaded.
	 */
	private static Activity penetration(String staffId) throws Exception {
		login(staffId);
		Activity four = ModuleScreens.fromTab("MZ001", "MZ00101");
		shows(four, "移动收入");
		return four;
	}

	/**
	 * The month picked on the list, 202610, must carry into the detail page's 2026-10 heading. The
	 * rows of that page then open maps with the same month.
	 */
	@Test
	public void kpisDetailPagesAndMaps() throws Exception {
		Activity four = penetration("1001");
		assertTrue(TestSupport.texts(four).contains("2026-11 | 全省 | 定制 | " + ALL));
		// Picks 202610 in the first date picker; the reloaded figures read 完成:820 and 82%, against
		// 800 and 80% for 2026-11.
		Screens.date(four, 0, "202610");
		assertTrue(shows(four, "完成:820").contains("2026-10 | 全省 | 定制 | 收入类 | 移动收入（万元） | 完成率 | 82%"));

		// the detail pages of the month and KPI chosen: cities, counties, villages and the province's trend
		tap(four, "4G新增（户）");
		Activity detail = Start.next(FourPenetrateDetailActivity.class);
		String shown = shows(detail, "地市排名");
		// The expected tables put higher 完成值 first: 南京 640 ranks 1 and 无锡 610 ranks 2. Counties
		// from both cities are ranked in one table (670, 620, 600, 590), and so are villages.
		assertTrue(shown.contains("2026-10 | 江苏 | 4G新增 | 区域 | 完成值 | 完成率 | 排名 | 南京 | 640 | 64% | 1 | 无锡 | 610 | 61% | 2"));
		assertTrue(shown.contains("玄武区 | 670 | 67% | 1 | 梁溪区 | 620 | 62% | 2 | 鼓楼区 | 600 | 60% | 3 | 滨湖区 | 590"));
		assertTrue(shown.contains("梅园新村 | 660 | 66% | 1 | 玄武门街道 | 640"));
		// The trend table lists the province's months oldest first, each ranked 1.
		assertTrue(shown.contains("月份 | 完成值 | 完成率 | 排名 | 202608 | 570 | 57% | 1 | 202609 | 590 | 59% | 1 | 202610 | 620 | 62%"));
		// The first two chart series repeat the city table's columns, with rates as fractions: 64%
		// becomes 0.64.
		assertTrue(charts(detail.getWindow().getDecorView()).startsWith("完成值: 南京 640, 无锡 610 | 完成率: 南京 0.64, 无锡 0.61 | "));

		// a city's row opens its map; a county's row its county's map, outlined
		tap(detail, "无锡");
		// A city row starts the map with the extras type, city_code and statDate. The joined
		// 2/15/202610 is map type 2, the tapped city's code and the month picked above.
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals("2/15/202610", map.getStringExtra("type") + "/" + map.getStringExtra("city_code") + "/" + map.getStringExtra("statDate"));
		// Fine location is granted before the county row is tapped, so the map opens with the
		// permission already held.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		tap(detail, "玄武区");
		MapView county = Start.next(GisMapActivity.class).findViewById(R.id.mapView);
		Envelope outline = new Envelope();
		// Polls until some graphics layer holds a line-symbol graphic. The filter makes count walk
		// the elements, so peek copies the outline's bounding box into outline for the assertions
		// below.
		until(() -> county.getLayers().stream().anyMatch(l -> l instanceof GraphicsLayer && ((GraphicsLayer) l).getGraphics().stream()
				.filter(g -> g.getSymbol() instanceof SimpleLineSymbol).peek(g -> g.getGeometry().queryEnvelope(outline)).count() > 0));
		// The county's map uses its city's grid service as layer 2.
		assertTrue(county.getLayers().get(2).getUrl().endsWith("/NJGrid/MapServer"));
		// The outline's centre pins the county geometry at 118.8, 32.065, to within 1e-9.
		assertEquals(118.8, outline.getCenter().getX(), 1e-9);
		assertEquals(32.065, outline.getCenter().getY(), 1e-9);
	}

	/** The trend page's rank buttons are enabled exactly when the answer names the area ranked ahead or behind: a province user's cities, a city user's counties. */
	@Test
	public void rankButtonsFollowEachAnswer() throws Exception {
		Activity trend = ModuleScreens.open("MZ001", "MZ00105");
		View ahead = Screens.find(trend.getWindow().getDecorView(), "<-排名领先");
		View behind = Screens.find(trend.getWindow().getDecorView(), "排名落后->");
		// The default area is ranked 1 and no neighbour is named, so both buttons start disabled.
		shows(trend, "202611 | 800 | 80% | 1");
		assertFalse(ahead.isEnabled() || behind.isEnabled());

		// The first MultiSelectUI is the city picker. 无锡 is ranked 2 in every month, so only the
		// area ahead can be named.
		MultiSelectUI city = Screens.views(trend.getWindow().getDecorView(), MultiSelectUI.class).get(0);
		TestSupport.pick(city.getTextView(), "无锡");
		shows(trend, "202609 | 800 | 80% | 2 | 202610 | 815 | 81% | 2 | 202611 | 830 | 83% | 2");
		assertTrue(ahead.isEnabled());
		assertFalse(behind.isEnabled());

		// Moving ahead switches the picker itself to 南京, ranked 1, so the enabled button flips to
		// 排名落后->.
		tap(trend, "<-排名领先");
		shows(trend, "202609 | 830 | 83% | 1 | 202610 | 840 | 84% | 1 | 202611 | 850 | 85% | 1");
		assertEquals("南京", Screens.views(trend.getWindow().getDecorView(), MultiSelectUI.class).get(0).getTextView().getText().toString());
		assertFalse(ahead.isEnabled());
		assertTrue(behind.isEnabled());

		// Moving behind returns to 无锡's rank-2 rows, and the buttons flip back.
		tap(trend, "排名落后->");
		shows(trend, "202611 | 830 | 83% | 2");
		assertTrue(ahead.isEnabled());
		assertFalse(behind.isEnabled());
		// a county is not a level the province user's buttons move among
		Screens.pick(trend, 6, "南京", "玄武区");
		shows(trend, "202611 | 890 | 89% | 1");
		assertFalse(ahead.isEnabled() || behind.isEnabled());

		// the city user's move among his counties, from his city's page
		login("2001");
		trend = ModuleScreens.fromTab("MZ001", "MZ00105");
		shows(trend, "202611 | 850 | 85% | 1");
		assertFalse(Screens.find(trend.getWindow().getDecorView(), "<-排名领先").isEnabled() || Screens.find(trend.getWindow().getDecorView(), "排名落后->").isEnabled());
		Screens.pick(trend, 6, "南京", "玄武区");
		shows(trend, "202611 | 890 | 89% | 1");
		// 排名落后-> moves to the county ranked 2 (81%, below 玄武区's 89%), after which the ahead button
		// is enabled.
		tap(trend, "排名落后->");
		shows(trend, "202611 | 810 | 81% | 2");
		assertTrue(Screens.find(trend.getWindow().getDecorView(), "<-排名领先").isEnabled());
	}

	/** The trend page on the two-level area list: the province user's opens on 江苏; a KPI picked there reloads, and 南京 / 全部 answers for the city. */
	@Test
	public void trendPageReloadsOnTheTwoLevelAreaList() throws Exception {
		Activity trend = ModuleScreens.open("MZ001", "MZ00105");
		// The province's three latest months, oldest first.
		shows(trend, "202609 | 780 | 78% | 1 | 202610 | 820 | 82% | 1 | 202611 | 800 | 80% | 1");
		assertEquals("江苏", Screens.selected(trend, 6));
		// Picker 7 holds the KPI; picking 宽带新增 reloads the same area's months with that KPI's
		// figures.
		Screens.pick(trend, 7, "宽带新增");
		shows(trend, "202609 | 845 | 82% | 1 | 202610 | 860 | 84% | 1 | 202611 | 840 | 82% | 1");
		// Choosing 南京 and then 全部 answers for the whole city. The last assertion checks that this
		// reload keeps the KPI picked before it.
		Screens.pick(trend, 6, "南京", "全部");
		shows(trend, "202609 | 860 | 84% | 1 | 202610 | 875 | 85% | 1 | 202611 | 890 | 87% | 1");
		assertEquals("宽带新增", Screens.selected(trend, 7));
	}

	/**
	 * A KPI removed on the customisation page must leave the list when the list resumes, must stay
	 * removed when the same user reopens the module, and the page must refuse to leave no KPI
	 * chosen.
	 */
	@Test
	public void customisedKpisAreKept() throws Exception {
		login("2002");
		// 四通总览 as the subject tab starts it, built here to be resumed when the customisation closes
		ModuleScreens.tapEntry(TestSupport.openTab(SubjectActivity.class), "MZ001");
		ModuleScreens.tapEntry(Start.next(SubjectSubActivity.class), "MZ00101");
		ActivityController<FourPenetrateActivity> controller = Robolectric.buildActivity(FourPenetrateActivity.class,
				Screens.next(FourPenetrateActivity.class));
		// setup runs the list's lifecycle up to resume. The later pause().resume() replays the
		// return from the customisation page.
		Activity four = controller.setup().get();
		// Wuxi's figures, the user's own city
		shows(four, "全市 | 定制 | 收入类 | 移动收入（万元） | 完成率 | 83% | 目标:1000 | 完成:830 | 均值:700 | 宽带收入（万元）");
		tap(four, "定制");
		Activity custom = Start.next(FourPenetrateCustomerActivity.class);
		// Tapping 宽带收入 changes its choice. The specialIv click then saves and closes the page, so
		// isFinishing must hold.
		tap(custom, "宽带收入");
		custom.findViewById(R.id.specialIv).performClick();
		assertTrue(custom.isFinishing());
		controller.pause().resume();
		// Polls until the resumed list no longer holds 宽带收入, then confirms the remaining KPI is
		// still listed.
		until(() -> !TestSupport.texts(four).contains("宽带收入"));
		shows(four, "移动收入");
		// kept by the server for this user
		assertFalse(shows(penetration("2002"), "移动收入").contains("宽带收入"));

		// at least one KPI stays chosen
		tap(four, "定制");
		Activity again = Start.next(FourPenetrateCustomerActivity.class);
		// Taps every remaining choice in turn, the category 发展类 among them, letting pending work
		// run between taps. The series must end in the toast that refuses an empty choice.
		for (String kpi : new String[] { "移动收入", "发展类", "4G新增", "宽带新增" }) {
			tap(again, kpi);
			until(() -> true);
		}
		assertEquals("最少定制一个指标！", toast());
	}

	/**
	 * The search is opened with the extras of the intent the list started for a result. Its answer
	 * is handed back through receiveResult, as on a real return.
	 */
	@Test
	public void areaSearch() throws Exception {
		Activity four = penetration("1001");
		tap(four, "全省");
		Intent request = shadowOf(four).getNextStartedActivityForResult().intent;
		Activity search = open(FourPenetrateAreaSearchActivity.class, request.getExtras());
		// The search opens on the city tab, each city with a 下级 link.
		assertTrue(shows(search, "无锡").contains("区域搜索 | 地市 | 区县 | 乡镇 | 南京 | 下级 | 无锡 | 下级"));
		// An empty box only toasts and searches nothing.
		search.findViewById(R.id.search).performClick();
		assertEquals("搜索内容不能为空", toast());
		// On the county tab, 区 matches four counties, and 某地 matches none and toasts.
		search.findViewById(R.id.county).performClick();
		((EditText) search.findViewById(R.id.searchContent)).setText("区");
		search.findViewById(R.id.search).performClick();
		ListView counties = search.findViewById(R.id.county_list);
		assertEquals(4, counties.getAdapter().getCount());
		((EditText) search.findViewById(R.id.searchContent)).setText("某地");
		search.findViewById(R.id.search).performClick();
		assertEquals("暂无搜索结果，请更换搜索关键字", toast());

		search.findViewById(R.id.city).performClick();
		ListView cities = search.findViewById(R.id.city_list);
		until(() -> cities.getChildCount() == 2);
		// Back on the city tab, the first row's arrow_layout expands 南京 into its counties and the
		// village under them.
		cities.getChildAt(0).findViewById(R.id.arrow_layout).performClick();
		until(() -> TestSupport.texts(search).contains("南京 | 玄武区 | 下级 | 鼓楼区 | 下级 | 梅园新村"));
		// Tapping a county returns it and finishes the search. The list then shows 南京.玄武区 with
		// that county's 89%.
		tap(search, "玄武区");
		assertTrue(search.isFinishing());
		shadowOf(four).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		assertTrue(shows(four, "完成:890").contains("2026-11 | 南京.玄武区 | 定制 | 收入类 | 移动收入（万元） | 完成率 | 89%"));
		// the county and another month together
		Screens.date(four, 0, "202610");
		assertTrue(shows(four, "完成:870").contains("2026-10 | 南京.玄武区 | 定制 | 收入类 | 移动收入（万元） | 完成率 | 87%"));
	}
}
