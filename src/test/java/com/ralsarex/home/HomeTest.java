package com.ralsarex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralsarex.R;
import com.ralsarex.TestSupport;
import com.ralsarex.function.Screens;
import com.ralsarex.ui.home.HomeActivity;
import com.ralsarex.ui.subject.broadband.BroadbandDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The home tab, the messages and the daily news, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void homeShowsTheUsersReportsAndOpensOne() throws Exception {
		Screens.login("1001");
		HomeActivity home = (HomeActivity) TestSupport.openTab(HomeActivity.class);
		ListView list = ReflectionHelpers.getField(home, "listView");
		TestSupport.idleUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals("江苏首页", home.mTitleTv.getText().toString());
		assertTrue(Screens.rows(list), Screens.rows(list).startsWith("移动发展 | 全省移动新增12.6万户，环比+3.2% | 访问：128 | 评论：2 | 流量经营"));
		// the banner: the two pictures flagged 1, downloaded from the server's files
		ViewGroup banner = ReflectionHelpers.getField(home, "scrollView");
		assertEquals(2, banner.getChildCount());
		TestSupport.idleUntil(() -> banner.getChildAt(0).getBackground() != null && banner.getChildAt(1).getBackground() != null);

		Screens.withText(home.mContainerLayout, "收藏").performClick();
		assertEquals("宽带发展-新增明细 | 宽带新增2.3万户 | 访问：57 | 评论：3 | ", Screens.rows(list));
		list.performItemClick(null, 0, 0);
		Intent report = Screens.started(BroadbandDetailActivity.class);
		assertEquals("DZ00302", report.getStringExtra("subRptCode"));
		assertEquals(0, report.getIntExtra("typeCode", -1));
	}
}
