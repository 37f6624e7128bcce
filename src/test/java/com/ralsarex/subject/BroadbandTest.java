package com.ralsarex.subject;

import static com.ralsarex.subject.ModuleScreens.await;
import static com.ralsarex.subject.ModuleScreens.next;
import static com.ralsarex.subject.ModuleScreens.series;
import static com.ralsarex.TestSupport.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralsarex.Start;
import com.ralsarex.ui.subject.broadband.Template6RootLayout;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.MultiSelectUI;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The broadband module (DZ003): the three-page root and its area/trend detail. */
@RunWith(RobolectricTestRunner.class)
public class BroadbandTest {

	@Test
	public void rootShowsItsPagesReloadsOnDateAndOpensTheDetail() throws Exception {
		Activity root = ModuleScreens.open("DZ003", "DZ00301", "Broadband", "D");
		String texts = await(root, "2026-12-12 星期六");
		assertTrue(texts, texts.contains("宽带新增 |  5,000 |  (户) | 类型 | 当日值 | 占比 | 光纤 | 3,000 | 60.0% | ADSL | 2,000 | 40.0%"));
		assertTrue(texts, texts.contains("融合套餐 | 3,000 | 60.0%"));
		assertTrue(texts, texts.contains("宽带新增   5000(户) | 类型 | 当日值 | 占比 | 100M | 3,000 | 60.0%"));

		DateUI date = views(root.getWindow().getDecorView(), DateUI.class).get(0);
		date.setText("20261211");
		date.backFunc();
		texts = await(root, "2026-12-11 星期五");
		assertTrue(texts, texts.contains("光纤 | 2,700") && texts.contains("100M | 2,700"));

		views(root.getWindow().getDecorView(), Template6RootLayout.class).get(0).performClick();
		Activity detail = next(root);
		await(detail, "南京 | 1,620");
		assertEquals("[[南京=1620.0, 无锡=1080.0], 江苏[12-11=2900.0, 12-12=3000.0]]", series(detail).toString());
	}

	@Test
	public void speedDetailReloadsOnTwoLevelTypeAndCity() throws Exception {
		Activity detail = ModuleScreens.open("DZ003", "DZ00308", "Broadband", "D");
		await(detail, "南京 | 1,800");
		List<MultiSelectUI> selectors = views(detail.getWindow().getDecorView(), MultiSelectUI.class);
		selectors.get(0).setSelectValue(new String[] { "T1", "B02" });
		await(detail, "南京 | 720");
		views(detail.getWindow().getDecorView(), MultiSelectUI.class).get(3).setSelectValue(new String[] { "15" });
		await(detail, "2026-12-12 | 1,500");
		assertTrue(series(detail).toString(), series(detail).contains("无锡[12-11=1450.0, 12-12=1500.0]"));
	}
}
