/*
 * One node of a menu tree: each node holds a code, a name and its own list of child nodes of the
 * same type, so depth is limited only by the data.
 */
package com.ralsarex.entity;

import java.util.ArrayList;

/**
 * 多级菜单的一项：编码、名称及其下级菜单
 */
public class MultiLevelMenuEntity {

	private String code;
	private String name;
	/**
	 * Starts as an empty list, so a leaf node returns an empty list rather than null unless
	 * setChildsEntities is given null.
	 */
	private ArrayList<MultiLevelMenuEntity> childsEntities = new ArrayList<MultiLevelMenuEntity>();

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<MultiLevelMenuEntity> getChildsEntities() {
		return childsEntities;
	}

	public void setChildsEntities(ArrayList<MultiLevelMenuEntity> childsEntities) {
		this.childsEntities = childsEntities;
	}
}
