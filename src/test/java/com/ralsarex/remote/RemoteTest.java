/*
 * Checks the app's requests against a test server that setUp prepares with TestSupport.server
 * before each test. Each test starts a background request (ConnectionModule, ServiceThread,
 * LoginModule or UpdateModule) that replies through the main-looper handler, and the handler
 * copies every reply into answers. The test then idles until a reply arrives and checks its what
 * code and data bundle. The key exchange is checked twice: as doConnection returns it, and as
 * ServiceThread delivers it encrypted under the app's own RSA key pair.
 */
package com.ralsarex.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.robolectric.RuntimeEnvironment;

import com.ralsarex.R;
import com.ralsarex.TestSupport;
import com.ralsarex.fusion.FusionCode;
import com.ralsarex.utils.HttpDownloadUtil;
import com.ralsarex.utils.RSAHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.List;

/** The app's requests to the BI server: the key exchange, the login outcomes, a report request and the update's file. */
@RunWith(RobolectricTestRunner.class)
public class RemoteTest {

	private Application app;
	/**
	 * JUnit builds a new instance for each test, so this list starts empty in every test, and
	 * answers.get(0) is the first reply of that test.
	 */
	private final List<Message> answers = new ArrayList<>();
	/**
	 * Bound to the main looper, so replies are handled only while the test idles it through
	 * TestSupport.idleUntil.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Android recycles a Message once handleMessage returns, so a copy is kept; storing
			// msg itself would leave a reused, cleared object in the list.
			answers.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSupport.server(app);
	}

	@Test
	public void keyExchangeAnswersEncryptedWithTheAppsKey() throws Exception {
		JSONObject encrypted = new ConnectionModule(app, true).doConnection("publicKey", new JSONObject());
		assertEquals("true", encrypted.getString("flag"));
		assertTrue(encrypted.getString("publicKey").length() > 100);

		// the same through ServiceThread, decrypted as LoadActivity does
		JSONObject param = new JSONObject().put("publicKeyStr",
				RSAHelper.getKeyString(RSAHelper.getInstance().getKeyPair().getPublic()));
		// The request URL is servicePath + serviceUrl + "publicKey", the same endpoint
		// doConnection was given by name.
		new ServiceThread(app.getString(R.string.servicePath) + app.getString(R.string.serviceUrl) + "publicKey",
				param, app, handler).start();
		TestSupport.idleUntil(() -> !answers.isEmpty());
		PrivateKey privateKey = RSAHelper.getInstance().getKeyPair().getPrivate();
		// The encrypted reply sits in the data bundle under "state"; decrypting it with the app's
		// private key must give back the same publicKey that doConnection returned.
		String state = answers.get(0).getData().getString("state");
		assertEquals(encrypted.getString("publicKey"),
				new JSONObject(RSAHelper.getDecryptedValue(state, privateKey)).getString("publicKey"));

		JSONObject plain = new ConnectionModule(app, false).doConnection("publicKey", new JSONObject());
		assertEquals("false", plain.getString("flag"));
	}

	/**
	 * Clears answers first, so the reply returned is this login's and not one left by an earlier
	 * call in the same test.
	 */
	private Message login(String staffId, String password) throws Exception {
		answers.clear();
		new LoginModule(app, new JSONObject().put("staffId", staffId).put("password", password), handler).start();
		TestSupport.idleUntil(() -> !answers.isEmpty());
		return answers.get(0);
	}

	@Test
	public void loginOutcomes() throws Exception {
		Message m = login("1001", "123456");
		// The bundle is passed as the failure message, so a wrong code shows the server's whole
		// reply.
		assertEquals(m.getData().toString(), 4, m.what);
		// Each account has its own code: 1001 gives 4, 4001 gives 2, 4002 gives 1, and a wrong
		// password gives 0 along with a toastText for the user.
		assertEquals(2, login("4001", "654321").what);
		assertEquals(1, login("4002", "654321").what);
		Message refused = login("1001", "wrong");
		assertEquals(0, refused.what);
		assertEquals("用户名或密码错误", refused.getData().getString("toastText"));
	}

	@Test
	public void reportRequestAnswersOrFails() throws Exception {
		String url = app.getString(R.string.servicePath) + app.getString(R.string.serviceUrl);
		// An unknown path still yields exactly one reply: what 0, with a JSON state carrying flag
		// "false" and a reason.
		new ServiceThread(url + "NoSuchPath", new JSONObject().put("visitType", "x"), app, handler).start();
		TestSupport.idleUntil(() -> !answers.isEmpty());
		assertEquals(answers.get(0).getData().toString(), 0, answers.get(0).what);
		JSONObject answer = new JSONObject(answers.get(0).getData().getString("state"));
		assertEquals("false", answer.getString("flag"));
		assertNotNull(answer.getString("reason"));
	}

	@Test
	public void anOfferedUpdatesFileIsThere() throws Exception {
		// Without a mounted external storage state the download below has nowhere to write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new UpdateModule(app, 1, "0.9.0", handler).start(); // an older app than the server's
		TestSupport.idleUntil(() -> !answers.isEmpty());
		// What 1 is the reply for a newer version on the server; strURL is read only after this
		// reply has arrived.
		assertEquals(1, answers.get(0).what);
		assertEquals(0, new HttpDownloadUtil().httpDownFile(UpdateModule.strURL, "/MobileBI_RC/Update/", "MobileBI_update.apk", true));
		assertTrue(new File(FusionCode.SD_ROOTPATH + "/MobileBI_RC/Update/MobileBI_update.apk").length() > 0);
	}
}
