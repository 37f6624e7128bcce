// Stand-in for the Yixin share SDK's picture message data (im.yixin.sdk.api.YXImageMessageData): keeps
// the picture as PNG bytes or as a file path.
package im.yixin.sdk.api;

import android.graphics.Bitmap;

import im.yixin.sdk.util.BitmapUtil;

public class YXImageMessageData implements YXMessage.YXMessageData {
	public byte[] imageData;
	public String imagePath;

	public YXImageMessageData() {
	}

	public YXImageMessageData(Bitmap bitmap) {
		imageData = BitmapUtil.bmpToByteArray(bitmap, false);
	}
}
