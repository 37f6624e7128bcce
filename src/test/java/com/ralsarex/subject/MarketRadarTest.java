/*
 * Runs the market radar module under Robolectric and checks the joined texts and chart series each
 * page shows. Each test starts on the radar's root page and follows taps into the problem list, a
 * check's detail, its comment page, the comment list or the definitions. setUp picks the user from
 * the test's name and pauses Choreographer frames, because the radar animates without end.
 * tearDown stops those animations, unpauses and drains the main looper. Comments and handling
 * written on one page are expected back from the server on the next page that shows them.
 */
package com.ralsarex.subject;

import static com.ralsarex.subject.SubjectScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.Start;
import com.ralsarex.TestSupport;
import com.ralsarex.ui.subject.marketRadar.MarketRadarCommentActivity;
import com.ralsarex.ui.subject.marketRadar.MarketRadarDefinActivity;
import com.ralsarex.ui.subject.marketRadar.MarketRadarDefinDetailActivity;
import com.ralsarex.ui.subject.marketRadar.MarketRadarProblemActivity;
import com.ralsarex.ui.subject.marketRadar.MarketRadarProblemDetailActivity;
import com.ralsarex.ui.subject.marketRadar.MarketRadarCommentDetailActivity;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.MultiSelectUI;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Market radar (DZ014): the scan, problems by level, a check's detail, its handling record and comments, the comment list and the definitions. */
@RunWith(RobolectricTestRunner.class)
public class MarketRadarTest {

	/**
	 * The current test's radar root, kept so tearDown can stop the animations under its window.
	 */
	private Activity radar;

	/**
	 * Gives setUp the running method's name, which is how it chooses the user for each test.
	 */
	@Rule
	public TestName test = new TestName();

	@Before
	public void setUp() throws Exception {
		// the province's manager where a test picks a city, else 南京's
		login(test.getMethodName().startsWith("aCheckTappedOnTheListOfACity") ? "1001" : "2001");
		radar = ModuleScreens.fromTab("DZ014", null);
		// the radar's scan line and waves turn for ever: frames come only as the clock moves
		ShadowChoreographer.setPaused(true);
		// A 16 ms gap between frames, about 60 frames a second of advanced clock time.
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		// Every test begins once the root shows its scan result.
		shows(radar, "扫描发现问题");
	}

	@After
	public void tearDown() {
		// the scan stops; the frames still due are drawn now, while this test's app is alive
		stopAnimations(radar.getWindow().getDecorView());
		// Unpausing before idling lets the queued frames run. idle then runs everything due on the
		// main looper.
		ShadowChoreographer.setPaused(false);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clears each view's animation, recursing into every child of a ViewGroup. For a plain view
	 * the loop ends at once.
	 */
	private static void stopAnimations(View view) {
		view.clearAnimation();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			stopAnimations(((ViewGroup) view).getChildAt(i));
		}
	}

	/**
	 * Puts the whole screen text in the failure message, so a failed check shows what the screen
	 * held.
	 */
	private static void assertContains(String shown, String part) {
		assertTrue(shown, shown.contains(part));
	}

	/** Taps the comment detail's button, types text into its dialog and confirms. */
	private static void write(Activity detail, int button, String text) {
		detail.findViewById(button).performClick();
		// The dialog is taken as the latest one shown, so it must be the one this click opened.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.text)).setText(text);
		dialog.findViewById(R.id.confirm).performClick();
	}

