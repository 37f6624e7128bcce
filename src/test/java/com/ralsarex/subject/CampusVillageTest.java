package com.ralsarex.subject;

import static com.ralsarex.subject.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ralsarex.R;
import com.ralsarex.TestSupport;
import com.ralsarex.ui.subject.campusESurfing.CampusESurfingActivity;
import com.ralsarex.ui.subject.villageJob.VillageJobActivity;
import com.ralsarex.ui.subject.villageJob.VillageJobOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The campus (DZ015) and village (DZ011) subjects. */
@RunWith(RobolectricTestRunner.class)
public class CampusVillageTest {

	@Before
	public void login() throws Exception {
		TestSupport.login(RuntimeEnvironment.getApplication(), "1001");
	}

	@Test
	public void campusTabsComeFromTheServerAndReloadByDateAndCity() throws Exception {
		Activity campus = open(subject(CampusESurfingActivity.class, "DZ015", "DZ01501", "SchoolMonitor", "D", 0), "南京大学");
		shows(campus, "校园发展", "校园收入", "校园渠道", "第50周", "5,600");
		date(campus, 0, "20261211");
		shows(campus, "第49周", "5,040");
		tap(campus, "校园渠道");
		shows(campus, "校园厅", "860");
		choose(campus, 0, "3");
		shows(campus, "774");
	}

	@Test
	public void villageDrillsSearchesReloadsAndOpensTheRanking() throws Exception {
		Activity village = open(subject(VillageJobActivity.class, "DZ011", "DZ01101", "VillageShopkeeper", "M", 0), "全省承包情况");
		shows(village, "支局承包", "南京", "820", "2026-11");
		date(village, 0, "202610");
		shows(village, "574");
		// a row opens the areas under it, down to the county's branches
		tap(village, "南京");
		shows(village, "南京承包情况", "玄武区", "410");
		tap(village, "玄武区");
		shows(village, "城东支局", "张明");
		choose(village, 1, "1"); // 支局类别, shown once a county is chosen
		shows(village, "农村支局承包情况", "城西支局");
		// a search needs a text
		village.findViewById(R.id.search).performClick();
		assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) village.findViewById(R.id.searchContent)).setText("城东");
		village.findViewById(R.id.search).performClick();
		shows(village, "搜索到1条");

		tap(village, "查看全部");
		Intent all = next(VillageJobOrderActivity.class);
		Activity ranking = open(all, "收入增幅前10名全部");
		shows(ranking, "2026-10", "城东支局", "147");
		choose(ranking, 1, "ASC"); // 排名
		shows(ranking, "收入增幅后10名全部", "160");
		String shown = TestSupport.texts(ranking);
		assertTrue(shown, shown.indexOf("城西支局") < shown.indexOf("城东支局"));
	}
}
