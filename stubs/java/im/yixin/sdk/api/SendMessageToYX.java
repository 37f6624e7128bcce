// Stand-in for the Yixin share SDK's SendMessageToYX (im.yixin.sdk.api): the request that shares a
// message to a chat (scene 0) or to the friends' circle (scene 1).
package im.yixin.sdk.api;

public class SendMessageToYX {
	public static final int TYPE = 1;

	public static class Req extends BaseReq {
		public YXMessage message;
		public int scene;

		@Override
		public int getType() {
			return TYPE;
		}
	}
}
