/*
 * Base for top-level pages that load one report from the server and build their content from the
 * reply. A subclass supplies launch values through getBundles, extra request keys through
 * addParamObject and the page body through initAllLayout. initKpiData merges the report fields
 * with the logged-in user's values, shows the loading dialog and starts a ServiceThread that is
 * given this page's handler. handleMessage screens each reply with filterError, stores it in
 * mResultJsonObject and only then calls initAllLayout. The title bar's actions button opens and
 * closes the side menu held in MainActivity's static fields, and the news button opens the message
 * page.
 */
package com.ralsarex.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.remote.ServiceThread;
import com.ralsarex.ui.function.message.MessageActivity;
import com.ralsarex.ui.main.MainActivity;
import com.ralsarex.utils.PendindTransitionAnimUtil;
import com.ralsarex.utils.PromptUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页基类
 * 
 */
public abstract class BaseMainPageActivity extends BaseActivity{
    
    public RelativeLayout mTitleLayout;
    public LinearLayout mContainerLayout;
    public TextView mTitleTv;
    public ImageView mActionIv;

    public ImageView mSpecialIv;
    private ImageView mNewsIv;
    /**
     * Overwritten by every reply that reaches handleMessage, including rejected ones, which leave
     * it null, so it is only reliable inside initAllLayout.
     */
    protected JSONObject mResultJsonObject;
    /**
     * Every thread started by initKpiData is appended here so onDestroy can walk all of them.
     */
    private List<Thread> mThreadArray = new ArrayList<Thread>();
    /**
     * Set in onDestroy; handleMessage checks it first so replies arriving after destruction touch
     * no views or dialogs.
     */
    private boolean mDestroyed = false;
    