	@Test
	public void scanProblemsDetailAndComments() throws Exception {
		// the first loads are for the user's own area, Nanjing, on the latest day
		assertTrue(TestSupport.texts(radar).contains("南京　2026-12-12 | 检查了2个指标　3个问题项 | 1 | 2 | 0 | 0 | 2026-12-13　更新数据 | 点评（2）"));
		radar.findViewById(R.id.problemLayout).performClick();
		Activity problems = Start.next(MarketRadarProblemActivity.class);
		assertTrue(shows(problems, "环比下降").contains("全部 | 高 | 中 | 低 | 正常 | 移动新增用户 | 环比下降 | 较上月下降13% | 目标完成率低 | 完成率66% | 4G渗透率"));
		// Row 2 of the level grid filters the list: 环比下降 leaves while 4G渗透率 stays.
		tapRow((GridView) problems.findViewById(R.id.grid), 2);
		assertFalse(shows(problems, "4G渗透率").contains("环比下降"));

		tap(problems, "目标完成率低");
		Activity check = Start.next(MarketRadarProblemDetailActivity.class);
		assertContains(shows(check, "近三日趋势"), "目标完成率低 | 评论 0 | 完成率66% | 本期值 | 534 | 参考值 | 600 | 上期值 | 600 | 单位 | 户 | 地区 | 南京 | 更新日期 | 2026-12-12");
		// The three-day chart ends on the page's day, its last 本期值 534 and 参考值 600 matching the
		// table.
		assertEquals("本期值: 20261210 546, 20261211 540, 20261212 534 | 参考值: 20261210 600, 20261211 600, 20261212 600 | ",
				charts(check.findViewById(R.id.chartLayout)));

		check.findViewById(R.id.comment).performClick();
		Activity detail = Start.next(MarketRadarCommentDetailActivity.class);
		assertTrue(shows(detail, "指标问题").contains("指标问题 | 未处理 | 移动新增用户 | 目标完成率低 | 完成率66% | 南京 12-12 | 处理记录 | 评论"));
		// button2 writes a comment and button1 records the handling. The new comment shows the
		// user's name, 李南, with its time.
		write(detail, R.id.button2, "请尽快整改");
		shows(detail, "李南 | 2026-");
		assertEquals("点评成功！", toast());
		write(detail, R.id.button1, "已整改");
		assertTrue(shows(detail, "已整改").contains("已处理"));
		assertEquals("处理成功！", toast());
		// Once handled, the check reads 已处理 and button1 is hidden, so it cannot be handled twice.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.button1).getVisibility());
		// A comment of a single space counts as empty and is refused with a toast.
		write(detail, R.id.button2, " ");
		assertEquals("点评内容不能为空！", toast());

		// kept by the server: the check's page counts the comment
		detail.findViewById(R.id.layout).performClick();
		shows(Start.next(MarketRadarProblemDetailActivity.class), "评论 1");
	}

	/**
	 * A city and a day picked on the problem list must survive the reload and carry into the check
	 * and its record.
	 */
	@Test
	public void problemsOfNanjingOnAnotherDayKeepBothPicks() throws Exception {
		radar.findViewById(R.id.problemLayout).performClick();
		Activity problems = Start.next(MarketRadarProblemActivity.class);
		shows(problems, "较上月下降13%");
		MultiSelectUI city = TestSupport.views(problems.getWindow().getDecorView(), MultiSelectUI.class).get(0);
		TestSupport.pick(city.getTextView(), "南京");
		// Setting the date picker to 20261211 reloads that day: 较上月下降10% and 完成率72%.
		Screens.date(problems, 0, "20261211");
		assertTrue(shows(problems, "较上月下降10%").contains("移动新增用户 | 环比下降 | 较上月下降10% | 目标完成率低 | 完成率72%"));
		assertEquals("南京", city.getTextView().getText().toString());
		assertEquals("20261211", TestSupport.views(problems.getWindow().getDecorView(), DateUI.class).get(0).getText());

		tap(problems, "目标完成率低");
		Activity check = Start.next(MarketRadarProblemDetailActivity.class);
		assertContains(shows(check, "近三日趋势"), "完成率72% | 本期值 | 540 | 参考值 | 600 | 上期值 | 600 | 单位 | 户 | 地区 | 南京 | 更新日期 | 2026-12-11");
		// The chart's three days now end on the picked day, 20261209 to 20261211.
		assertEquals("本期值: 20261209 552, 20261210 546, 20261211 540 | 参考值: 20261209 600, 20261210 600, 20261211 600 | ",
				charts(check.findViewById(R.id.chartLayout)));
		// the check's record is that day's
		check.findViewById(R.id.comment).performClick();
		assertTrue(shows(Start.next(MarketRadarCommentDetailActivity.class), "指标问题").contains("未处理 | 移动新增用户 | 目标完成率低 | 完成率72% | 南京 12-11"));
	}

