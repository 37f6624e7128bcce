// Stand-in for the Yixin share SDK's YXMessage (im.yixin.sdk.api): a shared message with its data.
package im.yixin.sdk.api;

public class YXMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public YXMessageData messageData;

	public YXMessage() {
	}

	public YXMessage(YXMessageData messageData) {
		this.messageData = messageData;
	}

	/** 消息内容：文本、图片或网页 */
	public interface YXMessageData {
	}
}
