/*
 * Posts a JSON request to a complete URL on its own thread and delivers the raw response text to a
 * Handler under the "state" key. The steps mirror ConnectionModule: add mobileType, optionally
 * install a TLS default socket factory, connect with one retry, write the body as GB2312 and read
 * a 200 response. It reads and updates ConnectionModule.mHeader, so that header value is shared
 * with that class. Success posts what 0 with the body, plus the caller's object in msg.obj if one
 * was given. Every caught failure posts what 1.
 */
package com.ralsarex.remote;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralsarex.R;
import com.ralsarex.utils.NetworkUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceThread extends Thread {
	private Handler handler;
	private JSONObject param;
	private Context ctx = null;
	private String httpUrl = "";
	/**
	 * This optional value is returned untouched in msg.obj of a successful reply.
	 */
	private Object object;

	public ServiceThread(String httpUrl, JSONObject param, Context ctx,
			Handler handler) {
		this.handler = handler;
		HttpParams httpParameters = new BasicHttpParams();
		ConnManagerParams.setTimeout(httpParameters, 5000);
		HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
		HttpConnectionParams.setSoTimeout(httpParameters, 40000);
		this.httpUrl = httpUrl;
		this.param = param;
		this.ctx = ctx;
	}

	public ServiceThread(String httpUrl, JSONObject param, Context ctx,
			Handler handler, Object object) {
		this.handler = handler;
		HttpParams httpParameters = new BasicHttpParams();
		ConnManagerParams.setTimeout(httpParameters, 5000);
		HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
		HttpConnectionParams.setSoTimeout(httpParameters, 40000);
		this.httpUrl = httpUrl;
		this.param = param;
		this.ctx = ctx;
		this.object = object;
	}

	@Override
	public void run() {
		// obtainMessage ties the message to this handler, so sendMessage delivers it on that
		// handler's looper.
		Message msg = handler.obtainMessage();
		Bundle b = new Bundle();
		HttpURLConnection conn = null;
		try {
			param.put("mobileType", "android-phone");
			if (ctx.getString(R.string.servicePath).startsWith("https")) {
				SSLContext sc = SSLContext.getInstance("TLS");
				sc.init(null, null, new SecureRandom());
				HttpsURLConnection.setDefaultSSLSocketFactory(sc
						.getSocketFactory());
			}
			int i = 0;
			// The retry rule matches ConnectionModule. A failure with no connection object is
			// retried after 3 seconds and rethrown on the second attempt. A failure after the
			// object exists disconnects it and waits 3 seconds.
			for (i = 0; i < 2; i++) {
				try {
					final NetworkUtil netWork = new NetworkUtil(ctx);
					if (!netWork.isNetworkAvailable()) {
						throw new Exception(
								ctx.getString(R.string.networkError));
					}

					// httpUrl is used exactly as passed, so callers must give a complete URL.
					conn = netWork.getURLConnection(httpUrl);
					// This sends back the value last received in a "test" header by either class.
					conn.setRequestProperty("testos",
							ConnectionModule.mHeader);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.connect();
				} catch (Exception e) {
					if (conn != null) {
						conn.disconnect();
					} else if (i == 1) {
						throw e;
					}
					TimeUnit.SECONDS.sleep(3);
					continue;
				}
				break;
			}
			OutputStream outStream = conn.getOutputStream();
			outStream.write(param.toString().getBytes("gb2312"));
			outStream.flush();
			outStream.close();
			if (conn.getHeaderField("test") != null) {
				ConnectionModule.mHeader = conn
						.getHeaderField("test");
			}
			StringBuffer result = new StringBuffer();
			if (conn.getResponseCode() == 200) {
				BufferedReader inputReader = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
				String curLine = inputReader.readLine();
				while (curLine != null) {
					result.append(curLine);
					curLine = inputReader.readLine();
				}
			}
			// A "testtt" response header turns even a readable body into a failure carrying the
			// re-login message.
			if (conn.getHeaderField("testtt") != null) {
				throw new Exception("请重新登录");
			}
			// An empty body is reported as a service error. This includes every non-200 status,
			// since nothing is read then.
			if (TextUtils.isEmpty(result)) {
				throw new Exception(ctx.getString(R.string.serivceError));
			}
			// The body is passed on as raw text, and the receiving handler parses it.
			b.putString("state", result.toString());
			msg.setData(b);
			if (object != null) {
				msg.obj = object;
			}
			msg.what = 0;
			handler.sendMessage(msg);
		} catch (JSONException e) {
			b.putString("state", ctx.getString(R.string.jsonError));
			msg.what = 1;
			handler.sendMessage(msg);
		} catch (ConnectTimeoutException | ConnectException e) {
			b.putString("state", ctx.getString(R.string.serivceError));
			msg.setData(b);
			msg.what = 1;
			handler.sendMessage(msg);
		} catch (SocketTimeoutException e) {
			b.putString("state", ctx.getString(R.string.serivceError));
			msg.setData(b);
			msg.what = 1;
			handler.sendMessage(msg);
		} catch (NullPointerException e) {
			b.putString("state", ctx.getString(R.string.networkError));
			msg.setData(b);
			msg.what = 1;
			handler.sendMessage(msg);
		} catch (Exception e) {
			b.putString("state", e.getMessage());
			msg.setData(b);
			msg.what = 1;
			handler.sendMessage(msg);
		}
		finally{
			// conn is still null if no connection object was ever created, and the empty catch
			// absorbs the resulting exception.
			try{
				conn.disconnect();
			}
			catch(Exception e){}
		}
	}
}
