/*
 * Hosts a bottom menu whose items each run an embedded activity inside the main screen. initData
 * reads the menu list from the "menu" extra. initView wraps activity_main in an ActionsContentView
 * with a side actions view, and builds the menu only if that list is already non-empty, so
 * initData must have run first. Each menu click calls menuSelected, which highlights the item and
 * puts the decor view of an activity started through the local activity manager into the
 * container. The content and side views are also held in static fields, which onDestroy clears
 * only when they belong to this instance.
 */
package com.ralsarex.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.ralsarex.R;
import com.ralsarex.entity.MenuEntity;
import com.ralsarex.ui.base.BaseSpecialActivity;
import com.ralsarex.ui.broadside.view.CustomActionsLeftView;
import com.ralsarex.ui.widget.ActionsContentView;
import com.ralsarex.ui.widget.MenuItemLayout;
import com.ralsarex.utils.PendindTransitionAnimUtil;
import com.ralsarex.utils.PromptUtils;

import java.util.ArrayList;

/**
 * Function: 主菜单主页面
 */
public class MainActivity extends BaseSpecialActivity {

	private LinearLayout mContainerLayout;
	public static LinearLayout mLayout = null;

	// 主页面view
	public static ActionsContentView mActionsContentView = null;
	public static CustomActionsLeftView mActionsView = null;

	// menu
	private LinearLayout mMenuLayout;
	private ArrayList<MenuEntity> mMenuEntities;
	/**
	 * -1 means nothing is selected yet, so the first menuSelected(0) call from initMenu is never
	 * skipped.
	 */
	private int mLastSelectedIndex = -1;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView();
		mLayout = (LinearLayout) findViewById(R.id.layout);
		mContainerLayout = (LinearLayout) findViewById(R.id.container_layout);
		mMenuLayout = (LinearLayout) findViewById(R.id.menu_layout);

		if (mMenuEntities != null && mMenuEntities.size() > 0) {
			initMenu();
		}
	}
	
	private void setContentView() {
		// 实现Actionsview
		mActionsContentView = new ActionsContentView(this);
		mActionsContentView.lock();
		// Its close() brings the content back only when it is not already shown, so a second close
		// does nothing more.
		mActionsView = new CustomActionsLeftView(this) {

			@Override
			protected void close() {
				if(!mActionsContentView.isContentShown()){
					mActionsContentView.showContent();
				}
			}
		};
		mActionsContentView.setActionsView(mActionsView);
		mActionsContentView.setContentView(R.layout.activity_main);
		setContentView(mActionsContentView);
	}

	@Override
	protected void initHeaderView(Bundle savedInstanceState) {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		if (getIntent().getExtras() != null) {
			mMenuEntities = (ArrayList<MenuEntity>) getIntent().getExtras()
					.getSerializable("menu");
		}
	}

	@Override
	protected void setListener(Bundle savedInstanceState) {

	}

	/**
	 * Children alternate item, divider, item, so n entries give 2n-1 views; menuSelected relies on
	 * this order to find items at even child indexes.
	 */
	private void initMenu() {
		mMenuLayout.removeAllViews();
		final int size = mMenuEntities.size();
		// Weight 1.0 on every item splits the row width evenly among them.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT, 1.0f);
		for (int i = 0; i < size; i++) {
			MenuItemLayout ml = new MenuItemLayout(this, mMenuEntities.get(i));
			final int position = i;
			ml.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					menuSelected(position);
				}
			});
			mMenuLayout.addView(ml, params);
			// 分割线
			if (i < size - 1) {
				ImageView iv = new ImageView(this);
				iv.setBackgroundResource(R.drawable.ic_menu_line);
				// The divider is 3 px wide and full height, and none follows the last item.
				mMenuLayout.addView(iv, 3, LayoutParams.MATCH_PARENT);
			}
		}
		menuSelected(0);
	}

	/**
	 * Choosing the current index again does nothing. Item count is (childCount+1)/2, e.g. 3 items
	 * and 2 dividers give (5+1)/2 = 3, and item i sits at child i*2.
	 */
	public void menuSelected(int index) {
		if (index == mLastSelectedIndex)
			return;
		mLastSelectedIndex = index;
		final int size = (mMenuLayout.getChildCount() + 1) / 2;
		for (int i = 0; i < size; i++) {
			MenuItemLayout ml = (MenuItemLayout) mMenuLayout
					.getChildAt(i * 2);
			ml.unSelecteMenu();
			if (i == index) {
				ml.selecteMenu();
			}
		}
		try {
			mContainerLayout.removeAllViews();
			// The id "Module"+index ties each menu position to one id in the local activity
			// manager, and the started window's decor view replaces the old content.
			Intent intent = new Intent(MainActivity.this, mMenuEntities.get(index).getMenuClass()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window win = getLocalActivityManager().startActivity("Module" + index, intent);
			mContainerLayout.addView(win.getDecorView(), LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		} catch (Exception e) {
			// Any failure while starting the module shows the R.string.constructing toast and
			// finishes the whole screen, not just the module.
			e.printStackTrace();
			PromptUtils.instance.displayToastId(MainActivity.this,false, R.string.constructing);
			MainActivity.this.finish();
		}
	}

	public LinearLayout getMenuLayout() {
		return mMenuLayout;
	}

	@Override
	protected void onPause() {	
        super.onPause();
        // The transition is applied only when both animation ids are set, then cleared so a later
        // pause does not apply it again.
        if (PendindTransitionAnimUtil.ANIM_IN!=0&&PendindTransitionAnimUtil.ANIM_OUT!=0) {
            super.overridePendingTransition(PendindTransitionAnimUtil.ANIM_IN, PendindTransitionAnimUtil.ANIM_OUT);
            PendindTransitionAnimUtil.clear();
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drop the static view references only if they still belong to this instance.
		if (mActionsContentView != null && mActionsContentView.getContext() == this) {
			mLayout = null;
			mActionsContentView = null;
			mActionsView = null;
		}
	}
	
}
