/*
 * Serializable holder for one report entry: icon code, title and brief text for display, plus
 * report code, source module code and date-type code. The constructor sets all six fields and each
 * has a getter and setter, with no checks.
 */
package com.ralsarex.entity;

import java.io.Serializable;

public class RealTimeEntity implements Serializable {

	/**
	 * Changing the fields without changing this value can break reading instances serialized
	 * earlier.
	 */
	private static final long serialVersionUID = 1L;

	private String iconCode;
	private String title;
	private String brief;

	private String rptCode;
	private String moduleCode; // 来源，1--外场；2--经分
	private String dateType; // 1-日；2-周；3-月

	/**
	 * All six parameters are Strings, so swapped arguments still compile; keep this order.
	 */
	public RealTimeEntity(String iconCode,
			String title, String brief, String rptCode, String moduleCode,
			String dateType) {
		super();
		this.iconCode = iconCode;
		this.title = title;
		this.brief = brief;
		this.rptCode = rptCode;
		this.moduleCode = moduleCode;
		this.dateType = dateType;
	}

	public String getRptCode() {
		return rptCode;
	}

	public void setRptCode(String rptCode) {
		this.rptCode = rptCode;
	}

	public String getModuleCode() {
		return moduleCode;
	}

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}

	public String getDateType() {
		return dateType;
	}

	public void setDateType(String dateType) {
		this.dateType = dateType;
	}

	public String getIconCode() {
		return iconCode;
	}

	public void setIconCode(String iconCode) {
		this.iconCode = iconCode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}
}
