/*
 * Builds a home screen with a rotating banner, a row of tab buttons and a list, all filled from
 * mResultJsonObject. initView creates the views and handlers once, and initAllLayout must run
 * after it because it fills those views. A Timer posts message 1 every 5000 ms to mHandler, which
 * steps the shared index through the count banner pages. Banner images download on background
 * threads, which report to imageHandler; it decodes each file and caches it in
 * CacheField.mAdvPicCache. Taps on list rows and banner images go through goToActivity, which
 * looks up the target screen by report codes.
 */
package com.ralsarex.ui.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ralsarex.R;
import com.ralsarex.entity.HomeEntity;
import com.ralsarex.fusion.CacheField;
import com.ralsarex.fusion.FusionCode;
import com.ralsarex.ui.base.BaseMainPageActivity;
import com.ralsarex.ui.home.adapter.HomeAdapter;
import com.ralsarex.ui.widget.ButtonGroupUI;
import com.ralsarex.ui.widget.HScrollControlView;
import com.ralsarex.ui.widget.HScrollFrame;
import com.ralsarex.utils.HttpDownloadUtil;
import com.ralsarex.utils.MainPageUtil;
import com.ralsarex.utils.PromptUtils;
import com.ralsarex.utils.Utils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义首页页面
 * 
 */
