/*
 * Draws the activity's whole window into an ARGB bitmap and can crop away the status bar strip at
 * its top.
 */
package com.ralsarex.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * 截屏
 */
public class TakeScreenPic {

	/**
	 * 截取当前界面
	 * 
	 * @param activity
	 * @param hasStatusBar 是否保留状态栏部分
	 */
	public Bitmap takeScreenShot(Activity activity, boolean hasStatusBar) {
		View view = activity.getWindow().getDecorView();
		// A view that has not been laid out has a width or height of 0, which createBitmap
		// rejects, so each side is at least 1 pixel.
		int width = Math.max(view.getWidth(), 1);
		int height = Math.max(view.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		if (!hasStatusBar) {
			// 去掉状态栏
			Rect frame = new Rect();
			view.getWindowVisibleDisplayFrame(frame);
			int top = frame.top;
			// The top inset is applied only when it lies inside the bitmap; once the cropped copy
			// exists, the full bitmap is recycled.
			if (top > 0 && top < height) {
				Bitmap cut = Bitmap.createBitmap(bitmap, 0, top, width, height - top);
				bitmap.recycle();
				bitmap = cut;
			}
		}
		return bitmap;
	}
}