    /**请求数据标识*/
    protected String rptCode = "";
    /**
     * The request does not carry this field: setCommonParam reads province, range, staff and job
     * values from the application's global field, so assigning prov_code, range_id, staffId or
     * jobId in a subclass does not change what is sent.
     */
    protected String prov_code = "";
    protected String city_code = "";
    protected String county_code = "";
    protected String village_code = "";
    protected String jobId = "";
    protected String staffId = "";
    /**
     * initKpiData takes visitType and pathCode as parameters that shadow these fields, so the
     * field values reach a request only when a subclass passes them in.
     */
    protected String visitType = "";
    protected String pathCode = "";
    protected String topicCode = "";
    protected String range_id = "";
    protected String dateType = "";//日期类型
    protected String statDate = "";//统计日期
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must contain the title, titleLayout, container, actions, news and specialIv
        // ids looked up below.
        this.setContentView(R.layout.activity_base_main_page);
        mTitleTv = (TextView) this.findViewById(R.id.title);
        mTitleLayout = (RelativeLayout)this.findViewById(R.id.titleLayout);
        mContainerLayout = (LinearLayout)this.findViewById(R.id.container);
        mActionIv = (ImageView) this.findViewById(R.id.actions);
        mActionIv.setOnClickListener(mClickListener);
        mNewsIv = (ImageView) this.findViewById(R.id.news);
        mNewsIv.setOnClickListener(mClickListener);
        mSpecialIv = (ImageView) this.findViewById(R.id.specialIv);
        // 点击遮罩层时收起侧边菜单
        MainActivity.mLayout.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                MainActivity.mActionsContentView.showContent();
                MainActivity.mActionsView.setCustomActionsClickable(false);
                MainActivity.mLayout.setVisibility(View.GONE);
            }
        });
    }
    
    /**
     * 重新定位请求的公用参数
     * 
     * @param param
     *            添加的参数
     * @throws JSONException
     */
    private void setCommonParam(JSONObject param) throws JSONException {
        // These keys are written before visitType and the subclass keys, and JSONObject.put
        // replaces an existing key, so addParamObject can override any of them.
        param.put("rptCode", rptCode);
        param.put("prov_code", ((MainApplication) getApplication())
                .getGlobalField().getProv_code());
        param.put("city_code", city_code);
        param.put("county_code", county_code);
        param.put("village_code", village_code);
        param.put("dateType", dateType);
        param.put("statDate", statDate);

        param.put("range_id", ((MainApplication) getApplication())
                .getGlobalField().getRange_id());
        param.put("staffId", ((MainApplication) getApplication())
                .getGlobalField().getStaffid());
        param.put("jobId", ((MainApplication) getApplication())
                .getGlobalField().getJobId());
        param.put("topicCode", topicCode);
    }

    /**
     * 向服务器发送数据请求
     * @param visitType 请求类型
     * @param pathCode  请求路径标识
     */
    public void initKpiData(String visitType,String pathCode) {
        // Shown before the request is built; handleMessage dismisses it on every reply it
        // processes.
        showLoadingDialog(null, R.string.loading);
        JSONObject requestParams = new JSONObject();
        try {
            // Order matters: common keys, then visitType, then the subclass's keys, with each
            // later put winning on a clashing key.
            setCommonParam(requestParams);
            requestParams.put("visitType", visitType);
            addParamObject(requestParams);
        } catch (JSONException e) {
            PromptUtils.instance.displayToastId(this, false,
                    R.string.clientjsonerror);
        }
        // pathCode is appended directly after the two string resources with no separator added;
        // the thread is given handler, whose handleMessage processes the reply.
        ServiceThread t = new ServiceThread(getString(R.string.servicePath)
                + getString(R.string.serviceUrl) + pathCode, requestParams,
                this, handler);
        t.start();
        mThreadArray.add(t);
    }
    
    /**
     * 预处理服务端返回的信息
     * 
     * @param msg
     *            Handler消息
     * @param state
     *            服务端返回的String信息
     * @return 判断通信中是否出现异常，不出现异常返回相应参数，否则返回null
     */
    private JSONObject filterError(Message msg, String state) {
        // Returns null whenever the reply was already reported to the user as a failure, so
        // callers only need to stop the progress UI.
        JSONObject jsonObj = null;
        // 若系统出现异常，则返回指定参数
        if (msg.what == 1) {
            PromptUtils.instance.displayToastString(
                    this.getApplicationContext(), false, state);
        }
        else {
            try {
                jsonObj = new JSONObject(state);
                // 若应用程序出现异常，则返回指定参数
                if ("false".equals(jsonObj.getString("flag"))) {
                    String errorReason = this.getString(R.string.serivceError);
                    if (jsonObj.has("reason")
                            && !"".equals(jsonObj.getString("reason"))) {
                        errorReason = jsonObj.getString("reason");
                    }
                    PromptUtils.instance.displayToastString(
                            this.getApplicationContext(), false, errorReason);
                    jsonObj = null;
                }
            } catch (JSONException e) {
                PromptUtils.instance.displayToastId(this, false, R.string.jsonError);
            }
        }
        return jsonObj;
    }
    
    // 监听各个组件的点击事件
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.actions:
                    // Toggles the menu: if shown it is closed and its custom actions made
                    // unclickable; otherwise it is opened, its cache refreshed, its actions made
                    // clickable and the initView overlay shown so a tap outside closes it again.
                    if(MainActivity.mActionsContentView != null) {
                        if (MainActivity.mActionsContentView.isActionsShown()) { 
                            MainActivity.mActionsContentView.showContent();
                            MainActivity.mActionsView.setCustomActionsClickable(false);
                        }
                        else { 
                            MainActivity.mActionsContentView.showActions();
                            MainActivity.mActionsView.refreshCache();
                            MainActivity.mActionsView.setCustomActionsClickable(true);
                            MainActivity.mLayout.setVisibility(View.VISIBLE);
                        }
                    }  
                    break;
                case R.id.news:
                    // Opens the message page without finishing this one, using the left-in
                    // animation pair.
                    forward(BaseMainPageActivity.this, null, MessageActivity.class, false, true);  
                    break;
            }
        }
    };
    
    /**
     * Bound to the main looper so handleMessage, and with it initAllLayout, runs on the UI thread
     * whichever thread sends the message.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mDestroyed) {
                return;
            }
            // The reply text is read from the message data under the "state" key.
            String state = msg.getData().getString("state");
            mResultJsonObject = filterError(msg, state);
            // A rejected reply was already reported by filterError, so only the loading dialog and
            // the inherited refresh indicator are stopped.
            if (mResultJsonObject == null) {
                dismissLoadingDialog();
                if(mRefreshIv!=null) {
                    mRefreshIv.stop();
                }
                return;
            }
            try {
                // The JSONException catch must come before the general one since it is also an
                // Exception; the finally block clears the loading UI on every path.
                initAllLayout();
            } catch (JSONException e) {
                PromptUtils.instance.displayToastId(BaseMainPageActivity.this, false, R.string.jsonError);
            } catch (Exception e) {
                PromptUtils.instance.displayToastId(BaseMainPageActivity.this, false, R.string.clientError);
            }finally {
                dismissLoadingDialog();
                if(mRefreshIv != null) {
                    mRefreshIv.stop();
                }
            }
        }
    };
    
    /**
     * 获取传值
     */
    public abstract void getBundles();
    
    /**
     * 向服务端填充参数
     * 
     * @param param
     *            填充数据
     * @throws JSONException
     */
    public abstract void addParamObject(JSONObject param) throws JSONException;
    
    /**
     * 初始化显示层
     */
    public abstract void initAllLayout() throws Exception;
    
    @Override
    protected void initData(Bundle savedInstanceState) {
        // getBundles is the subclass's hook for reading launch values into the request fields.
        getBundles();
    }

    @Override
    protected void setListener(Bundle savedInstanceState) {

    }

    /**
     * 跳转页面
     * 
     * @param mContext
     * @param bundle
     * @param cls
     * @param closePage
     * @param isLeftIn true:左右进入  false:右左进入
     */
    @Override
    public void forward(Context mContext, Bundle bundle, Class<?> cls,
                        boolean closePage, boolean isLeftIn) {
        // closePage casts mContext to Activity, so a non-Activity context works only with
        // closePage false; the animation pair is handed to PendindTransitionAnimUtil after
        // startActivity.
        Intent intent = new Intent(mContext, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mContext.startActivity(intent);
        if (closePage) {
            ((Activity)mContext).finish();
        }
        if(isLeftIn) {
            PendindTransitionAnimUtil.setLayout(R.anim.push_left_in,R.anim.push_left_out);
        }
        else {
            PendindTransitionAnimUtil.setLayout(R.anim.push_right_in,R.anim.push_right_out);
        }
    }

    /**
     * 物理按键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed after exit() and returns true; every other key goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
        }
        else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //移除请求线程的回调
        mDestroyed = true;
        // mDestroyed is what keeps late replies away from the UI work in handleMessage; the loop
        // then passes each recorded thread to handler.removeCallbacks.
        if(mThreadArray.size() > 0 && handler != null) {
            for(int i = 0;i < mThreadArray.size(); i++) {
                handler.removeCallbacks(mThreadArray.get(i));
            }
        }
    }
}
