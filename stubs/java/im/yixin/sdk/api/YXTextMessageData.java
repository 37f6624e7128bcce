// Stand-in for the Yixin share SDK's text message data (im.yixin.sdk.api.YXTextMessageData).
package im.yixin.sdk.api;

public class YXTextMessageData implements YXMessage.YXMessageData {
	public String text;
}
