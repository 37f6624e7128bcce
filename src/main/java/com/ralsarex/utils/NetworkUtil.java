/*
 * Checks whether a network is available and opens HttpURLConnections, sending them through the
 * system default HTTP proxy on non-Wi-Fi networks. The instance methods use the network info
 * captured once in the constructor, so they don't see later network changes. The static
 * isNetWorkAvailable queries ConnectivityManager again on every call.
 */
package com.ralsarex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 网络检测工具
 */
public class NetworkUtil {
	private NetworkInfo info;

	public NetworkUtil(Context ctx) {
		ConnectivityManager connManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// May be null when no network is active. isNetworkAvailable and getURLConnection
		// handle this.
		info = connManager.getActiveNetworkInfo();
	}

	/**
	 * 用户是否开启网络
	 *
	 * @return boolean true 开启 false 关闭
	 */
	public boolean isNetworkAvailable() {
		if (info == null)
			return false;
		return info.isAvailable();
	}

	public HttpURLConnection getURLConnection(String strPath)
			throws MalformedURLException, IOException {
		URL url = null;
		HttpURLConnection conn = null;
		String ip = Proxy.getDefaultHost();
		// The proxy is used only when a network is known, its type name is not exactly "WIFI", and
		// a default proxy host is set. Otherwise a direct connection is opened.
		if (info != null && !info.getTypeName().equals("WIFI") && ip != null) {
			java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP,
					new InetSocketAddress(Proxy.getDefaultHost(),
							Proxy.getDefaultPort()));
			url = new URL(strPath);
			conn = (HttpURLConnection) url.openConnection(proxy);
		} else {
			url = new URL(strPath);
			conn = (HttpURLConnection) url.openConnection();

		}
		return conn;
	}

	public static boolean isNetWorkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) return true;
		return false;
	}
}
