/*
 * Broadcast receiver for the Yixin SDK under the app id from getAppId; both overrides only pass
 * their message on to the base class.
 */
package com.ralsarex.yxapi;

import android.os.Bundle;

import im.yixin.sdk.api.YXAPIBaseBroadcastReceiver;
import im.yixin.sdk.channel.YXMessageProtocol;

public class AppRegister extends YXAPIBaseBroadcastReceiver {

    @Override
    protected String getAppId() {
        // The same id string that YXEntryActivity passes to YXAPIFactory.
        return "YOUR_YIXIN_APP_ID";
    }

    @Override
    protected void onAfterYixinStart(YXMessageProtocol message) {
        super.onAfterYixinStart(message);
    }
    
    @Override
    protected void onOtherYixinNotify(YXMessageProtocol message, Bundle bundle) {
    	super.onOtherYixinNotify(message, bundle);
    }
}
