/*
 * Application subclass that sets up process-wide services when the app process starts, then hands
 * out shared objects through getters. onCreate runs the base setup first, then initialises the
 * push/cloud library, installs the crash handler, and registers with the messaging SDK. The color
 * and global field objects are created once per application instance; the activity manager is
 * fetched lazily.
 */
package com.ralsarex;

import com.baidu.frontia.FrontiaApplication;
import com.ralsarex.fusion.ColorField;
import com.ralsarex.fusion.GlobalField;
import com.ralsarex.utils.MyActivityManager;
import com.nrs.utils.tools.CrashHandler;

import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.YXAPIFactory;

public class MainApplication extends FrontiaApplication {
	
	private MyActivityManager activityManager;
	private ColorField mColorField = new ColorField();
	private GlobalField mGlobalField = new GlobalField();
	
	@Override
	public void onCreate() {
		super.onCreate();
		FrontiaApplication.initFrontiaApplication(getApplicationContext());
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);
		// The returned handle is kept only in this local, so nothing later in this class reaches
		// it again.
		final IYXAPI api = YXAPIFactory.createYXAPI(this, "YIXIN_APP_ID_PLACEHOLDER");
		api.registerApp();
	}
	
	public ColorField getColorField() {
		return mColorField;
	}
	
	public GlobalField getGlobalField() {
		return mGlobalField;
	}
	
	public MyActivityManager getActivityManager(){
		// Fetched on the first call and reused afterwards; later calls return the cached instance.
		if (activityManager == null) {
			activityManager = MyActivityManager.getScreenManager();
	    }
		return activityManager;
	}

}
