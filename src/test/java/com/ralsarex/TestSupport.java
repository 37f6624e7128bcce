package com.ralsarex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.URI;
import java.util.function.BooleanSupplier;

import biserver.BiServer;

/** What the tests share: the BI server's replacement, and waiting for the app's answers. */
public final class TestSupport {

	private TestSupport() {
	}

	/** The device's part: a Wi-Fi network and its proxy; then the server replacement on R.string.servicePath's port. */
	public static BiServer server(Context context) throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(connectivity).setActiveNetworkInfo(wifi);
		// the device's proxy: the other addresses the code names (as GIS's) reach the server replacement
		URI servicePath = URI.create(context.getString(R.string.servicePath));
		System.setProperty("http.proxyHost", servicePath.getHost());
		System.setProperty("http.proxyPort", String.valueOf(servicePath.getPort()));
		return BiServer.startOnce(context.getString(R.string.servicePath), context.getString(R.string.serviceUrl),
				new File("stubs/server/data"));
	}

	/** Runs the main looper until done holds (the app's threads post their answers to it), 10 s at most. */
	public static void idleUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("no answer in time", done.getAsBoolean());
	}
}
