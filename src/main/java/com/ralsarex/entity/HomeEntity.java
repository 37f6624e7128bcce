/*
 * Plain holder for one item record: an icon code, report and sub-report codes and names, a brief,
 * visit and comment labels with their counts, a module code and a date type. It is not
 * Serializable, so it cannot go where Java serialization is required. All thirteen values are
 * Strings set by the constructor and changeable through setters.
 */
package com.ralsarex.entity;

public class HomeEntity {
	
	private String visitType;
	private String rptCode;
	private String rptName;
	private String subRptCode;
	private String subRptName;

	private String iconCode;
	private String brief;
	private String moduleCode;
	private String dateType;
	private String visitName;
	/**
	 * Counts are kept as Strings, so any arithmetic needs the caller to parse them, and parsing
	 * can fail on non-numeric text.
	 */
	private String visitCount;
	private String commentName;
	private String commentCount;
	
	/**
	 * The thirteen String parameters follow an order unlike the field order: iconCode comes first,
	 * then visitType, with moduleCode and dateType last. Because every type matches, a misordered
	 * call still compiles and stores values in the wrong fields.
	 */
	public HomeEntity(String iconCode, String visitType, String rptCode,
			String rptName, String subRptCode, String subRptName, String brief,
			String visitName, String visitCount, String commentName,
			String commentCount, String moduleCode, String dateType) {
		super();
		this.iconCode = iconCode;
		this.visitType = visitType;
		this.rptCode = rptCode;
		this.rptName = rptName;
		this.subRptCode = subRptCode;
		this.subRptName = subRptName;
		this.brief = brief;
		this.visitName = visitName;
		this.visitCount = visitCount;
		this.commentName = commentName;
		this.commentCount = commentCount;
		this.moduleCode = moduleCode;
		this.dateType = dateType;
	}

	public String getVisitType() {
		return visitType;
	}

	public void setVisitType(String visitType) {
		this.visitType = visitType;
	}

	public String getRptCode() {
		return rptCode;
	}

	public void setRptCode(String rptCode) {
		this.rptCode = rptCode;
	}

	public String getSubRptCode() {
		return subRptCode;
	}

	public void setSubRptCode(String subRptCode) {
		this.subRptCode = subRptCode;
	}

	public String getRptName() {
		return rptName;
	}

	public void setRptName(String rptName) {
		this.rptName = rptName;
	}

	public String getSubRptName() {
		return subRptName;
	}

	public void setSubRptName(String subRptName) {
		this.subRptName = subRptName;
	}

	public String getIconCode() {
		return iconCode;
	}

	public void setIconCode(String iconCode) {
		this.iconCode = iconCode;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getVisitName() {
		return visitName;
	}

	public void setVisitName(String visitName) {
		this.visitName = visitName;
	}

	public String getVisitCount() {
		return visitCount;
	}

	public void setVisitCount(String visitCount) {
		this.visitCount = visitCount;
	}

	public String getCommentName() {
		return commentName;
	}

	public void setCommentName(String commentName) {
		this.commentName = commentName;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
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
