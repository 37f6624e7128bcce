/*
 * Walks the user through setting a gesture pattern as a small state machine held in gesture_type.
 * If a gesture already exists, the current pattern must first be verified (mode_sign). The new
 * pattern is then drawn once (mode_first) and again to confirm (mode_second). Only when both
 * drawings match is the pattern saved in the pattern view and the preference flag set before going
 * back.
 */
package com.ralsarex.ui.broadside;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.ui.base.BaseNormalPageActivity;
import com.ralsarex.ui.widget.gesture.GesturePatternView;
import com.ralsarex.utils.PreferenceUtils;
import com.ralsarex.utils.PromptUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class GestureSetActivity extends BaseNormalPageActivity{
	private GesturePatternView gpv;
	private TextView tipTv;
	// 默认为未设置手势码
	private boolean isSetGesture = false;
	// 默认为mode_sign
	private String gesture_type = "mode_sign";
	private String cacheCode;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_gesture_set, null);
		mContainerLayout.addView(view, -1, -1);
		mTitleTv.setText("设置手势码");
		
		tipTv = (TextView) findViewById(R.id.tip);
		// isSetGesture is loaded from preferences in getBundles and chooses the start state, so
		// without a stored gesture the verification step is skipped.
		if(isSetGesture) {
			tipTv.setText(R.string.lockout);
		}else{
			tipTv.setText(R.string.sign);
			gesture_type = "mode_first";
		}
	
		gpv = (GesturePatternView) findViewById(R.id.mLocusPassWordView);
		gpv.setOnCompleteListener(new GesturePatternView.OnCompleteListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onComplete(String mPassword) {
				if(gesture_type.equals("mode_sign")) {
					// 验证手势码
					if(gpv.verifyPassword(mPassword)) {
						// 首次设置手势码
						tipTv.setText(R.string.sign);
						gesture_type = "mode_first";
					}else{
						// 验证出错
						PromptUtils.instance.displayToastId(GestureSetActivity.this, false, R.string.sign_error);
					}
					gpv.clearPassword();
				}else if(gesture_type.equals("mode_first")) {
					tipTv.setText(R.string.sign_again);
					// The first drawing is kept for comparison. mode_second is only reached
					// through this branch, so cacheCode is always set when it is compared.
					cacheCode = mPassword;
					gesture_type = "mode_second";
					gpv.clearPassword();
				}else if(gesture_type.equals("mode_second")) {
					if(cacheCode.equals(mPassword)) {
						gpv.resetPassWord(mPassword);
						PromptUtils.instance.displayToastId(GestureSetActivity.this, false, R.string.sign_ok);
						PreferenceUtils.instance.setIsSetGesture(GestureSetActivity.this, true);
						back();
					}else{
						PromptUtils.instance.displayToastId(GestureSetActivity.this, false, R.string.sign_error);
						// On a mismatch both drawings are discarded and the user starts again from
						// the first drawing.
						cacheCode = "";
						gesture_type = "mode_first";
					}
					gpv.clearPassword();
				}
			}
		});
	}
	@Override
	public void initAllLayout() throws Exception {}
	@Override
	public void addParamObject(JSONObject param) throws JSONException {}
	
	@Override
	public void getBundles() {
		isSetGesture = PreferenceUtils.instance.getIsSetGesture(this);
	}
}
