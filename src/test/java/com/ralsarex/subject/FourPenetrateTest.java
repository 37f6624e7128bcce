package com.ralsarex.subject;

import static com.ralsarex.subject.SubjectScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ralsarex.R;
import com.ralsarex.Start;
import com.ralsarex.TestSupport;
import com.ralsarex.ui.subject.fourPenetrate.FourPenetrateCustomerActivity;
import com.ralsarex.ui.subject.fourPenetrate.FourPenetrateDetailActivity;
import com.ralsarex.ui.gis.GisMapActivity;
import com.ralsarex.ui.subject.fourPenetrate.FourPenetrateActivity;
import com.ralsarex.ui.subject.fourPenetrate.FourPenetrateAreaSearchActivity;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Four-level penetration (MZ001): the KPI list, its detail pages and map link, the KPI customisation and the area search. */
@RunWith(RobolectricTestRunner.class)
public class FourPenetrateTest {

	private static final String ALL = "收入类 | 移动收入（万元） | 完成率 | 80% | 目标:1000 | 完成:800 | 均值:700 | 宽带收入（万元）";

	private static Activity penetration(String staffId) throws Exception {
		login(staffId);
		Activity four = openReport("FourPenetrate", "MZ001", "MZ00101", "M");
		shows(four, "移动收入");
		return four;
	}

	@Test
	public void kpisDetailPagesAndMap() throws Exception {
		Activity four = penetration("1001");
		assertTrue(TestSupport.texts(four).contains("2026-11 | 全省 | 定制 | " + ALL));
		DateUI month = ReflectionHelpers.getField(four, "mDateUi");
		month.setText("202610");
		month.backFunc();
		shows(four, "完成:820");

		tap(four, "4G新增（户）");
		Activity detail = Start.next(FourPenetrateDetailActivity.class);
		assertTrue(shows(detail, "地市排名").contains("4G新增 | 区域 | 完成值 | 完成率 | 排名 | 南京 | 820 | 80% | 1 | 无锡 | 830"));
		assertTrue(charts(detail.getWindow().getDecorView()).startsWith("完成值: 南京 820, 无锡 830 | 完成率: 南京 0.8, 无锡 0.81 | "));
		tap(detail, "无锡");
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(GisMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("2/15/FourPenetrate", map.getStringExtra("type") + "/" + map.getStringExtra("city_code") + "/" + map.getStringExtra("topicCode"));

		// the sub code opens the trend page; 排名领先 goes to the area ranked before
		Activity trend = openReport("FourPenetrate", "MZ001", "MZ00105", "M");
		assertTrue(shows(trend, "趋势").startsWith("趋势 |"));
		tap(trend, "<-排名领先");
		shows(trend, "南京 | 830");
	}

	@Test
	public void customisedKpisAreKept() throws Exception {
		ActivityController<?> controller = Robolectric.buildActivity(FourPenetrateActivity.class, new Intent().putExtras(
				extras("topicCode", "FourPenetrate", "rptCode", "MZ001", "subRptCode", "MZ00101", "dateType", "M")));
		login("2002");
		Activity four = controller.setup().get();
		shows(four, ALL);
		tap(four, "定制");
		Activity custom = Start.next(FourPenetrateCustomerActivity.class);
		tap(custom, "宽带收入");
		custom.findViewById(R.id.specialIv).performClick();
		assertTrue(custom.isFinishing());
		controller.pause().resume();
		until(() -> !TestSupport.texts(four).contains("宽带收入"));
		shows(four, "移动收入");
		// kept by the server for this user
		assertFalse(shows(penetration("2002"), "移动收入").contains("宽带收入"));

		// at least one KPI stays chosen
		tap(four, "定制");
		Activity again = Start.next(FourPenetrateCustomerActivity.class);
		for (String kpi : new String[] { "移动收入", "发展类", "4G新增", "宽带新增" }) {
			tap(again, kpi);
			until(() -> true);
		}
		assertEquals("最少定制一个指标！", toast());
	}

	@Test
	public void areaSearch() throws Exception {
		Activity four = penetration("1001");
		((ChooseConditionView) ReflectionHelpers.getField(four, "mConditionView")).getLayout2().performClick();
		Intent request = shadowOf(four).getNextStartedActivityForResult().intent;
		Activity search = open(FourPenetrateAreaSearchActivity.class, request.getExtras());
		assertTrue(shows(search, "无锡").contains("区域搜索 | 地市 | 区县 | 乡镇 | 南京 | 下级 | 无锡 | 下级"));
		search.findViewById(R.id.search).performClick();
		assertEquals("搜索内容不能为空", toast());
		search.findViewById(R.id.county).performClick();
		((android.widget.EditText) search.findViewById(R.id.searchContent)).setText("区");
		search.findViewById(R.id.search).performClick();
		ListView counties = search.findViewById(R.id.county_list);
		assertEquals(4, counties.getAdapter().getCount());
		((android.widget.EditText) search.findViewById(R.id.searchContent)).setText("某地");
		search.findViewById(R.id.search).performClick();
		assertEquals("暂无搜索结果，请更换搜索关键字", toast());

		search.findViewById(R.id.city).performClick();
		ListView cities = search.findViewById(R.id.city_list);
		until(() -> cities.getChildCount() == 2);
		cities.getChildAt(0).findViewById(R.id.arrow_layout).performClick();
		until(() -> TestSupport.texts(search).contains("南京 | 玄武区 | 下级 | 鼓楼区 | 下级 | 梅园新村"));
		tap(search, "玄武区");
		assertTrue(search.isFinishing());
		shadowOf(four).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		assertTrue(shows(four, "完成:890").contains("南京.玄武区"));
	}
}
