// Stand-in for the Yixin share SDK's web page message data (im.yixin.sdk.api.YXWebPageMessageData).
package im.yixin.sdk.api;

public class YXWebPageMessageData implements YXMessage.YXMessageData {
	public String webPageUrl;
}
