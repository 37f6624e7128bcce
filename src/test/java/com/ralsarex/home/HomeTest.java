/*
 * Robolectric tests of the home tab and the screens reached from it, run against the server
 * replacement. They cover the user's report list and favourites, favourites added and removed on a
 * report, comment counts, the rotating banner, messages and their read marks, and the daily news
 * with comments, sharing and pictures. Helpers build a MainActivity that hosts the home tab, read
 * the tab's private list, and open a report's More menu. Coming back from a report pauses and
 * resumes MainActivity so that the tab reloads. Each load is awaited with TestSupport.idleUntil
 * before anything is asserted.
 */
package com.ralsarex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.Start;
import com.ralsarex.R;
import com.ralsarex.TestSupport;
import com.ralsarex.function.Screens;
import com.ralsarex.entity.MenuEntity;
import com.ralsarex.entity.MessageListEntity;
import com.ralsarex.ui.dailynews.DailyNewsActivity;
import com.ralsarex.ui.dailynews.DailyNewsImageActivity;
import com.ralsarex.ui.function.comment.CommentActivity;
import com.ralsarex.ui.function.message.MessageActivity;
import com.ralsarex.ui.function.message.MessageDetailActivity;
import com.ralsarex.ui.home.HomeActivity;
import com.ralsarex.ui.main.MainActivity;
import com.ralsarex.ui.subject.mobile.MobileDevelopRootActivity;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.subject.broadband.BroadbandDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/** The home tab, the messages and the daily news, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/** MainActivity with the home tab, as LoadActivity opens it: its controller, to come back to it from a report. */
	private static ActivityController<MainActivity> main() {
		// The menu extra holds a single entry, so MainActivity hosts only the home tab.
		ArrayList<MenuEntity> menu = new ArrayList<MenuEntity>();
		menu.add(new MenuEntity("1", "首页", R.drawable.ic_menu_home, R.drawable.ic_menu_home_selected, HomeActivity.class));
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("menu", menu)).setup();
		// The embedded home tab gets MainActivity as its parent, as a hosted tab has.
		shadowOf(home(main)).setParent(main.get());
		return main;
	}

	private static HomeActivity home(ActivityController<MainActivity> main) {
		// The tab activity that MainActivity's LocalActivityManager currently shows.
		return (HomeActivity) main.get().getLocalActivityManager().getCurrentActivity();
	}

	private static ListView list(ActivityController<MainActivity> main) throws Exception {
		// Reads the tab's private listView and waits until its data has arrived.
		ListView list = ReflectionHelpers.getField(home(main), "listView");
		TestSupport.idleUntil(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	/** Opens the home list's row (移动发展) and, once it has loaded, taps the More menu's item. */
	private static MobileDevelopRootActivity more(ListView list, int row, int item) throws Exception {
		// Tapping the row starts the report, and Start.next returns that started activity.
		list.performItemClick(null, row, row);
		MobileDevelopRootActivity report = Start.next(MobileDevelopRootActivity.class);
		// The More menu is tapped only after the loading dialog field is cleared, so the report's
		// data is in place.
		TestSupport.idleUntil(() -> ReflectionHelpers.getField(report, "mLoadingDialog") == null);
		report.mMoreIv.performClick();
		// The item is looked up in the latest dialog, which is the menu the More tap opened.
		ShadowDialog.getLatestDialog().findViewById(item).performClick();
		return report;
	}

	/** Back from the screen to the home tab, which reloads. */
	private static void back(Activity screen, ActivityController<MainActivity> main) {
		screen.findViewById(R.id.back).performClick();
		// Pausing and resuming MainActivity runs the tab's onResume, which reloads its list.
		main.pause().resume();
	}

	@Test
	public void homeShowsTheUsersReportsAndOpensOne() throws Exception {
		Screens.login("1001");
		HomeActivity home = (HomeActivity) TestSupport.openTab(HomeActivity.class);
		ListView list = ReflectionHelpers.getField(home, "listView");
		// This user has three reports on the home list.
		TestSupport.idleUntil(() -> list.getAdapter().getCount() == 3);
		assertEquals("江苏首页", home.mTitleTv.getText().toString());
		assertTrue(Screens.rows(list), Screens.rows(list).startsWith("移动发展 | 全省移动新增12.6万户，环比+3.2% | 访问：128 | 评论："));
		// the banner: the two pictures flagged 1, downloaded from the server's files
		ViewGroup banner = ReflectionHelpers.getField(home, "scrollView");
		assertEquals(2, banner.getChildCount());
		// Each banner picture's background is set only once it is downloaded, so the test waits
		// for both.
		TestSupport.idleUntil(() -> banner.getChildAt(0).getBackground() != null && banner.getChildAt(1).getBackground() != null);

		// the user's kept favourites, as the other tabs name them
		Screens.withText(home.mContainerLayout, "收藏").performClick();
		// Only the two favourites this user keeps are listed, under the names the other tabs give
		// them.
		assertEquals("自有渠道 | 自有厅销量3.1万台 | 访问：40 | 评论：0 | 宽带发展-新增明细 | 宽带新增2.3万户 | 访问：57 | 评论：0 | ",
				Screens.rows(list));
		// Row 1 is the broadband favourite. It opens its detail with that sub-report code and type
		// 0.
		list.performItemClick(null, 1, 1);
		Intent report = Screens.started(BroadbandDetailActivity.class);
		assertEquals("DZ00302", report.getStringExtra("subRptCode"));
		assertEquals(0, report.getIntExtra("typeCode", -1));
	}

	@Test
	public void aFavouriteAddedOnAReportIsListedUnderItsTabUntilRemoved() throws Exception {
		Screens.login("1001");
		ActivityController<MainActivity> main = main();
		ListView list = list(main);
		// Adds row 0's report to the favourites through its More menu.
		MobileDevelopRootActivity report = more(list, 0, R.id.fav);
		TestSupport.idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		back(report, main);
		Screens.withText(home(main).mContainerLayout, "收藏").performClick();
		// The new favourite is appended after the two kept ones.
		TestSupport.idleUntil(() -> Screens.rows(list).contains("宽带发展-新增明细 | 宽带新增2.3万户 | 访问：57 | 评论：0 | 移动发展 | 全省移动新增"));
		// removed on the report opened from there
		report = more(list, 2, R.id.fav);
		TestSupport.idleUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		back(report, main);
		TestSupport.idleUntil(() -> !Screens.rows(list).contains("移动发展"));
		// The list is back to the two kept favourites.
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void theHomeRowCountsTheCommentsItsReportLists() throws Exception {
		Screens.login("1001");
		ActivityController<MainActivity> main = main();
		ListView list = list(main);
		// Renders row 0 and reads its comment count from the end of its text.
		String row = Screens.texts(list.getAdapter().getView(0, null, list));
		// The regex keeps the digits after the last 评论：. For example, a row ending "评论：7 | " gives
		// 7.
		int count = Integer.parseInt(row.replaceAll(".*评论：(\\d+) \\| $", "$1"));
		more(list, 0, R.id.comment);
		CommentActivity comments = Start.next(CommentActivity.class);
		TestSupport.idleUntil(() -> ReflectionHelpers.getField(comments, "mLoadingDialog") == null);
		ListView listed = comments.findViewById(R.id.listView);
		// The comment list has header views, so the count comes from the wrapped adapter. It must
		// equal the number on the home row.
		assertEquals(row, count, ((HeaderViewListAdapter) listed.getAdapter()).getWrappedAdapter().getCount());
		// a comment added there is counted on the home row
		View edit = comments.findViewById(R.id.edit); // its button beside it (the rows' 回复 have the same id)
		((TextView) edit).setText("南京增长快");
		((View) edit.getParent()).findViewById(R.id.comment).performClick();
		// Waits until the list has grown by the one comment added.
		TestSupport.idleUntil(() -> ((HeaderViewListAdapter) listed.getAdapter()).getWrappedAdapter().getCount() == count + 1);
		back(comments, main);
		// After the reload, the home row shows the count plus one.
		TestSupport.idleUntil(() -> Screens.texts(list.getAdapter().getView(0, null, list)).contains("评论：" + (count + 1) + " | "));
	}

	@Test
	public void bannerTurnsThroughItsPagesAfterAReload() throws Exception {
		Screens.login("1001");
		HomeActivity home = (HomeActivity) TestSupport.openTab(HomeActivity.class);
		// The banner view exists only once the first load has finished.
		TestSupport.idleUntil(() -> ReflectionHelpers.getField(home, "scrollView") != null);
		Object first = ReflectionHelpers.getField(home, "scrollView");
		Timer firstTimer = ReflectionHelpers.getField(home, "mTimer");
		// A second load builds a new banner, and the test waits until the field points to it.
		home.initKpiData("index", "Index"); // as when the tab comes back (onResume)
		TestSupport.idleUntil(() -> ReflectionHelpers.getField(home, "scrollView") != first);
		// the timer of the load before is stopped
		assertThrows(IllegalStateException.class, () -> firstTimer.schedule(new TimerTask() {
			public void run() {
			}
		}, 0));
		Object banner = ReflectionHelpers.getField(home, "scrollView");
		Handler ticks = ReflectionHelpers.getField(home, "mHandler");
		// Resets the banner to page 0 before ticking.
		home.backScroll(0);
		String pages = "";
		for (int i = 0; i < 5; i++) {
			// Each message 1 is one timer tick, handled directly instead of waiting for the timer.
			ticks.handleMessage(ticks.obtainMessage(1));
			pages += ReflectionHelpers.getField(banner, "mCurScreen");
		}
		// With two pictures, five ticks give the pages 0, 1, 0, 1, 0.
		assertEquals("two pictures, each in turn", "01010", pages);
	}

	@Test
	public void messageDetailMarksReadAndOpensItsReport() throws Exception {
		Screens.login("1001");
		TestSupport.openTab(HomeActivity.class).findViewById(R.id.news).performClick();
		MessageActivity messages = Start.next(MessageActivity.class);
		ListView list = messages.findViewById(R.id.listView);
		// Waits for more than two rows, because the scan below starts at row 2.
		TestSupport.idleUntil(() -> list.getAdapter().getCount() > 2);
		assertTrue(Screens.rows(list), Screens.rows(list).startsWith(
				"赵县 | 1 | 2026-12-12 11:40:00 | 共1条评论 | 李南 | 1 | 2026-12-12 09:05:00 | 共2条评论 | "));
		assertTrue(Screens.rows(list), Screens.rows(list).contains(" | 移动发展-移动发展总览 | 2026-12-1"));
		// a report's comments open the comment screen
		int module = 2;
		// Scans from row 2 to the first message whose report code is DZ001. Such a row must exist,
		// or getItem fails past the end.
		while (!"DZ001".equals(((MessageListEntity) list.getAdapter().getItem(module)).getRptCode())) {
			module++;
		}
		list.performItemClick(null, module, module);
		// A report's message opens the comment screen for that report.
		assertEquals("移动发展-移动发展总览", Screens.started(CommentActivity.class).getStringExtra("title"));

		list.performItemClick(null, 1, 1);
		Intent detailIntent = Screens.started(MessageDetailActivity.class);
		// The detail screen is built from the intent the list started.
		MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, detailIntent).setup().get();
		ListView detailList = detail.findViewById(R.id.listView);
		TestSupport.idleUntil(() -> detailList.getAdapter().getCount() == 2);
		assertEquals("李南 | 2026-12-12 09:05:00 | 自有渠道销量回升 | 自有渠道 | "
				+ "李南 | 未读 | 2026-12-11 16:20:00 | 请看南京的移动发展 | 移动发展-移动发展总览 | ", Screens.rows(detailList));
		// Row 1 is the unread message. Tapping it finishes the detail and opens the report it
		// names.
		detailList.performItemClick(null, 1, 1);
		TestSupport.idleUntil(detail::isFinishing);
		Intent report = Screens.started(MobileDevelopRootActivity.class);
		// The report receives its report, sub-report and topic codes as extras.
		assertEquals("DZ001 DZ00101 Mobile", report.getStringExtra("rptCode") + " " + report.getStringExtra("subRptCode") + " "
				+ report.getStringExtra("topicCode"));
		// the read mark is kept: back on the list, which reloads, 李南 has no unread message left
		shadowOf(messages).receiveResult(detailIntent, Activity.RESULT_OK, null);
		// The sender's row now shows no unread count next to the time.
		TestSupport.idleUntil(() -> Screens.rows(list).contains("李南 | 2026-12-12 09:05:00 | 共2条评论 | "));
	}

	@Test
	public void dailyNewsListsExpressesByDateAndPagesPictures() throws Exception {
		Screens.login("1001");
		TestSupport.openTab(HomeActivity.class);
		// The daily-news entry sits in the side menu that MainActivity.mActionsView holds.
		View daily = ReflectionHelpers.getField(MainActivity.mActionsView, "dailyLayout");
		daily.performClick();
		DailyNewsActivity news = Start.next(DailyNewsActivity.class);
		ListView list = news.findViewById(R.id.listView);
		// The adapter is set only once the express list has loaded.
		TestSupport.idleUntil(() -> list.getAdapter() != null);
		String rows = Screens.rows(list);
		assertTrue(rows, rows.startsWith("2026年12月12日 江苏快报 | 移动发展快报 | "));
		assertTrue(rows, rows.contains("流量经营快报 | "));
		// Row 1 is rendered on its own so that its actions can be tapped.
		View row = list.getAdapter().getView(1, null, list);
		// its comment action: an empty comment is refused, a comment is kept and listed
		row.findViewById(R.id.commentText).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.comment).performClick();
		// An empty comment is refused with a toast.
		assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
		((TextView) popup.findViewById(R.id.edit)).setText("无锡也不错");
		popup.findViewById(R.id.comment).performClick();
		ListView comments = row.findViewById(R.id.subListView);
		// The row's comment list grows to two with the new comment.
		TestSupport.idleUntil(() -> comments.getAdapter().getCount() == 2);
		assertTrue(Screens.rows(comments), Screens.rows(comments).endsWith("王省 ：无锡也不错 | "));
		// and still listed when the row is bound again (scrolled away and back)
		ListView rebound = list.getAdapter().getView(1, row, list).findViewById(R.id.subListView);
		assertTrue(Screens.rows(rebound), Screens.rows(rebound).endsWith("王省 ：无锡也不错 | "));
		// its transmit action: the system's share
		row.findViewById(R.id.transmitText).performClick();
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The share opens a chooser, and the ACTION_SEND intent in its EXTRA_INTENT carries the
		// express text.
		assertEquals("全省移动新增12.6万户，南京、无锡居前。", share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
		// its pictures, paged
		GridView pictures = row.findViewById(R.id.gridView);
		pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.imageView).performClick();
		DailyNewsImageActivity images = Start.next(DailyNewsImageActivity.class);
		TextView page = images.findViewById(R.id.currentPage);
		// The picture screen shows the current page, counted from 1, over the total.
		assertEquals("1/2", page.getText().toString());
		ViewPager pager = images.findViewById(R.id.vpPhotos);
		pager.setCurrentItem(1);
		assertEquals("2/2", page.getText().toString());
		// Waits until the last page's image has loaded.
		TestSupport.idleUntil(() -> ((ImageView) pager.getChildAt(pager.getChildCount() - 1)).getDrawable() != null);
		// another day
		DateUI date = ReflectionHelpers.getField(news, "mDateUi");
		// Picking another day reloads the list with that day's expresses only.
		TestSupport.pick(date.getDateButton(), "2026", "12", "11");
		TestSupport.idleUntil(() -> Screens.rows(list).contains("宽带发展快报"));
		assertFalse(Screens.rows(list).contains("移动发展快报"));
	}
}
