/*
 * Robolectric tests that drive the functions on a report screen from start to finish. Each test
 * logs a staff member in through Screens, opens a report from the home list with more(), taps one
 * entry of the report's more menu, and then checks the screen (toasts, list rows, started intents)
 * and the test server's stored data. The report field keeps the opened report between more()
 * calls. JUnit makes a new instance for each test method, so that field never carries over to
 * another test. The push test binds the push service, waits for the server to record the device
 * token, and checks that a notification broadcast starts LoadActivity.
 */
package com.ralsarex.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.ralsarex.Start;
import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.TestSupport;
import com.ralsarex.fusion.GlobalField;
import com.ralsarex.push.PushUtils;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.function.comment.CommentActivity;
import com.ralsarex.ui.function.message.MessageActivity;
import com.ralsarex.ui.function.message.MessageDetailActivity;
import com.ralsarex.ui.function.share.ShareActivity;
import com.ralsarex.ui.function.transmit.TransmitActivity;
import com.ralsarex.ui.function.transmit.TransmitAddressActivity;
import com.ralsarex.ui.home.HomeActivity;
import com.ralsarex.ui.load.LoadActivity;
import com.ralsarex.ui.subject.mobile.MobileDevelopRootActivity;
import com.ralsarex.ui.subject.store.StoreHomeActivity;
import com.ralsarex.utils.PreferenceUtils;
import com.ralsarex.yxapi.YXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The functions on every report (more menu: favourite, screenshot and share, comment, transmit) and push. */
@RunWith(RobolectricTestRunner.class)
public class FunctionTest {

	/**
	 * Set by the first more() call of a test and reused by later calls, so reopening the menu does
	 * not go through the home list again.
	 */
	private BaseDetailPageActivity report;

	/** The more menu of the home page's report in the row, opened from the home page once it has loaded. */
	private Dialog more(int row, Class<? extends BaseDetailPageActivity> type) throws Exception {
		// Only the first call navigates. After that, row and type are ignored, so a later call
		// with other arguments still returns the menu of the cached report.
		if (report == null) {
			HomeActivity home = (HomeActivity) TestSupport.openTab(HomeActivity.class);
			ListView list = ReflectionHelpers.getField(home, "listView");
			// The rows come from the test server after the tab opens, so the click waits until all
			// three are in the adapter.
			TestSupport.idleUntil(() -> list.getAdapter().getCount() == 3);
			list.performItemClick(null, row, row);
			// Builds the activity the click started, and fails if it is not of the given type.
			report = Start.next(type);
			// Waits until the report has cleared its loading-dialog field, which marks its first
			// data request as finished.
			TestSupport.idleUntil(() -> ReflectionHelpers.getField(report, "mLoadingDialog") == null);
		}
		report.mMoreIv.performClick();
		// The more icon shows a dialog, so the latest dialog is the menu whose entries the tests
		// click.
		return ShadowDialog.getLatestDialog();
	}

	/** The more menu of the report 自有渠道 (DZ009, a favourite of 1001's). */
	private Dialog more() throws Exception {
		// Row 2 of the home list opens a StoreHomeActivity showing report DZ009.
		return more(2, StoreHomeActivity.class);
	}

