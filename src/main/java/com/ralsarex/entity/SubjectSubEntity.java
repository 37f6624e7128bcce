/*
 * Serializable holder for one sub-report entry, named by sub-report code and name, with an icon
 * code, brief text and code strings for visit type, source module and date type. The constructor
 * fills all seven fields; the getters and setters do no validation, so any string, including null,
 * is kept as given.
 */
package com.ralsarex.entity;

import java.io.Serializable;

public class SubjectSubEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String iconCode;
	private String subRptCode;
	private String subRptName;

	private String brief;

	private String visitType; // 1--PDA外场；2--媒体阅读；3--电子资讯；4--营业前台
	private String moduleCode; // 来源，1--外场；2--经分
	private String dateType; // 1-日；2-周；3-月

	/**
	 * Seven String parameters in a fixed order; a swapped pair compiles silently, and the code
	 * values listed beside the fields are not checked.
	 */
	public SubjectSubEntity(String iconCode,
			String subRptCode, String subRptName, String brief,
			String visitType, String moduleCode, String dateType) {
		super();
		this.iconCode = iconCode;
		this.subRptCode = subRptCode;
		this.subRptName = subRptName;
		this.brief = brief;
		this.visitType = visitType;
		this.moduleCode = moduleCode;
		this.dateType = dateType;
	}

	public String getIconCode() {
		return iconCode;
	}

	public void setIconCode(String iconCode) {
		this.iconCode = iconCode;
	}

	public String getSubRptCode() {
		return subRptCode;
	}

	public void setSubRptCode(String subRptCode) {
		this.subRptCode = subRptCode;
	}

	public String getSubRptName() {
		return subRptName;
	}

	public void setSubRptName(String subRptName) {
		this.subRptName = subRptName;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getVisitType() {
		return visitType;
	}

	public void setVisitType(String visitType) {
		this.visitType = visitType;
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

}
