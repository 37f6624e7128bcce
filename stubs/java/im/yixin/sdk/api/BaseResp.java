// Stand-in for the Yixin share SDK's answer class (im.yixin.sdk.api.BaseResp): what the sharing service
// hands back to the app's entry activity.
package im.yixin.sdk.api;

public class BaseResp {
	public static final int ERR_OK = 0;
	public static final int ERR_FAILED = -1;

	public int errCode;
	public String transaction;
	int type;

	public int getType() {
		return type;
	}
}