	private static void toast(String text) throws InterruptedException {
		// Polls rather than asserts once, because these toasts appear only after an asynchronous
		// server reply. Toasts raised by local input checks are asserted directly.
		TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String favourites(String staffId) throws Exception {
		// Uses the same request as Screens.login and returns the stored favourites array as JSON
		// text, so callers can check whether a report code or entry is present.
		return Screens.query("UserinfoService", "queryFirst", "where", "staff_id=#" + staffId + "#").getJSONArray("subMenuArray").toString();
	}

	@Test
	public void favouriteOffAndOnIsKept() throws Exception {
		// Login copies the server's favourites into GlobalField, which the more menu reads to
		// decide between adding and removing.
		GlobalField global = ((MainApplication) Screens.login("1001")).getGlobalField();
		// the report twice in a row, as two logins leave it
		global.getFavouriteList().add(0, new JSONObject("{\"rptCode\":\"DZ009\",\"subRptCd\":\"\"}"));
		more().findViewById(R.id.fav).performClick();
		toast("取消收藏成功");
		assertFalse(favourites("1001").contains("DZ009"));
		// With the report listed twice, this checks that removal took out every copy and not just
		// the first.
		assertFalse(global.getFavouriteList().toString().contains("DZ009"));
		more().findViewById(R.id.fav).performClick();
		toast("收藏成功");
		// The re-added entry must be stored in exactly this form, with an empty subRptCd.
		assertTrue(favourites("1001").contains("{\"rptCode\":\"DZ009\",\"subRptCd\":\"\"}"));
	}

	@Test
	public void screenshotIsSharedThroughYixin() throws Exception {
		Screens.login("1001");
		// layout1 is the screenshot-and-share entry. The ShareActivity it opens must show the
		// captured image.
		more().findViewById(R.id.layout1).performClick();
		ShareActivity share = Start.next(ShareActivity.class);
		assertNotNull(((ImageView) share.findViewById(R.id.image)).getDrawable());
		share.findViewById(R.id.shareLayout1).performClick();
		Intent answer = Screens.started(YXEntryActivity.class);
		// The started intent is turned into a real activity here, because Robolectric only records
		// the start and does not create the target.
		YXEntryActivity entry = Robolectric.buildActivity(YXEntryActivity.class, answer).setup().get();
		assertFalse(entry.isFinishing());
		assertEquals("易信分享 | ", TestSupport.texts(entry));
	}

	@Test
	public void commentIsKeptAndListed() throws Exception {
		Screens.login("1001");
		more().findViewById(R.id.comment).performClick();
		CommentActivity comment = Start.next(CommentActivity.class);
		ListView list = comment.findViewById(R.id.listView);
		comment.findViewById(R.id.comment).performClick();
		// The empty-content check runs before any request, so its toast is already there when
		// performClick returns.
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) comment.findViewById(R.id.edit)).setText("自有厅销量回升");
		comment.findViewById(R.id.comment).performClick();
		// Waits until the list has more than one row, which shows that the posted comment has come
		// back from the server.
		TestSupport.idleUntil(() -> list.getAdapter().getCount() > 1);
		assertTrue(Screens.rows(list), Screens.rows(list).startsWith("王省 | "));
		assertTrue(Screens.rows(list), Screens.rows(list).contains(" | 自有厅销量回升 | "));
	}

	@Test
	public void aReportTransmittedToChosenStaffOpensWithItsDataForThem() throws Exception {
		Screens.login("1001");
		// Row 0 of the home list opens the mobile-development report, whose transmit entry is used
		// here.
		more(0, MobileDevelopRootActivity.class).findViewById(R.id.transmit).performClick();
		TransmitActivity transmit = Start.next(TransmitActivity.class);
		transmit.mSpecialIv.performClick();
		// Sending with no recipient fails the local check first.
		assertEquals("收件人不能为空！", ShadowToast.getTextOfLatestToast());
		transmit.findViewById(R.id.addList).performClick();
		Intent pick = Screens.started(TransmitAddressActivity.class);
		TransmitAddressActivity address = Robolectric.buildActivity(TransmitAddressActivity.class, pick).setup().get();
		ListView tree = address.findViewById(R.id.listView_group);
		TestSupport.idleUntil(() -> tree.getAdapter() != null);
		assertEquals("无锡分公司 | 南京分公司 | ", Screens.rows(tree));
		// Clicking row 1 expands the second company, so its two staff rows appear after it.
		tree.performItemClick(null, 1, 1);
		assertEquals("无锡分公司 | 南京分公司 | 李南 | 赵县 | ", Screens.rows(tree));
		// Row 2 is now the first staff member of the expanded company, and ticking its checkbox
		// selects that person.
		tree.getAdapter().getView(2, null, tree).findViewById(R.id.cb).performClick();
		address.mSpecialIv.performClick();
		assertTrue(address.isFinishing());
		// Hands the address screen's result back to TransmitActivity as the answer to the pick
		// intent, since Robolectric does not deliver results between activities.
		shadowOf(transmit).receiveResult(pick, Activity.RESULT_OK, shadowOf(address).getResultIntent());
		assertEquals("李南", ((TextView) transmit.findViewById(R.id.address)).getText().toString());
		transmit.mSpecialIv.performClick();
		assertEquals("发送内容不能为空！", ShadowToast.getTextOfLatestToast());
		((TextView) transmit.findViewById(R.id.content)).setText("请看移动发展");
		transmit.mSpecialIv.performClick();
		// The success toast comes after the server reply, so the test polls for it.
		toast("转发成功！");

		// 李南 logs in and opens it from the messages
		Screens.login("2001");
		// The news button on the home tab opens the message list of the staff member now logged
		// in.
		TestSupport.openTab(HomeActivity.class).findViewById(R.id.news).performClick();
		ListView senders = Start.next(MessageActivity.class).findViewById(R.id.listView);
		TestSupport.idleUntil(() -> senders.getAdapter().getCount() > 0);
		// The sender row shows a count of 1, the single message just transmitted.
		assertTrue(Screens.rows(senders), Screens.rows(senders).startsWith("王省 | 1 | "));
		senders.performItemClick(null, 0, 0);
		ListView received = Start.next(MessageDetailActivity.class).findViewById(R.id.listView);
		TestSupport.idleUntil(() -> received.getAdapter().getCount() == 1);
		// The message row ends with the typed content and the title of the transmitted report.
		assertTrue(Screens.rows(received), Screens.rows(received).endsWith(" | 请看移动发展 | 移动发展-移动发展总览 | "));
		received.performItemClick(null, 0, 0);
		MobileDevelopRootActivity opened = Start.next(MobileDevelopRootActivity.class);
		TestSupport.idleUntil(() -> ReflectionHelpers.getField(opened, "mLoadingDialog") == null);
		// The report opened from the message is started with the topic code of the report that was
		// sent.
		assertEquals("Mobile", opened.getIntent().getStringExtra("topicCode"));
		assertTrue(TestSupport.texts(opened), TestSupport.texts(opened).contains("2026-12-12 星期六"));
	}

	@Test
	public void pushBindRegistersTheTokenAndAMessageOpensTheApp() throws Exception {
		Application app = Screens.login("1001");
		// Stores the SIM under "sim", the preference key the push binding reads.
		PreferenceUtils.instance.setAppStringInfo(app, "sim", "460030000000001");
		// Starts the push service with the api_key value from the app's meta-data.
		PushManager.startWork(app, 0, PushUtils.getMetaValue(app, "api_key"));
		TestSupport.idleUntil(() -> PushUtils.hasBind(app));
		String token = PreferenceUtils.instance.getUserId(app);
		// The first record in the server's users data is read live, so the next wait sees the
		// token once the server writes it.
		JSONObject wang = TestSupport.server(app).data().json("users").getJSONArray("users").getJSONObject(0);
		TestSupport.idleUntil(() -> token.equals(wang.optString("deviceToken")));

		((MainApplication) app).getActivityManager().getStack().clear(); // no screen open
		// The package is set on the intent so only this app's receiver gets the broadcast.
		app.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_NOTIFICATION).setPackage(app.getPackageName())
				.putExtra("title", "经营快讯").putExtra("description", "今日移动新增12.6万户"));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		TestSupport.idleUntil(() -> shadowOf(manager).size() == 1);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("经营快讯", notification.extras.getString(Notification.EXTRA_TITLE));
		// Sending the notification's content intent must start LoadActivity, which the last line
		// checks.
		notification.contentIntent.send();
		TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Screens.started(LoadActivity.class);
	}
}
