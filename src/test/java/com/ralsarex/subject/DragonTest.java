package com.ralsarex.subject;

import static com.ralsarex.subject.ModuleScreens.await;
import static com.ralsarex.subject.ModuleScreens.choose;
import static com.ralsarex.subject.ModuleScreens.next;
import static com.ralsarex.subject.ModuleScreens.series;
import static com.ralsarex.TestSupport.views;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TableLayout;

import com.ralsarex.Start;
import com.ralsarex.R;
import com.ralsarex.ui.subject.dragon.DragonDetailActivity;
import com.ralsarex.ui.subject.dragon.PhoenixDetailActivity;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dragon module (DZ005): its two-page root, the seven-page detail and the five-page completion detail. */
@RunWith(RobolectricTestRunner.class)
public class DragonTest {

	private static List<ChooseConditionView> conditions(Activity activity) {
		return views(activity.getWindow().getDecorView(), ChooseConditionView.class);
	}

	@Test
	public void rootShowsReloadsOnDateAndOpensBothDetails() throws Exception {
		Activity root = ModuleScreens.open("DZ005", "DZ00501", "Dragon", "D");
		String texts = await(root, "智网发展 | (户) | 当日: | 820");
		assertTrue(texts, texts.contains("智能组网(户) | 地市 | 当日 | 月累计 | 占比 | 南京 | 500 | 6000 | 62.5%"));
		assertTrue(series(root).toString(), series(root).contains("[=500.0, =300.0]"));

		conditions(root).get(1).getLayout1().performClick();
		ModuleScreens.pickDay("11");
		texts = await(root, "2026-12-11");
		assertTrue(texts, texts.contains("当日: | 738") && texts.contains("南京 | 450 | 5400"));

		root.findViewById(R.id.rl).performClick();
		assertTrue(next(root) instanceof PhoenixDetailActivity);
		views(root.getWindow().getDecorView(), TableLayout.class).get(0).performClick();
		assertTrue(next(root) instanceof DragonDetailActivity);
	}

	@Test
	public void detailShowsItsPagesAndReloadsOnTypeAndCity() throws Exception {
		Activity detail = ModuleScreens.open("DZ005", "DZ00502", "Dragon", "D");
		String texts = await(detail, "2026-12-12 | 当日 | 智网新增");
		assertTrue(texts, texts.contains("地市 | 当日 | 月累计 | 合计 | 800 | 9,600 | 南京 | 500 | 6,000"));
		List<String> series = series(detail);
		assertTrue(series.toString(), series.contains("渠道发展[南京=500.0, 无锡=300.0]")
				&& series.contains("月累计[12-11=8800.0, 12-12=9600.0]"));

		conditions(detail).get(0).getLayout3().performClick();
		choose("智网到达");
		await(detail, "南京 | 1,500 | 18,000");
		conditions(detail).get(1).getLayout2().performClick();
		choose("无锡");
		await(detail, "南京 | 250 | 3,000");
	}

	@Test
	public void completionDetailShowsItsChartsAndReloadsOnPhoneType() throws Exception {
		Activity phoenix = ModuleScreens.open("DZ005", "DZ00510", "Dragon", "D");
		String texts = await(phoenix, "完成值 | 完成率");
		assertTrue(texts, texts.contains("南京 | 500 | 80.2%"));
		List<String> series = series(phoenix);
		assertTrue(series.toString(), series.contains("完成率[南京=80.2, 无锡=70.1]") && series.contains("新增[南京=500.0, 无锡=300.0]")
				&& series.contains("00000[12-11=760.0, 12-12=800.0]"));

		conditions(phoenix).get(1).getLayout5().performClick();
		choose("4G手机");
		await(phoenix, "南京 | 300 | 3,600");
	}
}
