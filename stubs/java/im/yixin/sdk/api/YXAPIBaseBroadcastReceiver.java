// Stand-in for the Yixin share SDK's broadcast receiver base (im.yixin.sdk.api.YXAPIBaseBroadcastReceiver):
// when Yixin announces its start (ACTION_YIXIN_START) the app id from getAppId is registered again;
// other Yixin broadcasts go to onOtherYixinNotify.
package im.yixin.sdk.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import im.yixin.sdk.channel.YXMessageProtocol;

public abstract class YXAPIBaseBroadcastReceiver extends BroadcastReceiver {
	public static final String ACTION_YIXIN_START = "im.yixin.sdk.api.action.YIXIN_START";

	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		YXMessageProtocol message = new YXMessageProtocol(intent);
		if (ACTION_YIXIN_START.equals(intent.getAction())) {
			onAfterYixinStart(message);
		} else {
			onOtherYixinNotify(message, intent.getExtras());
		}
	}

	protected abstract String getAppId();

	protected void onAfterYixinStart(YXMessageProtocol message) {
		YXAPIFactory.createYXAPI(context, getAppId()).registerApp();
	}

	protected void onOtherYixinNotify(YXMessageProtocol message, Bundle bundle) {
	}
}
