/*
 * Builds the side-menu panel from layout_actions_left, with rows that open other screens, clear
 * the cache, toggle the gesture lock, bind push messages and check for an update. The constructor
 * inflates the layout and gives one shared click listener to the rows. It then paints the two
 * switch icons from stored preferences, and refreshCache repeats that painting along with the
 * cache-size label. Tapping the message switch starts the push service when it is not bound. If a
 * user id is stored, it also sends a registerToken request through a ServiceThread given the
 * main-thread handler, which saves the id and repaints the switch.
 */
package com.ralsarex.ui.broadside.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.push.PushUtils;
import com.ralsarex.remote.ServiceThread;
import com.ralsarex.ui.broadside.AboutActivity;
import com.ralsarex.ui.broadside.FuncVisitOrderActivity;
import com.ralsarex.ui.broadside.GestureActivity;
import com.ralsarex.ui.broadside.GestureSetActivity;
import com.ralsarex.ui.broadside.MyDownLoadActivity;
import com.ralsarex.ui.broadside.SuggestActivity;
import com.ralsarex.ui.broadside.WelcomeActivity;
import com.ralsarex.ui.dailynews.DailyNewsActivity;
import com.ralsarex.utils.CacheCleanUtil;
import com.ralsarex.utils.PreferenceUtils;
import com.ralsarex.utils.PromptUtils;
import com.ralsarex.utils.Utils;
import com.ralsarex.utils.VersionCheckUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomActionsLeftView extends FrameLayout {
    private Context context;
    private Activity activity;
    private TextView userTv;
    private RelativeLayout dailyLayout;
    private RelativeLayout messageLayout;
    private ImageView messageSwitchIv;
    private RelativeLayout visitOrderLayout;
    private RelativeLayout myDownloadLayout;
    private TextView cacheTv;
    private RelativeLayout cacheLayout;
    private RelativeLayout lockLayout;
    private ImageView switchIv;
    private RelativeLayout feedLayout;
    private RelativeLayout welcomeLayout;
    private RelativeLayout checkLayout;
    private TextView currentVersionTv;
    private RelativeLayout aboutLayout;

    private boolean isBindMessage = false;
    private String userId;

    public CustomActionsLeftView(Context context) {
	this(context, null);
    }

    public CustomActionsLeftView(Context context, AttributeSet attrs) {
	this(context, attrs, 0);
    }

    public CustomActionsLeftView(Context context, AttributeSet attrs,
	    int defStyle) {
	super(context, attrs, defStyle);
	this.context = context;
	// The cast means this view can only be created with an Activity context; any other context
	// throws ClassCastException here.
	activity = (Activity) context;
	// initParam has to run before the two state setters, because they set backgrounds on switchIv
	// and messageSwitchIv, which are only looked up during inflation.
	initParam();
	setMessgaeSwitchState();
	setGestureState();
    }

    private void initParam() {
	LayoutInflater.from(context)
		.inflate(R.layout.layout_actions_left, this, true);

	userTv = (TextView) findViewById(R.id.user);
	userTv.setText(((MainApplication) activity.getApplication())
		.getGlobalField().getStaffname());
	dailyLayout = (RelativeLayout) findViewById(R.id.dailyLayout);
	dailyLayout.setOnClickListener(mClickListener);
	messageLayout = (RelativeLayout) findViewById(R.id.messageLayout);
	messageLayout.setOnClickListener(mClickListener);
	messageSwitchIv = (ImageView) findViewById(R.id.messageSwitchIv);
	messageSwitchIv.setOnClickListener(mClickListener);
	visitOrderLayout = (RelativeLayout) findViewById(R.id.visitOrderLayout);
	visitOrderLayout.setOnClickListener(mClickListener);
	myDownloadLayout = (RelativeLayout) findViewById(R.id.myDownloadLayout);
	myDownloadLayout.setOnClickListener(mClickListener);
	// cacheTv and currentVersionTv are labels only and get no listener; taps land on their
	// enclosing rows.
	cacheTv = (TextView) findViewById(R.id.cacheText);
	cacheLayout = (RelativeLayout) findViewById(R.id.cacheLayout);
	cacheLayout.setOnClickListener(mClickListener);
	lockLayout = (RelativeLayout) findViewById(R.id.lockLayout);
	lockLayout.setOnClickListener(mClickListener);
	switchIv = (ImageView) findViewById(R.id.switchIv);
	switchIv.setOnClickListener(mClickListener);
	feedLayout = (RelativeLayout) findViewById(R.id.feedLayout);
	feedLayout.setOnClickListener(mClickListener);
	welcomeLayout = (RelativeLayout) findViewById(R.id.welcomeLayout);
	welcomeLayout.setOnClickListener(mClickListener);
	checkLayout = (RelativeLayout) findViewById(R.id.checkLayout);
	checkLayout.setOnClickListener(mClickListener);
	currentVersionTv = (TextView) findViewById(R.id.currentVersion);
	aboutLayout = (RelativeLayout) findViewById(R.id.aboutLayout);
	aboutLayout.setOnClickListener(mClickListener);

	cacheTv.setText(CacheCleanUtil.getCacheSize(context));
	currentVersionTv.setText("当前版本v" + Utils.getVersionName(context));

    }

    /**
     * Starts the target activity, then picks the push_left or push_right animation pair. Every
     * caller in this class passes true. It ends with close(), so each navigation also runs
     * whatever close does.
     */
    private void forword(Class<?> otherClass, boolean isLeftToRight) {
	Intent intent = new Intent(context, otherClass);
	context.startActivity(intent);
	if (isLeftToRight) {
	    ((Activity) context).overridePendingTransition(R.anim.push_left_in,
		    R.anim.push_left_out);
	} else {
	    ((Activity) context).overridePendingTransition(
		    R.anim.push_right_in, R.anim.push_right_out);
	}
	close();
    }

    private boolean isSetGesture = false;

    /**
     * The lock switch icon mirrors the stored gesture flag: the true drawable when a gesture is
     * saved, the false drawable otherwise.
     */
    private void setGestureState() {
	isSetGesture = PreferenceUtils.instance.getIsSetGesture(context);
	if (isSetGesture) {
	    switchIv.setBackgroundResource(R.drawable.ic_kpi_customer_true);
	} else {
	    switchIv.setBackgroundResource(R.drawable.ic_kpi_customer_false);
	}
    }

    /**
     * The message switch shows "on" exactly when a non-empty user id is stored. It does not
     * consult the push binding state.
     */
    public void setMessgaeSwitchState() {
	userId = PreferenceUtils.instance.getUserId(context);
	if (TextUtils.isEmpty(userId)) {
	    messageSwitchIv.setBackgroundResource(R.drawable.ic_kpi_customer_false);
	} else {
	    messageSwitchIv.setBackgroundResource(R.drawable.ic_kpi_customer_true);
	}
    }

    /**
     * Does nothing in this class; because it is protected, a subclass can override it, and forword
     * calls it after each navigation.
     */
    protected void close() {

    }

    public void refreshCache() {
	cacheTv.setText(CacheCleanUtil.getCacheSize(context));
	setMessgaeSwitchState();
	setGestureState();
    }

    private OnClickListener mClickListener = new OnClickListener() {

	@Override
	public void onClick(View v) {
	    // Dispatches on the clicked view. messageLayout and lockLayout match, but they do nothing.
	    if (v.equals(dailyLayout)) {
		forword(DailyNewsActivity.class, true);
	    } else if (v.equals(visitOrderLayout)) {
		forword(FuncVisitOrderActivity.class, true);
	    } else if (v.equals(myDownloadLayout)) {
		forword(MyDownLoadActivity.class, true);
	    } else if (v.equals(messageLayout)) {

	    } else if (v.equals(messageSwitchIv)) {
		// The push service is started only when PushUtils reports no binding. The stored id is
		// then read again, so a tap with no stored id only starts the service, while a tap made
		// after an id is stored also sends registration.
		isBindMessage = PushUtils.hasBind(context);
		if (!isBindMessage) {
		    startPushWork();
		}
		userId = PreferenceUtils.instance.getUserId(context);
		if (!TextUtils.isEmpty(userId)) {
		    initData();
		}
	    } else if (v.equals(cacheLayout)) {
		CacheCleanUtil.cleanCache(context);
		// The label is set to a fixed zero text instead of being measured again after cleaning.
		cacheTv.setText("0.00B");
		PromptUtils.instance.displayToastString(context, false, "缓存已清空");

	    } else if (v.equals(lockLayout)) {

	    } else if (v.equals(switchIv)) {
		// The flag is read again at tap time: with a saved gesture, GestureActivity opens; without
		// one, GestureSetActivity opens to create it.
		isSetGesture = PreferenceUtils.instance.getIsSetGesture(context);
		if (isSetGesture) {
		    forword(GestureActivity.class, true);
		} else {
		    forword(GestureSetActivity.class, true);
		}

	    } else if (v.equals(feedLayout)) {
		forword(SuggestActivity.class, true);
	    } else if (v.equals(welcomeLayout)) {
		forword(WelcomeActivity.class, true);
	    } else if (v.equals(checkLayout)) {
		// Nothing else is called on checkUtil here; outcomes reach this view only through
		// mOnUpdateAppListener.
		VersionCheckUtil checkUtil = new VersionCheckUtil(context);
		checkUtil.setOnUpdateAppListener(mOnUpdateAppListener);
	    } else if (v.equals(aboutLayout)) {
		forword(AboutActivity.class, true);
	    }

	}
    };

    /**
     * Enables or disables taps on every row and on switchIv. messageSwitchIv is not in this set
     * and keeps its own clickable state.
     */
    public void setCustomActionsClickable(boolean b) {
	dailyLayout.setClickable(b);
	messageLayout.setClickable(b);
	visitOrderLayout.setClickable(b);
	myDownloadLayout.setClickable(b);
	cacheLayout.setClickable(b);
	lockLayout.setClickable(b);
	switchIv.setClickable(b);
	feedLayout.setClickable(b);
	welcomeLayout.setClickable(b);
	checkLayout.setClickable(b);
	aboutLayout.setClickable(b);
    }

    /**
     * Only two callbacks act. "No update" shows a toast, and an error finishes the host activity;
     * confirm, cancel and info messages are ignored.
     */
    private VersionCheckUtil.OnUpdateAppListrener mOnUpdateAppListener = new VersionCheckUtil.OnUpdateAppListrener() {

	@Override
	public void onNoUpdate() {
	    PromptUtils.instance.displayToastString(context, false, "当前已是最新版本");
	}

	@Override
	public void onError() {
	    activity.finish();
	}

	@Override
	public void onConfirm() {

	}

	@Override
	public void onCancel() {

	}

	@Override
	public void handleInfo(String message) {

	}
    };

    private void startPushWork() {
	// Binds push with type 0, using the value PushUtils.getMetaValue returns for the key api_key.
	PushManager.startWork(context, 0,
		PushUtils.getMetaValue(context, "api_key"));
	PushManager.enableLbs(context);
    }

    public void initData() {
	// Nothing is sent when no sim value is stored. A null or empty user id is sent as "", so
	// deviceToken always holds a string.
	String sim = PreferenceUtils.instance.getAppStringInfo(context, "sim");
	userId = PreferenceUtils.instance.getUserId(context);
	if (sim != null) {
	    if (TextUtils.isEmpty(userId)) {
		userId = "";
	    }

	    JSONObject param = new JSONObject();
	    try {
		param.put("visitType", "registerToken");
		param.put("tmlIdfCd", sim);
		param.put("deviceToken", userId);
	    } catch (JSONException e) {
		e.printStackTrace();
	    }
	    // The endpoint is two string resources joined with "UserinfoService", and the reply goes
	    // to handler.
	    new ServiceThread(context.getString(R.string.servicePath)
		    + context.getString(R.string.serviceUrl) + "UserinfoService",
		    param, context, handler).start();
	}
    }

    /**
     * The handler is bound to the main looper, so the switch repaint below runs on the UI thread.
     * A reply whose JSON lacks flag or register throws JSONException and is only logged.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper()) {

	@Override
	public void handleMessage(Message msg) {
	    Bundle bundle = msg.getData();
	    String state = bundle.getString("state");
	    try {
		JSONObject js = new JSONObject(state);
		String flag = js.getString("flag");
		if (flag != null && "true".equals(flag)) {
		    String register = js.getString("register");
		    if (register != null && register.equals("true")) {
			// Stores the userId field as it stands when the reply arrives. For example, if the
			// request went out with "", then "" is saved and setMessgaeSwitchState still shows the
			// switch off.
			PreferenceUtils.instance.setUserId(context, userId);
			setMessgaeSwitchState();
		    }

		}
	    } catch (JSONException e) {
		e.printStackTrace();
	    }

	}
    };

}
