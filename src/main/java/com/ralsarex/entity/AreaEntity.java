/*
 * Serializable tree node for an area, holding a code, a name and a level string, a list of child
 * nodes and a link back to its parent. Every value goes in through plain setters with no checks.
 */
package com.ralsarex.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class AreaEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String areaCode;
	private String areaName;
	/**
	 * Null until setChildList runs; the setter stores the given list itself, so later changes to
	 * that list show through here.
	 */
	private ArrayList<AreaEntity> childList;
	/**
	 * With childList this can form a cycle, which Java serialization writes once and restores by
	 * back reference.
	 */
	private AreaEntity parentAreaModel;
	private String level;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public ArrayList<AreaEntity> getChildList() {
		return childList;
	}

	public void setChildList(ArrayList<AreaEntity> childList) {
		this.childList = childList;
	}

	public AreaEntity getParentAreaModel() {
		return parentAreaModel;
	}

	public void setParentAreaModel(AreaEntity parentAreaModel) {
		this.parentAreaModel = parentAreaModel;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
	
	
}
