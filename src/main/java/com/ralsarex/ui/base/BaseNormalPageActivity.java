/*
 * Base for first-level pages that fetch one report and render the reply, with a back button in
 * place of the side menu. Subclasses fill getBundles, addParamObject and initAllLayout;
 * initKpiData builds the request from the report fields and the application's global user values,
 * shows the loading dialog and starts a ServiceThread given this page's handler. handleMessage, on
 * the main looper, screens the reply through filterError, keeps it in mResultJsonObject and calls
 * initAllLayout, clearing the loading UI on every path. Both the on-screen back button and the
 * hardware back key call back().
 */
package com.ralsarex.ui.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.remote.ServiceThread;
import com.ralsarex.utils.PromptUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一级页面基类
 * 
 */
public abstract class BaseNormalPageActivity extends BaseActivity{
    
    public RelativeLayout mTitleLayout;
    public LinearLayout mContainerLayout;
    public TextView mTitleTv;
    public ImageView mBackIv;
    public ImageView mSpecialIv;
    /**
     * Overwritten by every processed reply, and null after a rejected one, so subclasses should
     * read it inside initAllLayout.
     */
    protected JSONObject mResultJsonObject;
    
    private List<Thread> mThreadArray = new ArrayList<Thread>();
    /**
     * Set in onDestroy and checked first in handleMessage so late replies touch no views.
     */
    private boolean mDestroyed = false;
    /**请求数据标识*/
    protected String rptCode = "";
    /**
     * setCommonParam sends only rptCode; this value goes out only if a subclass adds it in
     * addParamObject.
     */
    protected String subRptCode = "";//子菜单rptCode
    
    /**
     * The request takes province, range, staff and job from the application's global field, so
     * setting prov_code, range_id, staffId or jobId here does not change what is sent.
     */
    protected String prov_code = "";
    protected String city_code = "";
    protected String county_code = "";
    protected String village_code = "";
    protected String jobId = "";
    protected String staffId = "";
    protected String visitType = "";
    protected String pathCode = "";
    protected String topicCode = "";
    protected String range_id = "";
    protected String dateType = "";//日期类型
    protected String statDate = "";//统计日期
    
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must contain the title, titleLayout, container, back and specialIv ids looked
        // up below.
        this.setContentView(R.layout.activity_base_normal_page);
        mTitleTv = (TextView) this.findViewById(R.id.title);
        mTitleLayout = (RelativeLayout)this.findViewById(R.id.titleLayout);
        mContainerLayout = (LinearLayout)this.findViewById(R.id.container);
        mBackIv = (ImageView) this.findViewById(R.id.back);
        mBackIv.setOnClickListener(mClickListener);
        mSpecialIv = (ImageView) this.findViewById(R.id.specialIv);
    }
    
    /**
     * 重新定位请求的公用参数
     * 
     * @param param
     *            添加的参数
     * @throws JSONException
     */
    private void setCommonParam(JSONObject param) throws JSONException {
        // Written before visitType and the subclass keys; since put replaces an existing key,
        // addParamObject can override any of these.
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
     * @param pathCode  请求路径标识，为空时使用topicCode
     */
    public void initKpiData(String visitType,String pathCode) {
        // Dismissed by handleMessage on every reply it processes.
        showLoadingDialog(null, R.string.loading);
        JSONObject requestParams = new JSONObject();
        try {
            setCommonParam(requestParams);
            requestParams.put("visitType", visitType);
            addParamObject(requestParams);
        } catch (JSONException e) {
            PromptUtils.instance.displayToastId(this, false,
                    R.string.clientjsonerror);
        }

        // Empty or null pathCode falls back to topicCode: with pathCode "" and topicCode "abc" the
        // URL ends in "abc". Only the parameter is reassigned; the pathCode field keeps its value.
        if(TextUtils.isEmpty(pathCode)) {
            pathCode = topicCode;
        }
        
        // The path is appended with no separator; the thread is given handler, whose handleMessage
        // processes the reply.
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
            }
            catch (JSONException e) {
                PromptUtils.instance.displayToastId(this, false,
                        R.string.jsonError);
            }
        }
        return jsonObj;
    }
    
    // 监听各个组件的点击事件
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    back();
                    break;
            }
        }
    };
    
    /**
     * Main looper binding keeps initAllLayout on the UI thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mDestroyed) {
                return;
            }
            String state = msg.getData().getString("state");
            mResultJsonObject = filterError(msg, state);
            // The failure was already reported by filterError, so only the progress UI is stopped.
            if (mResultJsonObject == null) {
                dismissLoadingDialog();
                if(mRefreshIv!=null) {
                    mRefreshIv.stop();
                }
                return;
            }
            try {
                // JSONException is caught before the general Exception; the finally block clears
                // the dialog and refresh indicator on every path.
                initAllLayout();
            } catch (JSONException e) {
                PromptUtils.instance.displayToastId(BaseNormalPageActivity.this, false, R.string.jsonError);
            } catch (Exception e) {
                PromptUtils.instance.displayToastId(BaseNormalPageActivity.this, false, R.string.clientError);
            }finally {
                dismissLoadingDialog();
                if(mRefreshIv!=null) {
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
        // Subclass hook for reading launch values into the request fields.
        getBundles();
    }

    @Override
    protected void setListener(Bundle savedInstanceState) {
    }

    /**
     * 物理按键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed after back() and returns true; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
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
        // Passes each thread this page started to handler.removeCallbacks after mDestroyed is set.
        if(mThreadArray.size() > 0 && handler != null) {
            for(int i = 0;i < mThreadArray.size(); i++) {
                handler.removeCallbacks(mThreadArray.get(i));
            }
        }
    }
}
