// Stand-in for the Yixin share SDK's broadcast message (im.yixin.sdk.channel.YXMessageProtocol): keeps
// the broadcast's action.
package im.yixin.sdk.channel;

import android.content.Intent;

public class YXMessageProtocol {
	public final String command;

	public YXMessageProtocol(Intent intent) {
		command = intent.getAction();
	}
}
