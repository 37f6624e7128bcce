/*
 * Activity the Yixin SDK calls with incoming requests and share results; each callback sets the
 * activity_yx_entry layout, and share requests also toast their message title.
 */
package com.ralsarex.yxapi;

import com.ralsarex.R;
import com.ralsarex.utils.PromptUtils;

import im.yixin.sdk.api.BaseReq;
import im.yixin.sdk.api.BaseResp;
import im.yixin.sdk.api.BaseYXEntryActivity;
import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXAPIFactory;

/**
 *	易信第三方应用程序接口透传消息处理 
 */
public class YXEntryActivity extends BaseYXEntryActivity {

    // 易信终端返回第三方请求消息
    @Override
    public void onReq(BaseReq req) {
        showUI();
        switch (req.getType()) {
            // Type 1 is handled as a share request and cast to SendMessageToYX.Req; any other type
            // only shows the layout.
            case 1:
            	//易信终端返回第三方分享消息
                SendMessageToYX.Req sendMessage = (SendMessageToYX.Req) req;
                PromptUtils.instance.displayToastString(this, false, sendMessage.message.title);
               break;
        }
    }
    
    @Override
    protected IYXAPI getIYXAPI() {
        // Uses the same app id string as AppRegister.
        return YXAPIFactory.createYXAPI(this, "YOUR_YIXIN_APP_ID");
    }
    
    //易信终端返回第三方分享结果
	@Override
	public void onResp(BaseResp bRes) {
		showUI();
	}
	
	private void showUI() {
	    setContentView(R.layout.activity_yx_entry);
	}
}
