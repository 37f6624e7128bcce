/*
 * Checks a drawn gesture pattern against the stored one and acts on the result according to the
 * mod_type extra. With mod_type "login", a match opens MainActivity. With any other mod_type, or
 * none, a match turns the gesture setting off in preferences and goes back. A mismatch shows an
 * error and clears the drawing for another try.
 */
package com.ralsarex.ui.broadside;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.ui.base.BaseActivity;
import com.ralsarex.ui.main.MainActivity;
import com.ralsarex.ui.widget.gesture.GesturePatternView;
import com.ralsarex.utils.PreferenceUtils;
import com.ralsarex.utils.PromptUtils;

public class GestureActivity extends BaseActivity {
	private GesturePatternView gpv;
	private TextView tipTv;
	private Bundle bundle;
	
	private String mod_type = "";
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_gesture);
		tipTv = (TextView) findViewById(R.id.tip);
		gpv = (GesturePatternView) findViewById(R.id.mLocusPassWordView);
		gpv.setOnCompleteListener(new GesturePatternView.OnCompleteListener() {
			@Override
			public void onComplete(String mPassword) {
				if(gpv.verifyPassword(mPassword)) {
					// getString can return null when the extra is absent, and isEmpty covers that
					// before equals is called.
					if(!TextUtils.isEmpty(mod_type) && mod_type.equals("login")) {
						// 验证成功
						forward(GestureActivity.this, bundle,MainActivity.class, true, true);
					}else{
						PromptUtils.instance.displayToastString(GestureActivity.this,false,"手势码删除成功！");
						PreferenceUtils.instance.setIsSetGesture(GestureActivity.this, false);
						back();
					}
				}else{
					// 验证出错
					tipTv.setText(R.string.sign_error);
					gpv.clearPassword();
				}
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		bundle = getIntent().getExtras();
		if(bundle != null) {
			mod_type = bundle.getString("mod_type");
		}
	}

	@Override
	protected void setListener(Bundle savedInstanceState) {
    
	}
}
