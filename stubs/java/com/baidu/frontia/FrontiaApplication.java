/*
 * Stand-in for Baidu Frontia's application base class (Baidu's cloud SDK can't be had here): a plain
 * Application; initFrontiaApplication only records the context, as no Baidu service is reached.
 */
package com.baidu.frontia;

import android.app.Application;
import android.content.Context;

public class FrontiaApplication extends Application {

	private static Context appContext;

	public static void initFrontiaApplication(Context context) {
		appContext = context;
	}

	public static Context getAppContext() {
		return appContext;
	}
}
