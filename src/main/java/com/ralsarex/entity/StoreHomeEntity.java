/*
 * Immutable, serializable channel category fixed in the constructor. subArray is stored as passed,
 * so this object shares the caller's list and any later change to that list is visible here.
 */
package com.ralsarex.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 自有渠道首页的渠道类别，带其下的子项列表
 */
public class StoreHomeEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dimCode;
	private String dimName;
	private List<StoreHomeSubEntity> subArray;

	public StoreHomeEntity(String dimCode, String dimName, List<StoreHomeSubEntity> subArray) {
		this.dimCode = dimCode;
		this.dimName = dimName;
		this.subArray = subArray;
	}

	public String getDimCode() {
		return dimCode;
	}

	public String getDimName() {
		return dimName;
	}

	public List<StoreHomeSubEntity> getSubArray() {
		return subArray;
	}
}
