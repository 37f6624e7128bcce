/*
 * Collects a title, title gravity, an optional content view and two button texts and listeners
 * through setters; create then builds a new Dialog from them. Each button click first dismisses
 * that dialog and only then runs its listener, so a listener runs after the dialog is closed.
 */
package com.ralsarex.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralsarex.R;

/**
 * 提示框构建器：标题、内容view、确定和取消按钮；点按钮先关闭提示框，再交给对应的监听
 */
public class PromptDialogBuilder {
	private Context context;
	private String title;
	/**
	 * Centred unless setTitleLocation gives another Gravity value.
	 */
	private int titleLocation = Gravity.CENTER;
	private View view;
	private int confirmTextId;
	private int cancelTextId;
	private View.OnClickListener confirmListener;
	private View.OnClickListener cancelListener;

	public PromptDialogBuilder(Context context) {
		this.context = context;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleLocation(int gravity) {
		this.titleLocation = gravity;
	}

	public void setView(View view) {
		this.view = view;
	}

	public void setConfirmListener(int textId, View.OnClickListener listener) {
		confirmTextId = textId;
		confirmListener = listener;
	}

	public void setCancelListener(int textId, View.OnClickListener listener) {
		cancelTextId = textId;
		cancelListener = listener;
	}

	public Dialog create() {
		// Setters only affect dialogs created after them, since each create reads the fields into
		// a fresh Dialog.
		Dialog dialog = new Dialog(context, R.style.no_bg_dialog_style);
		dialog.setContentView(R.layout.layout_prompt);
		TextView titleTv = (TextView) dialog.findViewById(R.id.prompt_title);
		titleTv.setText(title);
		titleTv.setGravity(titleLocation);
		if (view != null) {
			((FrameLayout) dialog.findViewById(R.id.prompt_message)).addView(view);
		}
		initButton(dialog, R.id.confirm, confirmTextId, confirmListener);
		initButton(dialog, R.id.cancel, cancelTextId, cancelListener);
		return dialog;
	}

	private void initButton(final Dialog dialog, int id, int textId, final View.OnClickListener listener) {
		Button button = (Button) dialog.findViewById(id);
		// A textId of 0, the unset default, keeps whatever text the layout gives the button.
		if (textId != 0) {
			button.setText(textId);
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// With a null listener the button only closes the dialog.
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}
}
