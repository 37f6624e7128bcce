/*
 * Immutable pair fixed in the constructor. GisMapSearchAdapter shows only gridName, while gridId
 * stays available through its getter.
 */
package com.ralsarex.entity;

/**
 * 网格搜索结果：网格编号和名称
 */
public class GisSearchResultEntity {

	private String gridId;
	private String gridName;

	public GisSearchResultEntity(String gridId, String gridName) {
		this.gridId = gridId;
		this.gridName = gridName;
	}

	public String getGridId() {
		return gridId;
	}

	public String getGridName() {
		return gridName;
	}
}