	/**
	 * Runs as the province user (setUp's name check), so the list starts on the province and holds
	 * 日均发展波动 until 南京 is picked.
	 */
	@Test
	public void aCheckTappedOnTheListOfACityIsThatCitys() throws Exception {
		radar.findViewById(R.id.problemLayout).performClick();
		Activity problems = Start.next(MarketRadarProblemActivity.class);
		shows(problems, "日均发展波动");
		Screens.pick(problems, 0, "南京");
		// Waits until the province-only row is gone before tapping, so the tap lands on 南京's list
		// and not the province's.
		until(() -> !TestSupport.texts(problems).contains("日均发展波动"));
		tap(problems, "目标完成率低");
		Activity check = Start.next(MarketRadarProblemDetailActivity.class);
		// 南京's check, not the province's (江苏 890)
		assertContains(shows(check, "近三日趋势"), "目标完成率低 | 评论 0 | 完成率66% | 本期值 | 534 | 参考值 | 600 | 上期值 | 600 | 单位 | 户 | 地区 | 南京 | 更新日期 | 2026-12-12");
	}

	/**
	 * The comment list's status and scope filters combine, and a row opens that check's comment
	 * page.
	 */
	@Test
	public void commentList() throws Exception {
		radar.findViewById(R.id.commentButton).performClick();
		Activity list = Start.next(MarketRadarCommentActivity.class);
		assertTrue(shows(list, "日均发展波动").contains("未处理 | 已处理 | 最新 | 本周 | 我的 | 移动新增用户 | 12-12 |"));
		// 已处理, 我的: 李南 handled 日均发展波动 but only 王省 commented on it
		tap(TestSupport.views(list.getWindow().getDecorView(), TextView.class).stream()
				.filter(t -> "我的".contentEquals(t.getText())).skip(1).findFirst().get(), "我的");
		// skip(1) takes the second TextView reading 我的. The wait then ends once the filtered list
		// no longer holds 日均发展波动.
		until(() -> !TestSupport.texts(list).contains("日均发展波动"));
		tap(list, "环比下降");
		// The handled check's page shows 李南's handling note with its time.
		shows(Start.next(MarketRadarCommentDetailActivity.class), "李南 | 2026-12-11 09:30:00 | 已安排核查");
	}

	/**
	 * Opened directly with extras rather than through the radar. The province user's page for
	 * check C03 hides button1, and an unknown chkId answers with the server's reason as a toast.
	 */
	@Test
	@Config(qualifiers = "h800dp") // room for the record and the comment under it
	public void commentDetailOfAProvinceUserAndOfAnUnknownCheck() throws Exception {
		login("1001");
		Activity detail = open(MarketRadarCommentDetailActivity.class, extras("rptCode", "DZ014", "kpiId", "K02", "chkId", "C03", "statDate", ""));
		assertTrue(shows(detail, "请说明波动原因").contains("李南 | 2026-12-10 16:00:00 | 已核实为系统割接所致 | 王省 | 2026-12-01 10:00:00 | 请说明波动原因"));
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.button1).getVisibility());

		// a check the server doesn't know: its reason
		open(MarketRadarCommentDetailActivity.class, extras("rptCode", "DZ014", "kpiId", "K02", "chkId", "C99", "statDate", ""));
		until(() -> "未知检查项".equals(toast()));
	}

	/**
	 * The definitions list counts each KPI's checks (2项, 1项, 1项); tapping a KPI opens its
	 * definitions.
	 */
	@Test
	public void definitions() throws Exception {
		radar.findViewById(R.id.define).performClick();
		Activity definitions = Start.next(MarketRadarDefinActivity.class);
		assertTrue(shows(definitions, "雷达指标").contains("移动新增用户 | 2项 | 宽带新增 | 1项 | 4G渗透率 | 1项"));
		tap(definitions, "宽带新增");
		assertTrue(shows(Start.next(MarketRadarDefinDetailActivity.class), "日均发展波动").contains("参考值 | 上月同期 | 定义 | 日均发展波动：本期值与参考值的偏离 | 问题级别 | 偏离20%以上"));
	}
}
