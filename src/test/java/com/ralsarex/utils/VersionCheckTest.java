/*
 * Tests VersionCheckUtil against TestSupport's server. Each test records the listener calls in
 * order, idles the looper until the expected call or dialog appears, then checks the results. When
 * the server reports a newer version, confirming the dialog must hand the apkUrl to
 * DownloadManager.
 */
package com.ralsarex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;

import com.ralsarex.R;
import com.ralsarex.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The version check: no newer version, or a newer one offered and downloaded. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

	/**
	 * The listener appends one entry per call, so the order of the calls can be asserted.
	 */
	private final List<String> calls = new ArrayList<>();

	/**
	 * No call follows setOnUpdateAppListener, so the check runs on its own once the looper is
	 * idled.
	 */
	private VersionCheckUtil check(Activity activity) {
		VersionCheckUtil check = new VersionCheckUtil(activity);
		check.setOnUpdateAppListener(new VersionCheckUtil.OnUpdateAppListrener() {
			public void onConfirm() { calls.add("confirm"); }
			public void onCancel() { calls.add("cancel"); }
			public void onNoUpdate() { calls.add("none"); }
			public void onError() { calls.add("error"); }
			public void handleInfo(String loadBgPath) { calls.add("background " + loadBgPath); }
		});
		return check;
	}

	@Test
	public void noNewerVersion() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TestSupport.server(activity);
		check(activity);
		TestSupport.idleUntil(() -> calls.contains("none"));
		// handleInfo, with the background path, is called before onNoUpdate.
		assertEquals("[background files/load_bg.png, none]", calls.toString());
	}

	@Test
	public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		JSONObject version = TestSupport.server(activity).data().json("version");
		String current = version.getString("serverVersionName");
		// This makes the server report a newer version name than usual, so the check offers an
		// update.
		version.put("serverVersionName", "1.0.1");
		try {
			check(activity);
			TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
		} finally {
			// Restores the server's version name even if the wait fails.
			version.put("serverVersionName", current);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.confirm).performClick();
		// Clicking confirm must reach onConfirm as the last listener call.
		assertEquals("confirm", calls.get(calls.size() - 1));
		DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
		// The first request recorded by the DownloadManager shadow must point at the server's
		// apkUrl.
		assertEquals(version.getString("apkUrl"), shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
	}
}
