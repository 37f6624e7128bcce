package com.ralsarex.subject;

import static com.ralsarex.subject.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.ralsarex.R;
import com.ralsarex.TestSupport;
import com.ralsarex.ui.subject.SubjectActivity;
import com.ralsarex.ui.subject.campusESurfing.CampusESurfingActivity;
import com.ralsarex.ui.subject.villageJob.VillageJobActivity;
import com.ralsarex.ui.subject.villageJob.VillageJobOrderActivity;
import com.ralsarex.ui.widget.DateUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The campus (DZ015) and village (DZ011) subjects, opened from the subject tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CampusVillageTest {

	@Before
	public void login() throws Exception {
		TestSupport.login(RuntimeEnvironment.getApplication(), "1001");
	}

	@Test
	public void campusTabsReloadByDateAndByCityAndDate() throws Exception {
		Activity campus = fromTab("校园e网通", CampusESurfingActivity.class, "南京大学");
		shows(campus, "校园发展", "校园收入", "校园渠道", "2026-12-12", "第50周", "5,600");
		// Month and day picks on this screen take the "yyyyMMdd" form.
		date(campus, 0, "20261211");
		shows(campus, "2026-12-11", "第49周", "5,040");
		tap(campus, "校园渠道");
		shows(campus, "江苏", "校园厅", "860");
		pick(campus, 0, "南京");
		shows(campus, "南京", "2026-12-12", "774", "1,116");
		// The last DateUI on the screen, not the one at index 0 picked above.
		date(campus, TestSupport.views(campus.getWindow().getDecorView(), DateUI.class).size() - 1, "20261211");
		shows(campus, "南京", "2026-12-11", "619", "893");
	}

	@Test
	public void villageKeepsTheMonthThroughDrillTypeSearchAndRanking() throws Exception {
		Activity village = fromTab("乡村e掌柜", VillageJobActivity.class, "全省承包情况");
		shows(village, "支局承包", "南京", "820", "2026-11");
		// The village screen picks a month, as "yyyyMM".
		date(village, 0, "202610");
		shows(village, "574", "2026-10");
		// a row opens the areas under it, down to the county's branches, in the month chosen
		tap(village, "南京");
		shows(village, "南京承包情况", "玄武区", "287", "2026-10");
		tap(village, "玄武区");
		shows(village, "玄武区承包情况", "城东支局", "张明", "147", "2026-10");
		pick(village, 1, "农村支局"); // 支局类别, shown once a county is chosen
		shows(village, "农村支局承包情况", "农村支局", "城西支局", "112", "2026-10");
		// The branch type filters rows out: 城东支局 is not of that type.
		assertFalse(TestSupport.texts(village).contains("城东支局"));
		// a search needs a text; it covers the user's own area, in the month and type chosen
		village.findViewById(R.id.search).performClick();
		// An empty search only shows the toast; nothing loads.
		assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) village.findViewById(R.id.searchContent)).setText("城西");
		village.findViewById(R.id.search).performClick();
		shows(village, "搜索到1条", "城西支局", "112", "2026-10");

		tap(village, "查看全部");
		// Waits for the ranking's heading before reading it.
		Activity ranking = open(next(VillageJobOrderActivity.class), "收入增幅前10名全部");
		shows(ranking, "2026-10", "城东支局", "147", "112");
		pick(ranking, 1, "后10"); // 排名
		shows(ranking, "收入增幅后10名全部", "后10", "2026-10", "112", "147");
		String shown = TestSupport.texts(ranking);
		// 后10 lists the lowest first, so 城西支局 (112) comes before 城东支局 (147).
		assertTrue(shown, shown.indexOf("城西支局") < shown.indexOf("城东支局"));
	}

	/** The subject tab's entry tapped; the screen it opens, once it shows text. */
	private static Activity fromTab(String entry, Class<?> screen, String text) throws Exception {
		// Opens the subject tab fresh each time; the tests call this after logging in.
		Activity tab = TestSupport.openTab(SubjectActivity.class);
		shows(tab, entry);
		tap(tab, entry);
		return open(next(screen), text);
	}

}
