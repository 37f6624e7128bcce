/*
 * Serializable record for one menu entry: an id, a name, two int icon values for the normal and
 * selected states, and a Class. Only the constructor sets the fields, and there are no setters.
 */
package com.ralsarex.entity;

import java.io.Serializable;

public class MenuEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String menuId;
	private String menuName;
	private int menuIcon;
	private int menuIconSelected;
	/**
	 * A Class object is serialized by name, so that class must be loadable wherever the entry is
	 * deserialized.
	 */
	private Class<?> menuClass;
	
	public MenuEntity(String menuId, String menuName, int menuIcon,
			int menuIconSelected, Class<?> menuClass) {
		super();
		this.menuId = menuId;
		this.menuName = menuName;
		this.menuIcon = menuIcon;
		this.menuIconSelected = menuIconSelected;
		this.menuClass = menuClass;
	}

	public String getMenuId() {
		return menuId;
	}

	public String getMenuName() {
		return menuName;
	}

	public int getMenuIcon() {
		return menuIcon;
	}

	public int getMenuIconSelected() {
		return menuIconSelected;
	}

	public Class<?> getMenuClass() {
		return menuClass;
	}

	

}