public class HomeActivity extends BaseMainPageActivity {
	/**
	 * Created in initButtonLayout and read by backFunc; it is null until the first load, which
	 * backFunc checks.
	 */
	private ButtonGroupUI buttonGroup;
	private ListView listView;
	private LinearLayout layout;
	private LinearLayout buttonLayout;
	private RelativeLayout imageLayout;
	private RelativeLayout pointLayout;
	private HomeAdapter homeAdapter;
	private HScrollFrame scrollView = null;
	/**
	 * Has the form channel_N, where N is a position in listArray; it starts at tab 0 and decides
	 * both the list contents and the button that is selected.
	 */
	private String channelCode = "channel_0";
	private String[] buttonNames;
	private String[] buttonCodes;
	/**
	 * Number of banner pages with flag "1" added by the last initTopView; mHandler wraps index
	 * back to 0 when index reaches it.
	 */
	private int count = 0;
	private int index = 0;
	private Timer mTimer;
	private Handler mHandler;
	/**
	 * Set in initView; the banner area gets two sevenths of the device height.
	 */
	private int picHeight;
	/**
	 * The same list object is handed to HomeAdapter, so parseData refills it in place instead of
	 * replacing it.
	 */
	private List<HomeEntity> homeEntities = new ArrayList<HomeEntity>();

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// Integer arithmetic: a height of 1920 gives 3840 / 7 = 548.
		picHeight = Utils.getDeviceHeight(this) * 2 / 7;
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		mContainerLayout.addView(layout);
		// * 1 上部分（广告）
		View topView = View.inflate(this, R.layout.view_home_top, null);
		layout.addView(topView, LinearLayout.LayoutParams.FILL_PARENT, picHeight);
		imageLayout = (RelativeLayout) topView.findViewById(R.id.imageLayout);
		pointLayout = (RelativeLayout) topView.findViewById(R.id.pointLayout);
		// * 2 按钮layout
		buttonLayout = new LinearLayout(this);
		buttonLayout.setBackgroundResource(R.color.body_bg);
		buttonLayout.setPadding(0, 7, 0, 7);
		buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.addView(buttonLayout);
		// * 3 listView
		listView = new ListView(this);
		listView.setBackgroundResource(R.color.body_bg);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setDividerHeight(0);
		listView.setPadding(0, 5, 0, 2);
		layout.addView(listView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		homeAdapter = new HomeAdapter(HomeActivity.this, homeEntities);
		listView.setAdapter(homeAdapter);
		// 添加ListView的点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes homeEntities directly because no header views are added to this
				// ListView.
				HomeEntity entity = homeEntities.get(position);
				goToActivity(entity.getModuleCode(), entity.getRptCode(), entity.getSubRptCode(), entity.getDateType());
			}
		});

		// Created in initView, so it exists before onPause calls removeMessages on it.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// With count 3, ticks show pages 0, 1 and 2; index then equals 3, so the else
					// branch shows page 0 and sets index to 1. With count 0, every tick takes the
					// else branch and stays on page 0.
					if (index < count) {
						scrollView.setCurPageNum(index);
						scrollView.snapToScreen(index);
						index++;
					} else {
						index = 0;
						scrollView.setCurPageNum(index);
						scrollView.snapToScreen(index);
						index++;
					}
					break;
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts rotation after onPause has cancelled the timer and set it to null, but only
		// once a banner has been built.
		if (scrollView != null && mTimer == null) {
			mTimer = new Timer();
			mTimer.schedule(new MyTask(), 0, 5000);
		}
		// Runs on every resume with the visitType and pathCode values set in getBundles.
		initKpiData(visitType, pathCode);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		// Drops tick messages already queued, so no page change runs while paused.
		mHandler.removeMessages(1);
	}

	@Override
	public void initAllLayout() throws Exception {
		// Each step reads mResultJsonObject, and a missing key throws JSONException out of this
		// method before the later steps run.
		initHeadView();
		initTopView();
		initButtonLayout();
		parseData(channelCode);
	}

	/**
	 * 1、初始化头 栏目
	 */
	private void initHeadView() throws JSONException {
		String title = mResultJsonObject.getString("title");
		mTitleTv.setText(title);
	}

	/**
	 * 2、初始化广告layout
	 */
	private void initTopView() throws JSONException {
		// Clears both containers and the page count before they are rebuilt, so repeated loads do
		// not stack up old banners and page indicators.
		imageLayout.removeAllViews();
		pointLayout.removeAllViews();
		count = 0;
		scrollView = new HScrollFrame(this);
		HScrollControlView pageView = new HScrollControlView(this, "backScroll");
		scrollView.setOnScreenChangeListener(pageView);
		imageLayout.addView(scrollView, RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		pointLayout.addView(pageView);
		// 广告
		JSONArray imageArray = mResultJsonObject.getJSONArray("listArray").getJSONObject(0).getJSONArray("tabArray");
		for (int i = 0; i < imageArray.length(); i++) {
			JSONObject imageObj = imageArray.getJSONObject(i);
			final String rptCd = imageObj.getString("rptCd");
			final String subRptCd = imageObj.getString("subRptCd");
			final String moduleCode = imageObj.getString("moduleCode");
			final String dateType = imageObj.getString("dateType");
			String flag = imageObj.getString("flag");
			String subjectPic = imageObj.getString("subjectPic");
			// For "a/b/pic.png", picName becomes "pic.png". It is both the stored file name and
			// the cache key in loadAdvPic.
			String[] strs = subjectPic.split("/");
			final String picName = strs[strs.length - 1];
			final String url = getString(R.string.servicePath) + subjectPic;
			// Declared final so that both the click listener and the download thread can capture
			// it.
			final ImageView iv = new ImageView(this);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					goToActivity(moduleCode, rptCd, subRptCd, dateType);
				}
			});
			// 1：加载轮播广告，0：不加载广告
			if (flag.equals("1")) {
				// Only entries with flag "1" are counted and added; other entries build an
				// ImageView that is never shown.
				count++;
				scrollView.addView(iv, RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
				new Thread() {
					@Override
					public void run() {
						HttpDownloadUtil downloadUtil = new HttpDownloadUtil();
						// Results 0, 1 and -1 are mapped to message codes. Any other result leaves
						// what at 0 and obj null, so the handler's null check skips loading.
						int result = downloadUtil.httpDownFile(url, "/MobileBI_RC/Images/", picName, false, imageHandler);
						// 根据下载结果通知imageHandler
						Message message = imageHandler.obtainMessage();
						HashMap<String, Object> map = new HashMap<String, Object>();
						if (result == 0) {
							message.what = 0;
							map.put("image", iv);
							map.put("picName", picName);
							message.obj = map;
						} else if (result == 1) {
							message.what = 1;
							map.put("image", iv);
							map.put("picName", picName);
							message.obj = map;
						} else if (result == -1) {
							// 下载失败
							message.what = -1;
						}
						// imageHandler was created on the thread that built the activity, so
						// loadAdvPic changes the ImageView on that thread and not on this download
						// thread.
						imageHandler.sendMessage(message);
					}
				}.start();
			}
		}
		scrollView.setCurPageNum(0);
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		// Starts with no delay and repeats every 5000 ms. Each call to initTopView replaces the
		// Timer of the load before.
		mTimer.schedule(new MyTask(), 0, 5000);
	}

	/**
	 * 3、初始化按钮layout
	 */
	private void initButtonLayout() throws JSONException {
		buttonLayout.removeAllViews();
		JSONArray buttonArray = mResultJsonObject.getJSONArray("listArray");
		buttonNames = new String[buttonArray.length()];
		buttonCodes = new String[buttonArray.length()];
		for (int i = 0; i < buttonArray.length(); i++) {
			JSONObject buttonObj = buttonArray.getJSONObject(i);
			buttonNames[i] = buttonObj.getString("tabName");
			// Codes depend only on position, which is what lets parseData turn a code back into a
			// listArray index.
			buttonCodes[i] = "channel_" + i;
		}
		// The string "backFunc" matches the public method below, which reads the selected code.
		// The width passed is the device width minus 20.
		buttonGroup = new ButtonGroupUI(HomeActivity.this, buttonLayout, buttonNames, buttonCodes, "backFunc", 16, Utils.getDeviceWidth(this) - 20);
		// Reselects the current tab, so rebuilding the buttons keeps the user's choice.
		buttonGroup.setValue(channelCode);
	}

	/**
	 * 4、初始化ListView数据，设置适配器
	 */
	private void parseData(String chanCode) throws JSONException {
		// Clearing first means repeated calls never duplicate rows.
		homeEntities.clear();
		// Tab code channel_N reads element N of listArray.
		JSONArray funArray = mResultJsonObject.getJSONArray("listArray")
				.getJSONObject(Integer.parseInt(channelCode.substring("channel_".length()))).getJSONArray("tabArray");
		for (int i = 0; i < funArray.length(); i++) {
			JSONObject funObj = funArray.getJSONObject(i);
			String vt = funObj.getString("visitType");
			String rptCd = funObj.getString("rptCd");
			String rptName = funObj.getString("rptName");
			String subRptCd = funObj.getString("subRptCd");
			String subRptName = funObj.getString("subRptName");
			String moduleCode = funObj.getString("moduleCode");
			String dateType = funObj.getString("dateType");
			String briefInfo = funObj.getString("briefInfo");
			String visitName = funObj.getString("visitName");
			String visitCount = funObj.getString("visitCount");
			String commentName = funObj.getString("commentName");
			String commentCount = funObj.getString("commentCount");
			String picCode = funObj.getString("picCode");
			HomeEntity homeEntity = new HomeEntity(picCode, vt, rptCd, rptName, subRptCd, subRptName, briefInfo, visitName, visitCount, commentName,
					commentCount, moduleCode, dateType);
			homeEntities.add(homeEntity);
		}
		homeAdapter.notifyDataSetChanged();
	}

	/**
	 * 页面跳转
	 */
	private void goToActivity(String topicCode, String rptCode, String subRptCode, String dateType) {
		// 根据报表编码获取对应的页面类
		Map<String, Object> map = MainPageUtil.getActuralClass(HomeActivity.this, rptCode, subRptCode);
		Class<?> otherClass = (Class<?>) map.get("class");
		Integer subIndex = (Integer) map.get("subIndex");
		Integer typeCode = (Integer) map.get("typeCode");
		// When no screen is found for the codes, only a toast is shown and nothing is opened.
		if (otherClass == null) {
			PromptUtils.instance.displayToastId(this, false, R.string.wait_moment);
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("topicCode", topicCode);
			bundle.putString("rptCode", rptCode);
			bundle.putString("subRptCode", subRptCode);
			bundle.putString("dateType", dateType);
			bundle.putInt("subIndex", subIndex);
			bundle.putInt("typeCode", typeCode);
			// 以下报表不跳转
			if (!rptCode.equals("DZ010") && !rptCode.equals("KPI01") && !rptCode.equals("GN001")) {
				forward(this, bundle, otherClass, false, true);
			}
		}
	}

	@Override
	public void addParamObject(JSONObject param) throws JSONException {
		// Adds mapFlag "1" to the parameter object passed in by the base class.
		param.put("mapFlag", "1");
	}

	@Override
	public void getBundles() {
		// Fixed values for the home page; onResume passes visitType and pathCode on to
		// initKpiData.
		topicCode = "index";
		pathCode = "Index";
		visitType = "index";
		dateType = "D";
		statDate = "";
	}

	// *******************************自定义回调函数********************************************
	/**
	 * 1、Advertisement TimerTask轮播滚动条类
	 */
	private class MyTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer thread, so it only posts message 1 and leaves the page change to
			// mHandler.
			Message msg = mHandler.obtainMessage();
			msg.what = 1;
			mHandler.sendMessage(msg);
		}
	}

	/***
	 * Advertisement TimerTask轮播滚动条回调函数
	 */
	public void backScroll(int currPage) {
		// The name matches the string given to HScrollControlView in initTopView. After a manual
		// swipe, the next tick snaps to currPage and the rotation continues from there.
		index = currPage;
	}

	/**
	 * 2、按钮回调函数
	 * */
	public void backFunc() {
		if (buttonGroup != null) {
			channelCode = buttonGroup.getValue();
			try {
				parseData(channelCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// *******************************自定义回调函数********************************************
	// 自定义Handler对象
	private Handler imageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The codes match those set by the download threads in initTopView. Only code 0 waits
			// 200 ms before loading, and code 1 loads at once.
			switch (msg.what) {
			// 下载失败情况
			case -1:
				PromptUtils.instance.displayToastString(HomeActivity.this, false, "图片下载失败");
				break;
			case 0:
				try {
					// 线程睡眠200ms
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (msg.obj != null) {
					HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
					loadAdvPic(map);
				}
				break;
			case 1:
				if (msg.obj != null) {
					HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
					loadAdvPic(map);
				}
				break;
			}
		}
	};

	// 设置广告回调函数
	private void loadAdvPic(HashMap<String, Object> map) {
		BitmapDrawable bmpDefaultPicDrawable = null;
		ImageView iv = (ImageView) map.get("image");
		String picName = (String) map.get("picName");
		// 以图片名作为缓存的键值
		SoftReference<BitmapDrawable> reference = CacheField.mAdvPicCache.get(picName);
		if (reference != null) {
			bmpDefaultPicDrawable = reference.get();
		}
		if (bmpDefaultPicDrawable != null) {
			iv.setBackgroundDrawable(bmpDefaultPicDrawable);
		} else {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Bitmap宽和高变为原来的1/2
			opts.inSampleSize = 2;
			// This reads from the same directory the download thread wrote into, under
			// FusionCode.SD_ROOTPATH.
			Bitmap bmpDefaultPic = BitmapFactory.decodeFile(FusionCode.SD_ROOTPATH + "/MobileBI_RC/Images/" + picName, opts);
			// decodeFile returns null for a missing or unreadable file, and the ImageView is then
			// left without a background.
			if (bmpDefaultPic != null) {
				BitmapDrawable newPicDrawable = new BitmapDrawable(bmpDefaultPic);
				iv.setBackgroundDrawable(newPicDrawable);
				// 图片加入缓存
				if (CacheField.mAdvPicCache != null && !CacheField.mAdvPicCache.containsKey(picName)) {
					CacheField.mAdvPicCache.put(picName, new SoftReference<BitmapDrawable>(newPicDrawable));
				}
			}
		}
	}
}
