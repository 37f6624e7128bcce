// Stand-in for the Yixin share SDK's API interface (im.yixin.sdk.api.IYXAPI).
package im.yixin.sdk.api;

import android.content.Intent;

public interface IYXAPI {
	/** 向易信登记本应用 */
	boolean registerApp();

	/** 发送请求；易信处理后把应答交给本应用的 yxapi.YXEntryActivity */
	boolean sendRequest(BaseReq req);

	/** 入口Activity收到的Intent若是应答，交给 handler.onResp */
	boolean handleIntent(Intent intent, BaseYXEntryActivity handler);
}
