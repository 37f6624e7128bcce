/*
 * Immutable, serializable list item fixed in the constructor. dateType is a plain String, and
 * nothing here checks that it is one of the documented codes.
 */
package com.ralsarex.entity;

import java.io.Serializable;

/**
 * 自有渠道首页列表中的一项，dateType为其报表的日期类型（D日，M月）
 */
public class StoreHomeSubEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dimCode;
	private String dimName;
	private String dateType;

	public StoreHomeSubEntity(String dimCode, String dimName, String dateType) {
		this.dimCode = dimCode;
		this.dimName = dimName;
		this.dateType = dateType;
	}

	public String getDimCode() {
		return dimCode;
	}

	public String getDimName() {
		return dimName;
	}

	public String getDateType() {
		return dateType;
	}
}
