// Stand-in for the Yixin share SDK's request base class (im.yixin.sdk.api.BaseReq): what the app hands
// the sharing service; no network.
package im.yixin.sdk.api;

public abstract class BaseReq {
	/** 请求的唯一标识，应答中原样带回 */
	public String transaction;

	public abstract int getType();
}
