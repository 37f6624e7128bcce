/*
 * Checks the request and answer handling that the base screen classes share, with the server from
 * TestSupport.server and a login as staff 1001 before each test. One test sends a comment from
 * SuggestActivity and reads the last request the server received. Another posts messages straight
 * into the handlers of three screens and reads the toast each one shows. A third points the HTTP
 * proxy at a closed port. The last checks the city and county codes a detail screen derives from
 * the login's range.
 */
package com.ralsarex.ui.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.ralsarex.R;
import com.ralsarex.TestSupport;
import com.ralsarex.remote.ServiceThread;
import com.ralsarex.ui.broadside.SuggestActivity;
import com.ralsarex.ui.home.HomeActivity;
import com.ralsarex.ui.subject.marketRadar.MarketRadarDefinActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import biserver.BiServer;

/** The base classes' requests: the common fields, the answer reaching the screen, the error filters. */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {

	private Application app;
	/**
	 * Kept so that tests can read back the requests that reached the server, by service name.
	 */
	private BiServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestSupport.server(app);
		TestSupport.login(app, "1001");
	}

	@Test
	public void requestCarriesTheCommonFieldsAndTheAnswerReachesTheScreen() throws Exception {
		SuggestActivity screen = Robolectric.buildActivity(SuggestActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.content)).setText("报表加载慢");
		screen.findViewById(R.id.commit).performClick();
		// The server's record is read only after the screen starts finishing.
		TestSupport.idleUntil(screen::isFinishing);

		JSONObject sent = server.lastRequest("StaffComment");
		assertEquals("publishComment", sent.getString("visitType"));
		assertEquals("YJ001", sent.getString("rptCode"));
		assertEquals("staffComment", sent.getString("topicCode"));
		// Only the comment text was typed. staffId matches the login, and range_id, prov_code and
		// mobileType are sent with it all the same.
		assertEquals("1001", sent.getString("staffId"));
		assertEquals("1", sent.getString("range_id"));
		assertEquals("2", sent.getString("prov_code"));
		assertEquals("报表加载慢", sent.getString("commentContent"));
		assertEquals("android-phone", sent.getString("mobileType"));
		assertEquals(app.getString(R.string.feed_back_success), ShadowToast.getTextOfLatestToast());
	}

	/** What each base class shows for a transport error, a refusal with or without reason, and bad JSON. */
	@Test
	public void errorFiltersShowTheReason() throws Exception {
		// SuggestActivity, a HomeActivity tab reached through BaseMainPageActivity, and
		// MarketRadarDefinActivity opened on DZ014 each supply their handler.
		Handler[] handlers = {
				Robolectric.buildActivity(SuggestActivity.class).setup().get().handler,
				((BaseMainPageActivity) TestSupport.openTab(HomeActivity.class)).handler,
				Robolectric.buildActivity(MarketRadarDefinActivity.class,
						new Intent(app, MarketRadarDefinActivity.class).putExtra("rptCode", "DZ014")).setup().get().handler };
		for (Handler handler : handlers) {
			// what 1 passes the transport message through as it is. what 0 with flag false shows
			// the reason, or serivceError when the reason is empty. Text that is not JSON shows
			// jsonError.
			assertEquals("网络中断", filtered(handler, 1, "网络中断"));
			assertEquals("无权访问", filtered(handler, 0, "{\"flag\":\"false\",\"reason\":\"无权访问\"}"));
			assertEquals(app.getString(R.string.serivceError), filtered(handler, 0, "{\"flag\":\"false\",\"reason\":\"\"}"));
			assertEquals(app.getString(R.string.jsonError), filtered(handler, 0, "<html>"));
		}
	}

	/**
	 * Sends one message with the given what and a state string, then waits for a toast. Resetting
	 * the toasts first makes sure the toast returned comes from this message and not an earlier
	 * one.
	 */
	private String filtered(Handler handler, int what, String state) throws Exception {
		ShadowToast.reset();
		Bundle data = new Bundle();
		data.putString("state", state);
		Message msg = handler.obtainMessage(what);
		msg.setData(data);
		handler.sendMessage(msg);
		TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void aDeadServerShowsTheServiceError() throws Exception {
		SuggestActivity screen = Robolectric.buildActivity(SuggestActivity.class).setup().get();
		ShadowToast.reset();
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1"); // the server is down: nothing listens where it was
		try {
			new ServiceThread(app.getString(R.string.servicePath) + "bi/StaffComment", new JSONObject(), app,
					screen.handler).start();
			TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		} finally {
			// Restoring the proxy port in finally keeps later requests pointed at the server even
			// if the wait fails.
			System.setProperty("http.proxyPort", port);
		}
		assertEquals(app.getString(R.string.serivceError), ShadowToast.getTextOfLatestToast());
	}

	/** The area a detail page asks for, by the user's range: province, city or county. */
	@Test
	public void areaCodesFollowTheUsersRange() throws Exception {
		MarketRadarDefinActivity screen = Robolectric.buildActivity(MarketRadarDefinActivity.class,
				new Intent(app, MarketRadarDefinActivity.class).putExtra("rptCode", "DZ014")).setup().get();
		// Staff 1001 works at province range: the province code 2 leaves city_code empty, and 15
		// becomes the city with no county.
		screen.querAreaCode("2");
		assertEquals("", screen.city_code);
		screen.querAreaCode("15");
		assertEquals("15/", screen.city_code + "/" + screen.county_code);

		// Staff 2001 works at city range: 3 is taken as the city, and 10 becomes a county under
		// city 3.
		TestSupport.login(app, "2001");
		screen.querAreaCode("3");
		assertEquals("3/", screen.city_code + "/" + screen.county_code);
		screen.querAreaCode("10");
		assertEquals("3/10", screen.city_code + "/" + screen.county_code);

		// Staff 3001 works at county range: any code asked for, here 15, still gives the login's
		// own city 3 and county 9.
		TestSupport.login(app, "3001");
		screen.querAreaCode("15");
		assertEquals("3/9", screen.city_code + "/" + screen.county_code);
	}
}
