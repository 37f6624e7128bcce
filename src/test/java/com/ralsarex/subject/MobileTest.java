package com.ralsarex.subject;

import static com.ralsarex.subject.ModuleScreens.await;
import static com.ralsarex.subject.ModuleScreens.next;
import static com.ralsarex.subject.ModuleScreens.series;
import static com.ralsarex.TestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TableLayout;

import com.ralsarex.Start;
import com.ralsarex.ui.subject.mobile.MobileLeftActivity;
import com.ralsarex.ui.subject.mobile.MobileRightActivity;
import com.ralsarex.TestSupport;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.MultiSelectUI;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mobile module (DZ001): its root, the area/trend and the KPI screens, and their detail tables. */
@RunWith(RobolectricTestRunner.class)
public class MobileTest {

	@Test
	public void rootShowsReloadsOnDateAndOpensItsScreens() throws Exception {
		Activity root = ModuleScreens.open("DZ001", "DZ00101", "Mobile", "D");
		String texts = await(root, "2026-12-12 星期六");
		assertTrue(texts, texts.contains("南京 | 1,200 | 15,600 | 3.2%"));
		assertTrue(texts, texts.contains("电信 | 2,000 | 24,000 | 45.0%"));
		assertEquals("[天翼发展[南京=1200.0, 无锡=800.0], 环比[南京=3.2, 无锡=-1.5], [=2000.0, =1600.0]]", series(root).toString());

		DateUI date = views(root.getWindow().getDecorView(), DateUI.class).get(0);
		date.setText("20261211");
		date.backFunc();
		texts = await(root, "2026-12-11 星期五");
		assertTrue(texts, texts.contains("南京 | 1,080"));

		ModuleScreens.tapTable(root, 0);
		assertTrue(next(root) instanceof MobileLeftActivity);
		views(root.getWindow().getDecorView(), TableLayout.class).stream().filter(t -> "K01".equals(t.getTag()))
				.findFirst().get().performClick();
		assertTrue(next(root) instanceof MobileRightActivity);
	}

	@Test
	public void areaAndTrendPagesReloadOnKpiAndRange() throws Exception {
		Activity left = ModuleScreens.open("DZ001", "DZ00102", "Mobile", "D");
		await(left, "2026-12-12 | 2,000");
		assertEquals("[[南京=1200.0, 无锡=800.0], 移动新增[12-11=1900.0, 12-12=2000.0]]", series(left).toString());

		List<MultiSelectUI> selectors = views(left.getWindow().getDecorView(), MultiSelectUI.class);
		selectors.get(3).setSelectValue(new String[] { "20" });
		await(left, "2026-12-12 | 2,200");
		views(left.getWindow().getDecorView(), MultiSelectUI.class).get(1).setSelectValue(new String[] { "K02" });
		await(left, "2026-12-12 | 4,000");
		assertEquals("移动到达[12-11=3800.0, 12-12=4000.0]", series(left).get(1));
	}

	@Test
	public void kpiScreenSwitchesDayAndMonthTablesAndOpensDetails() throws Exception {
		Activity right = ModuleScreens.open("DZ001", "DZ00105", "Mobile", "D");
		String texts = await(right, "2,000户");
		assertTrue(texts, texts.contains("增幅 : | 60 | 环比 : | 3.1"));
		assertTrue(series(right).toString(), series(right).contains("移动新增[12-11=1900.0, 12-12=2000.0]"));

		views(right.getWindow().getDecorView(), MultiSelectUI.class).get(0).setSelectValue(new String[] { "2" });
		texts = TestSupport.texts(right);
		assertTrue(texts, texts.contains("地市 | 月累计 | 南京 | 15,600 | 无锡 | 9,800"));

		ModuleScreens.tapTable(right, 0);
		Activity leftDetail = next(right);
		await(leftDetail, "移动新增区县明细 | 区县 | 当日值 | 玄武区 | 420");
		views(leftDetail.getWindow().getDecorView(), DateUI.class).get(0).setText("20261211");
		views(leftDetail.getWindow().getDecorView(), DateUI.class).get(0).backFunc();
		await(leftDetail, "(2026-12-11) | 区县 | 当日值 | 玄武区 | 378");

		ModuleScreens.tapTable(right, 1);
		Activity rightDetail = next(right);
		await(rightDetail, "移动新增区县趋势 | 区县 | 当日值 | 玄武区 | 420");
		views(rightDetail.getWindow().getDecorView(), MultiSelectUI.class).get(0).setSelectValue(new String[] { "15" });
		await(rightDetail, "移动新增区县趋势(无锡) | 区县 | 当日值 | 玄武区 | 210");
	}
}
