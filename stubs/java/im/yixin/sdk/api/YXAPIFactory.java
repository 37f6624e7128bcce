// Stand-in for the Yixin share SDK's factory (im.yixin.sdk.api.YXAPIFactory) and for the Yixin sharing
// service itself: it keeps the registered app ids, accepts a request from a registered app, checks it
// and answers through the app's entry activity (<package>.yxapi.YXEntryActivity), as the real flow
// does. No network, nothing leaves the device.
package im.yixin.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Here the answer is made at once inside the app's own process, with no other app and no user
 * step: a request counts as successful when it is complete, registered ids sit in a static set
 * that lasts only as long as the process, and the answer carries just type, transaction and error
 * code.
 */
public class YXAPIFactory {
	private static final String EXTRA_TYPE = "_yxapi_resp_type";
	private static final String EXTRA_TRANSACTION = "_yxapi_resp_transaction";
	private static final String EXTRA_ERR_CODE = "_yxapi_resp_errcode";

	/** 已登记的应用id */
	private static final Set<String> registered = new HashSet<String>();

	public static IYXAPI createYXAPI(Context context, String appId) {
		return new YXAPI(context, appId);
	}

	private static class YXAPI implements IYXAPI {
		private final Context context;
		private final String appId;

		YXAPI(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp() {
			if (TextUtils.isEmpty(appId)) {
				return false;
			}
			synchronized (registered) {
				registered.add(appId);
			}
			return true;
		}

		@Override
		public boolean sendRequest(BaseReq req) {
			synchronized (registered) {
				if (req == null || !registered.contains(appId)) {
					return false;
				}
			}
			int errCode = isComplete(req) ? BaseResp.ERR_OK : BaseResp.ERR_FAILED;
			String pkg = context.getPackageName();
			Intent intent = new Intent();
			intent.setClassName(pkg, pkg + ".yxapi.YXEntryActivity");
			intent.putExtra(EXTRA_TYPE, req.getType());
			intent.putExtra(EXTRA_TRANSACTION, req.transaction);
			intent.putExtra(EXTRA_ERR_CODE, errCode);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			return errCode == BaseResp.ERR_OK;
		}

		/** 分享请求须带消息内容；图片须有数据或存在的文件 */
		private boolean isComplete(BaseReq req) {
			if (!(req instanceof SendMessageToYX.Req)) {
				return false;
			}
			YXMessage message = ((SendMessageToYX.Req) req).message;
			if (message == null || message.messageData == null) {
				return false;
			}
			if (message.messageData instanceof YXTextMessageData) {
				return !TextUtils.isEmpty(((YXTextMessageData) message.messageData).text);
			}
			if (message.messageData instanceof YXImageMessageData) {
				YXImageMessageData data = (YXImageMessageData) message.messageData;
				return data.imageData != null && data.imageData.length > 0
						|| data.imagePath != null && new java.io.File(data.imagePath).isFile();
			}
			if (message.messageData instanceof YXWebPageMessageData) {
				return !TextUtils.isEmpty(((YXWebPageMessageData) message.messageData).webPageUrl);
			}
			return false;
		}

		@Override
		public boolean handleIntent(Intent intent, BaseYXEntryActivity handler) {
			if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
				return false;
			}
			BaseResp resp = new BaseResp();
			resp.type = intent.getIntExtra(EXTRA_TYPE, 0);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ERR_FAILED);
			handler.onResp(resp);
			return true;
		}
	}
}
