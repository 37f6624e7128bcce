/*
 * A single-instance enum of toast and dialog helpers. The loading dialog and the two-button dialog
 * use the style without background and are returned unshown, so the caller shows and dismisses
 * them. initTwoButtonDialog wraps a message resource in a TextView and hands it to
 * initTwoButtonDialogWithView, which fills the shared prompt layout.
 */
package com.ralsarex.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.R;

/**
 * 提示工具：Toast、加载框及两个按钮的提示框
 */
public enum PromptUtils {

	/**
	 * The enum's only constant serves as the singleton, which the JVM creates when the class
	 * loads.
	 */
	instance;

	public void displayToastId(Context context, boolean isLong, int resId) {
		Toast.makeText(context, resId, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public void displayToastString(Context context, boolean isLong, String text) {
		Toast.makeText(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	/**
	 * 加载框：message为空时显示messageId对应的文字
	 */
	public Dialog initLoadingDialog(Context context, String message, int messageId, boolean cancelable) {
		Dialog dialog = new Dialog(context, R.style.no_bg_dialog_style);
		dialog.setContentView(R.layout.layout_prompt_loading);
		TextView loadingTv = (TextView) dialog.findViewById(R.id.loading_tv);
		// Only a null message falls back to the resource text; an empty, non-null message is shown
		// as empty.
		loadingTv.setText(message != null ? message : context.getString(messageId));
		dialog.setCancelable(cancelable);
		// Touches outside never close it; only the back key does, and only when cancelable is
		// true.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public Dialog initTwoButtonDialog(Context context, int titleId, int messageId, int confirmId, int cancelId,
			View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
		TextView messageTv = new TextView(context);
		messageTv.setText(messageId);
		messageTv.setTextColor(context.getResources().getColor(R.color.color1));
		return initTwoButtonDialogWithView(context, titleId, messageTv, confirmId, cancelId, confirmListener,
				cancelListener);
	}

	/**
	 * 以view为内容的提示框；按钮的监听自己决定是否关闭提示框
	 */
	public Dialog initTwoButtonDialogWithView(Context context, int titleId, View view, int confirmId, int cancelId,
			View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
		Dialog dialog = new Dialog(context, R.style.no_bg_dialog_style);
		dialog.setContentView(R.layout.layout_prompt);
		((TextView) dialog.findViewById(R.id.prompt_title)).setText(titleId);
		((FrameLayout) dialog.findViewById(R.id.prompt_message)).addView(view);
		Button confirm = (Button) dialog.findViewById(R.id.confirm);
		confirm.setText(confirmId);
		confirm.setOnClickListener(confirmListener);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		cancel.setText(cancelId);
		cancel.setOnClickListener(cancelListener);
		return dialog;
	}
}
