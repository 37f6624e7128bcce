/*
 * Base for ActivityGroup pages with their own setup and no request flow: it applies the saved
 * full-screen preference, registers the page with the application's activity manager and runs four
 * subclass hooks in a fixed order. It also keeps at most one loading dialog and offers back and a
 * static forward helper with slide transitions.
 */
package com.ralsarex.ui.base;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.utils.LogManager;
import com.ralsarex.utils.PreferenceUtils;
import com.ralsarex.utils.PromptUtils;

/**
 * 特殊页面基类
 * 
 */
public abstract class BaseSpecialActivity extends ActivityGroup{

    /**
     * Holds the only dialog this page shows; null means none is showing.
     */
    protected Dialog mLoadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before any content view is set, which holds because
        // initView is called later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        boolean bl = PreferenceUtils.instance.getIsFullScreen(this);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // The full-screen bit is ORed in when the preference is true and cleared with AND NOT
        // otherwise, leaving every other window flag unchanged.
        if (bl) {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            this.getWindow().setAttributes(params);
        }
        else {
            params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            this.getWindow().setAttributes(params);
        }
        MainApplication application = (MainApplication)getApplication();
        application.getActivityManager().pushActivity(this);

        // initData runs before initView, so data setup must not touch views; headers and listeners
        // follow once the views exist.
        initData(savedInstanceState);
        initView(savedInstanceState);
        initHeaderView(savedInstanceState);
        setListener(savedInstanceState);
    }
    
    /**
     * 显示加载框
     * 
     * @param msg
     *            提示文字
     * @param msgId
     *            提示文字资源ID
     */
    public void showLoadingDialog(String msg, int msgId) {
        // Any previous dialog is dismissed first so repeated calls never stack dialogs; the null
        // check below then always passes.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }

        if (mLoadingDialog == null) {
            mLoadingDialog = PromptUtils.instance.initLoadingDialog(this, msg, msgId,true);

        }
        try {
            mLoadingDialog.show();
        }
        catch (WindowManager.BadTokenException e) {
            LogManager.showLog(getClass().getSimpleName(),
                    "photomodule exp：" + e.getMessage(), LogManager.DEBUG);
        }
    }
    
    /**
     * 隐藏加载框
     */
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
    
    /**
     * 返回
     */
    public void back() {
        finish();
        // Applied right after finish() so the right-in pair governs the closing transition.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
    
    /**
     * 初始化控件
     * 
     * @param savedInstanceState
     */
    protected abstract void initView(Bundle savedInstanceState);
    
    /**
     * 初始化Header
     * 
     * @param savedInstanceState
     */
    protected abstract void initHeaderView(Bundle savedInstanceState);
    
    /**
     * 初始化数据
     * 
     * @param savedInstanceState
     */
    protected abstract void initData(Bundle savedInstanceState);
    
    /**
     * 初始化监听器
     * 
     * @param savedInstanceState
     */
    protected abstract void setListener(Bundle savedInstanceState);
    
    /**
     * 跳转页面
     * 
     * @param mContext
     * @param bundle
     * @param cls
     * @param closePage 是否关闭当前页面
     * @param isLeftIn true:左右进入  false:右左进入
     */
    public static void forward(Context mContext, Bundle bundle, Class<?> cls,
                               boolean closePage, boolean isLeftIn) {
        // The transition step always casts mContext to Activity, even when closePage is false, so
        // every call needs an Activity context.
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mContext.startActivity(intent);
        if (closePage) {
            ((Activity) mContext).finish();
        }
        if(isLeftIn) {
            ((Activity) mContext).overridePendingTransition(R.anim.push_left_in,
                    R.anim.push_left_out);
        }
        else {
            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
        }
    }
}
