/*
 * Base for the app's activities: onCreate removes the title bar, sets or clears full-screen from a
 * stored preference, and registers the activity with the application's activity manager. It then
 * calls the three subclass hooks in the order initData, initView, setListener. It also keeps at
 * most one loading dialog, offers forward and back transitions with slide animations, and shows a
 * confirm-to-exit dialog.
 */
package com.ralsarex.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.ui.widget.CircleImageView;
import com.ralsarex.utils.LogManager;
import com.ralsarex.utils.PreferenceUtils;
import com.ralsarex.utils.PromptUtils;

/**
 * @ClassName: BaseActivity
 * @Description:所有Activity的模版基类
 */
public abstract class BaseActivity extends Activity {

	/**
	 * Null means no loading dialog is held; showLoadingDialog replaces any existing one and
	 * dismissLoadingDialog sets this back to null.
	 */
	protected Dialog mLoadingDialog=null; 
	protected CircleImageView mRefreshIv=null;
	/**
	 * Kept as a field so the cancel listener built in exit can dismiss the dialog it belongs to.
	 */
	private Dialog exitDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before any setContentView, because window features are fixed once content is
		// set; subclasses set content later in initView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		boolean screenState=PreferenceUtils.instance.getIsFullScreen(this);
		WindowManager.LayoutParams attrs = getWindow().getAttributes();
		
		// Both branches write the attributes back, so a false preference also clears a full-screen
		// flag that was set earlier.
		if(screenState==true){
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
		}else{
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
		}
		
		MainApplication application=(MainApplication) getApplication();
		application.getActivityManager().pushActivity(this);
		
		// The order matters: data fields are filled first so initView can use them, and listeners
		// are attached last to views that initView created.
		initData(savedInstanceState);
		initView(savedInstanceState);
		setListener(savedInstanceState);
	}
	
	protected abstract void initData(Bundle savedInstanceState);
	protected abstract void initView(Bundle savedInstanceState);
	protected abstract void setListener(Bundle savedInstanceState);
	
	public void showLoadingDialog(String message, int tipId) {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
		
		// Always true after the block above, so every call builds a new dialog.
		if (mLoadingDialog == null) {
			mLoadingDialog = PromptUtils.instance.initLoadingDialog(this, message, tipId, true);
		}
		
		try {
			mLoadingDialog.show();
		} catch (WindowManager.BadTokenException e) {
			LogManager.showLog(getClass().getSimpleName(), "photomodule exp："+e.getMessage(), LogManager.DEBUG);
		}
	}
	
	public void dismissLoadingDialog(){
		if(mLoadingDialog!=null){
			mLoadingDialog.dismiss();
			mLoadingDialog=null;
		}
	}
	
	public void back() {
		this.finish();
		// Slides right, the same transition forward uses when leftToright is false.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	/**
	 * mContext is cast to Activity for finish and the transition, so it must be one; with isFinish
	 * true the caller is finished right after the new activity starts.
	 */
	public void forward(Context mContext, Bundle mBundle, Class<?> targetClass, boolean isFinish, boolean leftToright) {
		Intent intent = new Intent(mContext, targetClass);
		
		if (mBundle != null) {
			intent.putExtras(mBundle);
		}

		mContext.startActivity(intent);
		
		if (isFinish) {
			((Activity) mContext).finish();
		}
		
		if(leftToright){
			((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}else{
			((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}
	
	/**
	 * 退出系统
	 */
	public void exit(){
		View.OnClickListener okClick = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		};

		View.OnClickListener cancelClick=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(exitDialog!=null){
					exitDialog.dismiss();
				}
			}
		};
		
		// A new dialog is built on each call and replaces the previous reference; confirming
		// finishes only this activity.
		exitDialog= PromptUtils.instance.initTwoButtonDialog(this,R.string.prompt, R.string.quit, R.string.confirm, R.string.cancel, okClick, cancelClick);
		exitDialog.show();
	}
}
