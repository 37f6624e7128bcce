package com.ralsarex.subject;

import static com.ralsarex.subject.SubjectScreens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.ralsarex.R;
import com.ralsarex.Start;
import com.ralsarex.TestSupport;
import com.ralsarex.ui.subject.store.StoreCostEffectiveActivity;
import com.ralsarex.ui.subject.store.StoreDevelopEffectiveActivity;
import com.ralsarex.ui.subject.store.StoreTimeActivity;
import com.ralsarex.ui.subject.store.StoreTrancheActivity;
import com.ralsarex.ui.widget.DateUI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Own stores (DZ009): the home page, the time page and the three tables it opens. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	private Activity home;

	@Before
	public void setUp() throws Exception {
		login("1001");
		home = openReport("Store", "DZ009", "", "D");
		assertTrue(shows(home, "分档销售").contains("员工名称：王省 | 协销 | 发展 | 自有厅 | 厂家 | 分档销售 | 成本效益 | 发展效益"));
	}

	/** Taps item position of the home list, then 查询 on the time page; returns the table opened, of that type. */
	private Activity table(int position, Class<? extends Activity> table) throws Exception {
		tapRow((ListView) home.findViewById(R.id.listView), position);
		Activity time = Start.next(StoreTimeActivity.class);
		time.findViewById(R.id.layout4).performClick();
		return Start.next(table);
	}

	@Test
	public void homeTimeAndEachTable() throws Exception {
		Activity tranche = table(0, StoreTrancheActivity.class);
		assertTrue(shows(tranche, "千元以下").contains("合计 | 南京 | 无锡 | 70 | 12% | 200 | 25%"));
		tap(tranche, "南京");
		shows(tranche, "玄武区");
		assertEquals(View.VISIBLE, tranche.findViewById(R.id.goSuper).getVisibility());
		tranche.findViewById(R.id.goSuper).performClick();
		shows(tranche, "南京 | 无锡 | 70");

		Activity cost = table(1, StoreCostEffectiveActivity.class);
		assertTrue(shows(cost, "成本效益").contains("收入(万元) | 成本(万元) | 合计 | 南京 | 无锡 | 70 | 12 | 200 | 25"));
		Activity develop = table(2, StoreDevelopEffectiveActivity.class);
		assertTrue(shows(develop, "发展效益").contains("发展量 | 目标 | 合计 | 南京 | 无锡 | 70 | 12 | 200 | 25"));

		// 发展 and 厂家 go on to the tables; 厂家 lists its brands, then a brand's models
		tap(home, "发展");
		shows(table(0, StoreTrancheActivity.class), "合计 | 南京 | 无锡 | 420");
		tap(home, "厂家");
		until(() -> !TestSupport.texts(home).contains("发展效益"));
		Activity brands = table(0, StoreTrancheActivity.class);
		shows(brands, "华为 | 荣耀");
		tap(brands, "华为");
		shows(brands, "华为Mate");
	}

	@Test
	public void timePageChecksTheDates() throws Exception {
		tapRow((ListView) home.findViewById(R.id.listView), 1);
		Activity time = Start.next(StoreTimeActivity.class);
		assertTrue(TestSupport.texts(time).contains("自有厅-成本效益 | 地市 | 江苏 | 开始时间 | 2026-10 | 结束时间 | 2026-11"));
		((DateUI) ReflectionHelpers.getField(time, "mStartUi")).setText("202611");
		((DateUI) ReflectionHelpers.getField(time, "mEndUi")).setText("202610");
		time.findViewById(R.id.layout4).performClick();
		assertEquals("开始时间不能晚于结束时间", toast());
	}
}
