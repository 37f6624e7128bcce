/*
 * Wraps a MultiLevelMenuView in a styled Dialog and lets one method open or close it. The
 * constructor stores the context, menu data, outer listener and offsets, then init builds the view
 * and dialog once. After that, showPopup may be called any number of times. When an item is chosen
 * in the view, the dialog is dismissed before the entity and the three positions go on to the
 * outer listener. mIsPopupShowing is set when the dialog is shown and cleared by the dismiss
 * listener, so a call while it is shown closes it instead.
 */
package com.ralsarex.ui.widget.multilevelmenu;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import com.ralsarex.R;
import com.ralsarex.entity.MultiLevelMenuEntity;
import com.ralsarex.utils.Utils;

import java.util.ArrayList;

/**
 * 多级菜单选择的控制类
 */
public class MultiLevelMenuToggle {

	// Context
	private Context mContext;
	// 一级菜单数据源
	private ArrayList<MultiLevelMenuEntity> mMultiLevelMenuEntities;
	private MultiLevelMenuView.OnSelectListener mOnSelectListener; // 回调监听
	/**
	 * Cleared by the dismiss listener, so tapping outside or cancelling the dialog also resets it.
	 */
	private boolean mIsPopupShowing = false; // 弹出窗是否显示
	private Dialog mMultiLevelMenuDialog;// 弹出框
	private MultiLevelMenuView mMultiLevelMenuView;// 多级类容view
	// popup的x坐标
	private int mXPosition = 0;
	// popup的y坐标
	private int mYPosition = 0;

	public MultiLevelMenuToggle(Context context,
			ArrayList<MultiLevelMenuEntity> multiLevelMenuEntities,
			MultiLevelMenuView.OnSelectListener onSelectListener, int xPosition, int yPosition) {
		mContext = context;
		mMultiLevelMenuEntities = multiLevelMenuEntities;
		mOnSelectListener = onSelectListener;
		mXPosition = xPosition;
		mYPosition = yPosition;
		// init reads the context, data and listener stored above, so it must run after them.
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// This wrapper is what the view calls. It requests the dismiss before the caller's
		// listener runs.
		MultiLevelMenuView.OnSelectListener onSelectListener = new MultiLevelMenuView.OnSelectListener() {

			@Override
			public void getValue(
					MultiLevelMenuEntity multiLevelMenuEntity,
					int mFirstSelectedPosition,int mSecondSelectedPosition,int mThirdSelectedPosition) {
				// 将获取到的值回调回去
				
				if (mMultiLevelMenuDialog != null&& mMultiLevelMenuDialog.isShowing()) {
					mMultiLevelMenuDialog.dismiss();
				}
				
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(multiLevelMenuEntity,
							mFirstSelectedPosition, mSecondSelectedPosition,
							mThirdSelectedPosition);
				}
			}
		};
		mMultiLevelMenuView = new MultiLevelMenuView(mContext,
				mMultiLevelMenuEntities, onSelectListener);
		mMultiLevelMenuDialog = new Dialog(mContext, R.style.multi_level_menu_dialog_style);
		mMultiLevelMenuDialog.setContentView(mMultiLevelMenuView);
		mMultiLevelMenuDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// 当Dialog隐藏的时候调用
						mIsPopupShowing = false;
					}
				});
	}

	/**
	 * 显示弹出窗
	 */
	public void showPopup() {
		if (mMultiLevelMenuDialog != null) {
			if (!mIsPopupShowing) {
				Window dialogWindow = mMultiLevelMenuDialog.getWindow();
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.x =mXPosition; // 新位置X坐标
				
				// Status bar height plus title bar height, minus a sixth of the device height,
				// plus the caller's offset. For example, 60 + 120 − 1920/6 + 0 = −140 on a
				// 1920-pixel-high device.
				lp.y = Utils.getStatusBarHeight(mContext) + Utils.getTitleBarHeight(mContext)-Utils.getDeviceHeight(mContext)/6+ mYPosition; // 新位置Y坐标
				 
				lp.width =Utils.getDeviceWidth(mContext); // 宽度
				// Multiplying before dividing keeps integer precision. For example, 2*1920/3 =
				// 1280.
				lp.height =2*Utils.getDeviceHeight(mContext)/3 ; // 高度
				dialogWindow.setAttributes(lp);

				// dialog外围可以触摸
				mMultiLevelMenuDialog.setCanceledOnTouchOutside(true);
				mMultiLevelMenuDialog.show();
				// Set only after show, so the next call takes the else branch and closes the
				// dialog.
				mIsPopupShowing = true;
			} else {
				// 点第二次可以关闭对话框
				mMultiLevelMenuDialog.dismiss();
			}
		}
	}

	
}
