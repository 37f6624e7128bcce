/*
 * Tests of app startup through LoadActivity against the test server. Start.device sets the SIM id
 * the app reads, Start.launch starts LoadActivity, and Start.next builds the activity started
 * after it. Each test then checks the login outcome through the staff id in GlobalField, or checks
 * the dialogs, toasts and downloads met on the way. The helpers wait on the main looper, because
 * the version check, key exchange and login replies all arrive asynchronously.
 */
package com.ralsarex.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.Start;
import com.ralsarex.TestSupport;
import com.ralsarex.entity.MenuEntity;
import com.ralsarex.ui.home.HomeActivity;
import com.ralsarex.ui.main.MainActivity;
import com.ralsarex.ui.widget.VScrollFrame;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import biserver.BiServer;

/** The start from LoadActivity: welcome pages, version check, key exchange and the login outcomes. */
@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

	/**
	 * Reads the logged-in staff id from GlobalField, which the login outcome checks compare.
	 */
	private static String staffId(Activity activity) {
		return ((MainApplication) activity.getApplication()).getGlobalField().getStaffid();
	}

	/** The dialog showing the view. */
	private static Dialog dialog(int id) throws Exception {
		// Several dialogs can appear one after another, such as the tip and then the SMS dialog.
		// The wait needs the latest dialog to be showing and to contain the view, not just to
		// exist.
		TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** The dialog's width as drawn: that of the company choice, 280dp, whatever its children ask for. */
	private static void wide(Dialog dialog) throws Exception {
		View root = dialog.getWindow().getDecorView();
		TestSupport.idleUntil(() -> root.getWidth() > 0);
		// The expected width is 280dp converted to pixels and rounded. For example, a density of
		// 1.5 gives 420 px and a density of 1.0 gives 280 px.
		assertEquals(Math.round(280 * root.getResources().getDisplayMetrics().density), root.getWidth());
	}

	private static void toast(String text) throws Exception {
		TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void firstStartShowsWelcomePagesThenLogsInWithTheServersBackground() throws Exception {
		Start.device("460030000000001");
		Activity load = Start.launch();
		VScrollFrame pages = Start.find(load.getWindow().getDecorView(), VScrollFrame.class);
		// A first start shows five welcome pages. The button on page 3 is hidden, and the frame is
		// already gone once launch has run.
		assertEquals(5, pages.getChildCount());
		assertEquals(View.GONE, pages.getChildAt(3).findViewById(R.id.button).getVisibility());
		assertEquals(View.GONE, pages.getVisibility());
		MainActivity main = Start.next(MainActivity.class);
		List<?> menu = (List<?>) main.getIntent().getSerializableExtra("menu");
		// The main screen receives a five-entry menu whose first entry is the home tab.
		assertEquals(5, menu.size());
		assertEquals(HomeActivity.class, ((MenuEntity) menu.get(0)).getMenuClass());
		assertEquals("1001", staffId(main));
		// the loading background the server names, downloaded to the SD card
		View layout = ((ViewGroup) ((ViewGroup) load.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		// The background is replaced asynchronously by a bitmap decoded from the file the server
		// named, so the test waits for the decoded path.
		TestSupport.idleUntil(() -> layout.getBackground() instanceof BitmapDrawable && String.valueOf(shadowOf(
				((BitmapDrawable) layout.getBackground()).getBitmap()).getCreatedFromPath()).endsWith("/MobileBI_RC/Images/load_bg.png"));

		// the next start goes straight to the version check and login
		load = Start.launch();
		// The second launch never shows the pages, because the first start has been recorded.
		assertEquals(View.GONE, Start.find(load.getWindow().getDecorView(), VScrollFrame.class).getVisibility());
		Start.next(MainActivity.class);
	}

	@Test
	public void anUpdateOnOfferIsShownLaterGoesOnToLoginNowDownloadsIt() throws Exception {
		JSONObject version = TestSupport.server(Start.device("460030000000001")).data().json("version");
		String current = version.getString("serverVersionName");
		// Raising the server's version and update text makes the version check offer an update.
		version.put("serverVersionName", "1.0.1").put("updateInfo", "1.0.1：修正登录");
		try {
			Start.launch();
			Dialog offer = dialog(R.id.prompt_message);
			ViewGroup info = (ViewGroup) ((ViewGroup) offer.findViewById(R.id.prompt_message)).getChildAt(0);
			assertEquals("1.0.1：修正登录", ((TextView) info.getChildAt(1)).getText().toString());
			// Cancel dismisses the offer and login continues as usual.
			offer.findViewById(R.id.cancel).performClick();
			assertEquals("1001", staffId(Start.next(MainActivity.class)));

			Activity load = Start.launch();
			dialog(R.id.prompt_message).findViewById(R.id.confirm).performClick();
			// Confirm finishes LoadActivity and queues a DownloadManager request for the server's
			// apkUrl.
			assertTrue(load.isFinishing());
			DownloadManager downloads = (DownloadManager) load.getSystemService(Context.DOWNLOAD_SERVICE);
			assertEquals(version.getString("apkUrl"), shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
		} finally {
			// Restores the version even when an assertion fails, so the server data is left as it
			// was.
			version.put("serverVersionName", current);
		}
	}

	@Test
	public void aUserOfTwoCompaniesChoosesOne() throws Exception {
		Start.device("460030000000002");
		Start.launch();
		// This SIM belongs to a user of two companies, so login stops at a company choice.
		ListView companies = (ListView) dialog(R.id.listView).findViewById(R.id.listView);
		wide(ShadowDialog.getLatestDialog());
		assertEquals("南京分公司", companies.getAdapter().getItem(0));
		assertEquals("无锡分公司", companies.getAdapter().getItem(1));
		// Choosing row 1, the second company, logs in as its staff id with that company's city
		// code.
		companies.performItemClick(null, 1, 1);
		MainActivity main = Start.next(MainActivity.class);
		assertEquals("2002", staffId(main));
		assertEquals("15", ((MainApplication) main.getApplication()).getGlobalField().getCity_code());
	}

	@Test
	public void anUnverifiedSimIsVerifiedBySms() throws Exception {
		BiServer server = TestSupport.server(Start.device("460030000000003"));
		Start.launch();
		Dialog tip = dialog(R.id.tv);
		assertTrue(((TextView) tip.findViewById(R.id.tv)).getText().toString().contains("460030000000003"));
		wide(tip);
		// button1 on the tip opens the SMS verification dialog.
		tip.findViewById(R.id.button1).performClick();
		Dialog sms = dialog(R.id.numText);
		wide(sms);
		EditText number = (EditText) sms.findViewById(R.id.numText), code = (EditText) sms.findViewById(R.id.codeText);
		number.setText("1380000000");
		sms.findViewById(R.id.getCode).performClick();
		// A 10-digit number fails the local length check and gets an immediate toast.
		assertEquals("请输入11位手机号码", ShadowToast.getTextOfLatestToast());
		number.setText("13800000003");
		sms.findViewById(R.id.getCode).performClick();
		toast("验证码已发送");
		code.setText("12345");
		sms.findViewById(R.id.button1).performClick();
		// A 5-digit code fails the local 6-digit check before any request is sent.
		assertEquals("请输入6位验证码", ShadowToast.getTextOfLatestToast());
		String sent = server.smsCode("460030000000003", "13800000003");
		// Picks a code that is sure to differ from the one sent: 000001 if the server sent 000000,
		// and 000000 otherwise.
		code.setText(sent.equals("000000") ? "000001" : "000000");
		sms.findViewById(R.id.button1).performClick();
		toast("验证码错误");
		code.setText(sent);
		sms.findViewById(R.id.button1).performClick();
		toast("验证成功");
		// The correct code verifies the SIM, and login goes on as that SIM's user.
		assertEquals("3001", staffId(Start.next(MainActivity.class)));
	}

	@Test
	public void noSimIdOrAnUnknownOneGivesItsMessage() throws Exception {
		Start.device(null);
		Start.launch();
		// A missing SIM id is caught before any request, so its toast is checked at once.
		assertEquals("未能读取SIM卡信息", ShadowToast.getTextOfLatestToast());
		Start.device("460039999999999");
		Start.launch();
		// An unknown SIM is rejected only by the server reply, so the test polls for that toast.
		toast("用户不存在");
	}
}
