/*
 * Checks the server for a newer app version and drives the UI that follows. The constructor reads
 * the local version code and name and starts an UpdateModule, which reports back through
 * updateHandler with a message code. The handler then shows an upgrade dialog, reports that there
 * is no update, offers a retry-or-exit dialog after a network failure, or shows a toast. The
 * dialog buttons start a download of the update package or close the dialog, and each outcome is
 * passed to the OnUpdateAppListrener the caller sets.
 */
package com.ralsarex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.DownloadEntity;
import com.ralsarex.fusion.FusionCode;
import com.ralsarex.remote.UpdateModule;

/**
 * 
 * <p>
 * Description:检测版本更新信息类
 * </p>
 * 
 */
public class VersionCheckUtil {
	private Context context;

	/** 当前Activity */
	private Activity activity;

	/** 本地软件的版本号 */
	private int versionCode;

	/** 本地软件的版本 */
	private String versionName;

	/** 服务器获取的软件版本 */
	public static String updateVersionName;

	/** 版本更新信息 */
	public static String updateInfo;

	/** 下载路径 */
	public static String strURL = "";

	/** 加载logo图片 */
	public static String loadBgPath = "";

	/* 弹出下载框 */
	private Dialog updateDialog;
	
	/**
	 * Bound to the main looper, so dialogs and toasts are built on the UI thread whichever thread
	 * sends the message. Codes are 1 for a new version, 2 for none, 3 for a network failure; any
	 * other code shows a toast whose text is in the message bundle.
	 */
	protected final Handler updateHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Branches 1 and 2 call the listener without a null check, so setOnUpdateAppListener
			// must have been called before the check answers.
			if (msg.what == 1) {
				// 启动加载资源
				onUpdateAppListener.handleInfo(loadBgPath);
				// The dialog body is built from the static updateInfo as it stands when the
				// message is handled.
				LinearLayout linearLayout = setUpdateView(updateInfo);
				// showUpdateDialog assigns updateDialog, which the next line shows; a new dialog
				// is built each time message 1 arrives.
				showUpdateDialog(linearLayout);
				updateDialog.show();
			} else if (msg.what == 2) {
				// 启动加载资源
				onUpdateAppListener.handleInfo(loadBgPath);
				//没有新版本时回调接口
				onUpdateAppListener.onNoUpdate();
			} else if (msg.what == 3) {
				//从网络检查版本失败后
				PromptUtils.instance.initTwoButtonDialog(context, R.string.prompt, R.string.network_error,R.string.confirm,R.string.cancel,mConfirmListener,mCancelListener).show();
			} else {
				// Any other code expects a bundle string stored under the key toastText.
				String toastText = msg.getData().getString("toastText");
				PromptUtils.instance.displayToastString(context, false,toastText);
			}
		}
	};

	private OnUpdateAppListrener onUpdateAppListener;

	public VersionCheckUtil(Context context) {
		this.context = context;
		// The cast throws ClassCastException unless the context is an Activity; the activity is
		// kept so the exit button can finish it.
		activity = (Activity) context;
		versionCode = Utils.getVersionCode(context);
		versionName = Utils.getVersionName(context);
		// 发起版本检测，检测有无新版本，同时在回调中获取启动加载页面的资源
		UpdateModule update = new UpdateModule(context, versionCode,versionName, updateHandler);
		// The check starts inside the constructor, so each new instance sends its own request.
		update.start();
	}
	
	// 构造升级提示框的view
	private LinearLayout setUpdateView(String updateInfo) {
		LinearLayout updateInfoLayout = new LinearLayout(context);
		updateInfoLayout.setOrientation(LinearLayout.VERTICAL);

		TextView title = new TextView(context);
		title.setTextSize(18);
		title.setTextColor(Color.BLACK);
		title.setText(R.string.upgrade_prompt);

		TextView updateInfoTx = new TextView(context);
		updateInfoTx.setText(updateInfo);

		updateInfoLayout.addView(title);
		updateInfoLayout.addView(updateInfoTx);
		updateInfoTx.setTextColor(Color.BLACK);
		return updateInfoLayout;
	}

	// 显示版本升级提示框
	private void showUpdateDialog(LinearLayout linearLayout) {

		// 下载监听事件
		OnClickListener confirmListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without external storage nothing is downloaded and only a toast is shown;
				// onConfirm is still called below in both cases.
				if (SDCardUtil.getSDCardState()) {
						// Clears the update folder before the new package is queued into that same
						// folder.
						DataCleanUtil.cleanCustomCache(FusionCode.SD_ROOTPATH + "/MobileBI_RC/Update/");
						DownloadEntity downloadEntity = new DownloadEntity();
						downloadEntity.setTitle(context.getString(R.string.app_name)
								+ "升级");
						downloadEntity.setFileName("MobileBI_update.apk");
						downloadEntity.setPathName("/MobileBI_RC/Update/");
						// The URL comes from UpdateModule.strURL, not from this class's own static
						// strURL.
						downloadEntity.setUri(UpdateModule.strURL);
						downloadEntity.setDescription(updateInfo);
						downloadEntity.setVisiblityHidden(true);

						// The download is handed off by constructing DownLoadManagerUtil; the
						// instance is not kept.
						new DownLoadManagerUtil(context, downloadEntity);
				} else {
					PromptUtils.instance.displayToastId(context, true,
							R.string.SDNotFoundError);
				}
				onUpdateAppListener.onConfirm();
			}
		};

		// 取消监听事件
		OnClickListener cancelListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 更新对话框消失
				updateDialog.dismiss();
				onUpdateAppListener.onCancel();
			}
		};

		// The confirm listener goes on the upgrade_true button and the cancel listener on
		// upgrade_false.
		updateDialog = PromptUtils.instance.initTwoButtonDialogWithView(context, R.string.prompt, linearLayout, R.string.upgrade_true, R.string.upgrade_false, confirmListener, cancelListener);
		// Together with setCancelable(false), neither an outside touch nor the back key closes the
		// dialog, so only its two buttons react.
		updateDialog.setCanceledOnTouchOutside(false);
		updateDialog.setCancelable(false);
	}

	// 网络出错后确认重新检测版本
	private OnClickListener mConfirmListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Retry starts a fresh UpdateModule with the same versions and handler, so its result
			// comes back through the same message codes.
			UpdateModule update = new UpdateModule(context, versionCode, versionName, updateHandler);
			update.start();
		}
	};

	// 退出应用
	private OnClickListener mCancelListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Activity退出
			activity.finish();
		}
	};

	/**
	 * 设置版本更新回调接口
	 * */
	public void setOnUpdateAppListener(
			OnUpdateAppListrener onUpdateAppListener) {
		this.onUpdateAppListener = onUpdateAppListener;
	}

	/**
	 * 版本更新回调接口
	 * */
	public interface OnUpdateAppListrener {
		/**
		 * 确认升级版本
		 * */
		void onConfirm();

		/**
		 * 取消升级版本
		 * */
		void onCancel();

		/**
		 * 当前没有新版本
		 * */
		void onNoUpdate();
		
		/**
		 * 连接服务器出错
		 * */
		void onError();
		
		/**
		 * 加载更新广告信息
		 * */
		void handleInfo(String loadBgPath);
	}
}
