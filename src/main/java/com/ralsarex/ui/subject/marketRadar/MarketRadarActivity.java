/*
 * Shows an animated radar that waits for the page's result data, then plots problem points on it
 * and fills in the summary text. initView builds the radar images and posts three delayed Handler
 * messages. At 300 ms the body is made square and the sweep starts; from 500 ms the three waves
 * start one at a time; from 2000 ms the page checks for the result object until it exists. Every
 * click target forwards to another screen and hides the waves, and onResume replays the waves when
 * the page is shown again.
 */
package com.ralsarex.ui.subject.marketRadar;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.SubjectSubEntity;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.widget.radar.CoordinateView;
import com.ralsarex.ui.widget.radar.PointEntity;
import com.ralsarex.utils.PromptUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketRadarActivity extends BaseDetailPageActivity {
	
	/** 动画显示时间间隔 */
	private static final int CIRCLE_INTERVAL_TIME = 500;
	/** 扫时 */
	private static final int SCAN_TIME = 2000;
	
	/**
	 * Handler message codes: start the next wave, check whether the result data has arrived, and
	 * size the layout and build the animations.
	 */
	private static final int MSG_START_WAVE = 0;
	private static final int MSG_WAIT_TIME = 1;
	private static final int MSG_CREATE_END = 2;

	private RelativeLayout mBodyLayout;
	private ImageView mRadarBgIv;
	private ImageView mLineIv;
	private ImageView[] waveImgs = new ImageView[3];
	/**
	 * Index of the next wave to start; it reaches 3 once all waves run, and onResume and initAnim
	 * reset it to 0.
	 */
	private int currentWave = 0;
	private Animation[] scaleAnimations = new Animation[3];

	private TextView mSubTitTv;
	private ImageView mDefineIv;
	private TextView mText1;
	private TextView mText2;
	private TextView mText3;
	private TextView mHighText;
	private TextView mMiddleText;
	private TextView mLowerText;
	private TextView mNormalText;
	private LinearLayout mProblemLayout;
	private LinearLayout mBottomLayout;
	private TextView mCommentBtn;

	/**
	 * Side of the square radar area, set by initAnim and reused when the CoordinateView is drawn
	 * over it.
	 */
	private int mWidth;
	private int mHeight;

	/**
	 * Skips the wave replay on the first onResume, because initView has already scheduled the
	 * waves.
	 */
	private boolean isFirstCome = true;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_market_radar, null);
		mContainerLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		initParam();
		// The 300 ms delay lets the body layout get a size before initAnim reads it. It must also
		// run before the first wave at 500 ms, because initAnim loads the scaleAnimations that the
		// wave step uses.
		mHandler.sendEmptyMessageDelayed(MSG_CREATE_END, 300);
		
		mHandler.sendEmptyMessageDelayed(MSG_START_WAVE, CIRCLE_INTERVAL_TIME);
		mHandler.sendEmptyMessageDelayed(MSG_WAIT_TIME, SCAN_TIME);
		isShowTipDialog = false;
		initKpiData(visitType, pathCode);
	}
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case MSG_START_WAVE:
				//波扩散
				if(currentWave < waveImgs.length){
					waveImgs[currentWave].setVisibility(View.VISIBLE);
					waveImgs[currentWave].startAnimation(scaleAnimations[currentWave]);
					if(currentWave < waveImgs.length - 1){
						mHandler.sendEmptyMessageDelayed(MSG_START_WAVE, CIRCLE_INTERVAL_TIME * 3);
					}
					currentWave ++;
				}
				break;
			case MSG_WAIT_TIME:
				//如果没有数据则重新发送消息
				if(mResultJsonObject != null){
					if(mResultJsonObject.has("quesObj")){
						//隐藏 line
						mLineIv.clearAnimation();
						mLineIv.setVisibility(View.GONE);
						drawBodyView();
					}
				}else{
					// No data yet, so check again in 1000 ms.
					mHandler.sendEmptyMessageDelayed(MSG_WAIT_TIME, SCAN_TIME / 2);
				}
				break;
			case MSG_CREATE_END:
				initAnim();
				break;
			}
		}
	};
	
	private void initAnim(){
		mWidth = mBodyLayout.getWidth();
		mHeight = mBodyLayout.getHeight();
		// Uses the smaller side so the radar stays round, for example 1080x900 becomes 900x900,
		// centred in its parent.
		if(mWidth >= mHeight){
			mWidth = mHeight;
		}else{
			mHeight = mWidth;
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mWidth, mHeight);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		mBodyLayout.setLayoutParams(lp);
		
		// Views added later are drawn on top: background, then sweep line, then waves; drawPoint
		// later adds the point view above all of them.
		mBodyLayout.addView(mRadarBgIv, mWidth, mHeight);
		mBodyLayout.addView(mLineIv, mWidth, mHeight);
		mBodyLayout.addView(waveImgs[0], mWidth, mHeight);
		mBodyLayout.addView(waveImgs[1], mWidth, mHeight);
		mBodyLayout.addView(waveImgs[2], mWidth, mHeight);
		
		Animation an = new RotateAnimation(0.0f, 360.0f , 
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		an.setInterpolator(new LinearInterpolator());
		an.setRepeatCount(Animation.INFINITE);
		an.setFillAfter(true);
		// One full turn takes 3000 ms and repeats until the result data arrives.
		an.setDuration(SCAN_TIME * 3 / 2); //1.5倍的等待时间
		mLineIv.startAnimation(an);
		for(int i = 0; i < scaleAnimations.length; i++){
			scaleAnimations[i] = AnimationUtils.loadAnimation(this,
					R.anim.set_an);
			currentWave = 0;
		}
	}

	private void initParam() {
		mBodyLayout = (RelativeLayout) findViewById(R.id.bodyLayout);
		mRadarBgIv = new ImageView(this);
		mRadarBgIv.setBackgroundResource(R.drawable.ic_randar_bg);
		mLineIv = new ImageView(this);
		mLineIv.setBackgroundResource(R.drawable.ic_randar_line);
		waveImgs[0] = new ImageView(this);
		waveImgs[0].setVisibility(View.INVISIBLE);
		waveImgs[0].setBackgroundResource(R.drawable.ic_randar_circle);
		waveImgs[1] = new ImageView(this);
		waveImgs[1].setVisibility(View.INVISIBLE);
		waveImgs[1].setBackgroundResource(R.drawable.ic_randar_circle);
		waveImgs[2] = new ImageView(this);
		waveImgs[2].setVisibility(View.INVISIBLE);
		waveImgs[2].setBackgroundResource(R.drawable.ic_randar_circle);

		mSubTitTv = (TextView) findViewById(R.id.subTitle);
		mDefineIv = (ImageView) findViewById(R.id.define);
		mDefineIv.setOnClickListener(mOnClickListener);

		mText1 = (TextView) findViewById(R.id.text1);
		mText2 = (TextView) findViewById(R.id.text2);
		mText3 = (TextView) findViewById(R.id.text3);

		mHighText = (TextView) findViewById(R.id.qHight);
		mMiddleText = (TextView) findViewById(R.id.qMiddle);
		mLowerText = (TextView) findViewById(R.id.qLower);
		mNormalText = (TextView) findViewById(R.id.qNormal);

		mProblemLayout = (LinearLayout) findViewById(R.id.problemLayout);
		mProblemLayout.setOnClickListener(mOnClickListener);

		mBottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
		mCommentBtn = (TextView) findViewById(R.id.commentButton);
		mCommentBtn.setOnClickListener(mOnClickListener);
		
		// Hidden until drawBodyView has data to show.
		mProblemLayout.setVisibility(View.INVISIBLE);
		mBottomLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	public void initAllLayout() throws Exception {
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Every target gets rptCode; the comment screen also gets an empty statDate.
			Bundle bundle = new Bundle();
			bundle.putString("rptCode", rptCode);
			if(v.equals(mDefineIv)){
				forward(MarketRadarActivity.this, bundle, MarketRadarDefinActivity.class, false, true);
				// Hides the waves while another screen is on top; onResume restarts them.
				stopAnim();
			}else if(v.equals(mProblemLayout)){
				forward(MarketRadarActivity.this, bundle, MarketRadarProblemActivity.class, false, true);
				stopAnim();
			}else if(v.equals(mCommentBtn)){
				bundle.putString("statDate", "");
				forward(MarketRadarActivity.this, bundle, MarketRadarCommentActivity.class, false, true);
				stopAnim();
			}
		}
	};

	// 根据数据画radar
	private void drawBodyView(){
		try {
			// Points are drawn first. If the JSON or the qLev parse fails, the panels stay hidden
			// and an error toast is shown instead.
			drawPoint();
			mProblemLayout.setVisibility(View.VISIBLE);
			mBottomLayout.setVisibility(View.VISIBLE);
			String problemLbl = mResultJsonObject.getString("problemLbl");
			mSubTitTv.setText(problemLbl);
			
			JSONObject quesObj = mResultJsonObject.getJSONObject("quesObj");
			mText1.setText(quesObj.getString("areaName") + "　" + quesObj.getString("newDataTime"));
			JSONObject numObj = quesObj.getJSONObject("numObj");

			mText2.setText("检查了" + numObj.getString("kpiAllNum") + "个指标　" + numObj.getString("kpiChkAllNum") + "个问题项");

			mHighText.setText(numObj.getString("qHigh"));
			mMiddleText.setText(numObj.getString("qMiddle"));
			mLowerText.setText(numObj.getString("qLower"));
			mNormalText.setText(numObj.getString("qNormal"));

			mText3.setText(quesObj.getString("dataTime") + "　更新数据");

			String commNum = quesObj.getString("commNum");
			mCommentBtn.setText("点评（" + commNum + "）");
			
		} catch (JSONException | NumberFormatException e) {
			PromptUtils.instance.displayToastId(this, false, R.string.jsonError);
		}
		
	}

	@Override
	public void addParamObject(JSONObject param) throws JSONException {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Coming back to this page: hide any running waves and start the sequence again from wave
		// 0 at once.
		if(!isFirstCome){
			stopAnim();
			currentWave = 0;
			mHandler.sendEmptyMessage(MSG_START_WAVE);
		}
		isFirstCome = false;
	}
	
	private void stopAnim(){
		for(int i = 0; i < waveImgs.length; i++){
			waveImgs[i].clearAnimation();
			// GONE until MSG_START_WAVE sets each wave VISIBLE again.
			waveImgs[i].setVisibility(View.GONE);
		}
	}
	
	@Override
	public void getBundles() {
		Bundle bundle = getIntent().getExtras();
		// A serialized entity under "data" takes priority over the separate string extras.
		SubjectSubEntity subEntity = (SubjectSubEntity) bundle.getSerializable("data");
		if (subEntity != null) {
			topicCode = subEntity.getModuleCode();
			dateType = subEntity.getDateType();
			subRptCode = subEntity.getSubRptCode();
		} else {
			topicCode = bundle.getString("topicCode");
			dateType = bundle.getString("dateType");
			subRptCode = bundle.getString("subRptCode");
		}
		// topicCode is always MarketRadar, whatever the extras held.
		topicCode = "MarketRadar";
		rptCode = bundle.getString("rptCode");
		visitType = "mainPage";
	}
	
	// 画点
	private void drawPoint() throws JSONException {
		List<PointEntity> pointEntities = new ArrayList<PointEntity>();

		JSONObject quesObj = mResultJsonObject.getJSONObject("quesObj");
		// Kept in a field so the point-click listener can pass it on.
		statDate = quesObj.getString("statDate");
		JSONArray quesArray = quesObj.getJSONArray("quesArray");

		for (int i = 0; i < quesArray.length(); i++) {
			JSONObject quObject = quesArray.getJSONObject(i);
			String kpiName = quObject.getString("kpiName");
			String kpiId = quObject.getString("kpiId");
			String chkId = quObject.getString("chkId");
			// qLev is trimmed and parsed, for example " 2" gives 2; a non-number throws
			// NumberFormatException, which drawBodyView catches.
			int qLev = Integer.parseInt(quObject.getString("qLev").trim());

			PointEntity entity = new PointEntity();
			entity.setName(kpiName);
			entity.setId(kpiId);
			entity.setLevel(qLev);
			entity.setChkId(chkId);
			pointEntities.add(entity);
		}

		// The point view uses the same square side as the radar so the two line up.
		CoordinateView view = new CoordinateView(this, mWidth, pointEntities);
		mBodyLayout.addView(view, mWidth, mHeight);
		view.setOnPointClickListener(new CoordinateView.OnPointClickListener() {
			
			@Override
			public void onPointClick(PointEntity entity) {
				Bundle bundle = new Bundle();	
				bundle.putString("kpiId", entity.getId());
				bundle.putString("chkId", entity.getChkId());
				// Level is passed as a string, for example 2 becomes "2".
				bundle.putString("level", entity.getLevel() + "");
				bundle.putString("rptCode", rptCode);
				bundle.putString("statDate", statDate);
				forward(MarketRadarActivity.this, bundle, MarketRadarProblemDetailActivity.class, false, true);
				stopAnim();
			}
		});
	}

}
