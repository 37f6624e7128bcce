package com.ralsarex.subject;

import static com.ralsarex.subject.ModuleScreens.await;
import static com.ralsarex.subject.ModuleScreens.next;
import static com.ralsarex.subject.ModuleScreens.series;
import static com.ralsarex.TestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralsarex.Start;
import com.ralsarex.ui.subject.runabilty.RunAbilityZHDetailActivity;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.MultiSelectUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The run ability module (DZ006): the root's ability tables, the overall (ZH) and the other (QT) ability details. */
@RunWith(RobolectricTestRunner.class)
public class RunAbilityTest {

	@Test
	public void rootShowsReloadsOnDateAndOpensTheAbilityDetails() throws Exception {
		Activity root = ModuleScreens.open("DZ006", "DZ00601", "RunAbility", "D");
		String texts = await(root, "2026-12-12 星期六");
		assertTrue(texts, texts.contains("综合能力 | 地市 | 及时率 | 工单数 | 南京 | 96.5% | 1,200 | 无锡 | 92.0% | 800 | 装机能力"));
		DateUI date = views(root.getWindow().getDecorView(), DateUI.class).get(0);
		date.setText("20261211");
		date.backFunc();
		await(root, "南京 | 96.5% | 1,080");

		ModuleScreens.tapTable(root, 0);
		assertTrue(next(root) instanceof RunAbilityZHDetailActivity);
		ModuleScreens.tapTable(root, 1);
		Activity other = next(root);
		await(other, "全省 | 1,800 | 1,710");
		assertEquals("[当日值[南京=1080.0, 无锡=720.0], 日均值[南京=990.0, 无锡=702.0], "
				+ "当日值[12-11=1800.0, 12-12=2000.0], 日均值[12-11=1850.0, 12-12=1900.0]]", series(other).toString());
		views(other.getWindow().getDecorView(), MultiSelectUI.class).get(1).setSelectValue(new String[] { "15" });
		await(other, "20261212 | 800 | 760");
	}

	@Test
	public void overallDetailShowsBothPagesAndReloadsOnKpi() throws Exception {
		Activity detail = ModuleScreens.open("DZ006", "DZ00602", "RunAbility", "D");
		await(detail, "全省 | 2,000 | 1,900");
		assertEquals("[当日值[南京=1200.0, 无锡=800.0], 日均值[南京=1100.0, 无锡=780.0], "
				+ "当日值[12-11=1800.0, 12-12=2000.0], 日均值[12-11=1850.0, 12-12=1900.0]]", series(detail).toString());
		views(detail.getWindow().getDecorView(), MultiSelectUI.class).get(0).setSelectValue(new String[] { "A02" });
		await(detail, "全省 | 1,000 | 950");
	}
}
