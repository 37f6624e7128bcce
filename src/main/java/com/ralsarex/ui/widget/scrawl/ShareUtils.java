/*
 * Builds text, image and web-page share messages for the Yixin SDK and sends them through an
 * IYXAPI that the constructor creates and registers. Each send method fills a YXMessage and wraps
 * it in a SendMessageToYX.Req with a time-based transaction id. It then maps the public scene flag
 * to the SDK scene value and calls sendRequest. The class extends Dialog, but the shown methods
 * use it only for its Context.
 */
package com.ralsarex.ui.widget.scrawl;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXAPIFactory;
import im.yixin.sdk.api.YXImageMessageData;
import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.YXTextMessageData;
import im.yixin.sdk.api.YXWebPageMessageData;
import im.yixin.sdk.util.BitmapUtil;

import java.io.File;

public class ShareUtils extends Dialog {

	/**
	 * 易信应用id
	 */
	private static final String KEY = "YX_APP_ID_PLACEHOLDER";

	/**
	 * 发送信息到会话窗口 1 为会话
	 */
	public static final int YX_SCENE_SESSION = 1;

	/**
	 * 发送信息到朋友圈窗口 2 为朋友圈
	 */
	public static final int YX_SCENE_TIMELINE = 2;

	/**
	 * Side length in pixels of the square thumbnail made in sendImage.
	 */
	private final static int THUMB_SIZE = 80;

	private IYXAPI api;
	private Context context;

	public ShareUtils(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * Must run before any send, so the constructor calls it right after storing the context.
	 */
	private void init() {
		api = YXAPIFactory.createYXAPI(context, KEY);
		api.registerApp();
	}

	/**
	 * Null or empty text sends nothing; the text is used as both the message body and its
	 * description.
	 */
	public void sendText(String textContent, int YXSceneFlag) {
		if (!TextUtils.isEmpty(textContent)) {
			YXTextMessageData textObj = new YXTextMessageData();
			textObj.text = textContent;

			YXMessage msg = new YXMessage();
			msg.messageData = textObj;
			msg.description = textContent;

			SendMessageToYX.Req req = new SendMessageToYX.Req();
			req.transaction = buildTransaction("text");
			req.message = msg;

			// Flag 1 (session) becomes scene 0 and flag 2 (timeline) becomes scene 1; any other
			// flag leaves scene at the request's default.
			if (YXSceneFlag == YX_SCENE_SESSION) {
				req.scene = 0;
			} else if (YXSceneFlag == YX_SCENE_TIMELINE) {
				req.scene = 1;
			}

			api.sendRequest(req);
		}
	}

	public void sendImage(Bitmap bitmap, String mediaPath, int YXSceneFlag) {
		Bitmap pic = null;
		YXImageMessageData imgObj = null;
		// With no bitmap, mediaPath must be non-null, since new File(null) throws; a missing file
		// shows a toast and sends nothing.
		if (bitmap == null) {
			File file = new File(mediaPath);
			if (!file.exists()) {
				String tip = "文件不存在";
				Toast.makeText(context, tip + " path = " + mediaPath, Toast.LENGTH_LONG).show();
				return;
			}

			pic = BitmapFactory.decodeFile(mediaPath);

			imgObj = new YXImageMessageData();
			imgObj.imagePath = mediaPath;
		} else {
			// The copy is the one recycled below, so the caller's bitmap stays usable.
			pic = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			imgObj = new YXImageMessageData(pic);
		}

		YXMessage msg = new YXMessage();
		msg.messageData = imgObj;

		if (pic != null) {
			// Scaled to 80x80 whatever the source aspect ratio; pic is recycled only after the
			// scaled copy exists.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(pic, THUMB_SIZE, THUMB_SIZE, true);
			pic.recycle();
			msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp, true);
		}

		SendMessageToYX.Req req = new SendMessageToYX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;

		if (YXSceneFlag == YX_SCENE_SESSION) {
			req.scene = 0;
		} else if (YXSceneFlag == YX_SCENE_TIMELINE) {
			req.scene = 1;
		}

		api.sendRequest(req);
	}

	public void sendWebpage(Bitmap bitmap, String iconPath, String title, String description, String url,
			int YXSceneFlag) {
		YXWebPageMessageData webPage = new YXWebPageMessageData();
		webPage.webPageUrl = url;

		YXMessage msg = new YXMessage(webPage);
		msg.title = title;
		msg.description = description;

		Bitmap thumb = null;
		if (bitmap == null) {
			File file = new File(iconPath);
			if (!file.exists()) {
				String tip = "文件不存在";
				Toast.makeText(context, tip + " path = " + iconPath, Toast.LENGTH_LONG).show();
				return;
			}

			thumb = BitmapFactory.decodeFile(iconPath);
		} else {
			thumb = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			// The caller's bitmap is recycled here, so it cannot be drawn again after this call.
			bitmap.recycle();
		}

		// Unlike sendImage, the thumbnail is the whole decoded or copied bitmap, not scaled down.
		if (thumb != null) {
			msg.thumbData = BitmapUtil.bmpToByteArray(thumb, true); // 设置缩略图
		}

		SendMessageToYX.Req req = new SendMessageToYX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;

		if (YXSceneFlag == YX_SCENE_SESSION) {
			req.scene = 0;
		} else if (YXSceneFlag == YX_SCENE_TIMELINE) {
			req.scene = 1;
		}

		api.sendRequest(req);
	}

	/**
	 * 构造transaction唯一标识
	 * 
	 * @param type
	 *            分享的内容类型
	 * @return 用于唯一标识一个请求的transaction字符串
	 */
	private String buildTransaction(final String type) {
		// A type of "img" gives "img" followed by the current epoch milliseconds; two calls in the
		// same millisecond get the same id.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ String.valueOf(System.currentTimeMillis());
	}
}
