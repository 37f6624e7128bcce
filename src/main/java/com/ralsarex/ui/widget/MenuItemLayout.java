/*
 * Inflates a menu item layout into itself and fills in the name from a MenuEntity. selecteMenu and
 * unSelecteMenu swap the icon and text colour between the entity's selected and normal resources.
 */
package com.ralsarex.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.MenuEntity;

/**
 * 底部菜单栏的一项：图标和名称，选中时换成选中图标和颜色
 */
public class MenuItemLayout extends LinearLayout {
	private MenuEntity mMenuEntity;
	private ImageView mIconIv;
	private TextView mNameTv;

	public MenuItemLayout(Context context, MenuEntity menuEntity) {
		super(context);
		mMenuEntity = menuEntity;
		// Attaching to this makes the inflated icon and name views descendants of this view, where
		// findViewById looks them up.
		LayoutInflater.from(context).inflate(R.layout.layout_menu_item, this, true);
		mIconIv = (ImageView) findViewById(R.id.menu_icon);
		mNameTv = (TextView) findViewById(R.id.menu_name);
		mNameTv.setText(menuEntity.getMenuName());
		// Every item starts in the unselected look until a caller selects it.
		unSelecteMenu();
	}

	public void selecteMenu() {
		mIconIv.setImageResource(mMenuEntity.getMenuIconSelected());
		mNameTv.setTextColor(getResources().getColor(R.color.color5));
	}

	public void unSelecteMenu() {
		mIconIv.setImageResource(mMenuEntity.getMenuIcon());
		mNameTv.setTextColor(getResources().getColor(R.color.color2));
	}
}
