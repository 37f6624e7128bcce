/*
 * Serializable summary row for one staff member: the staff id and name, commented and uncommented
 * counts, the date of the latest item, a type, report and sub-report codes and names, a picture
 * code and a module code. Every field is a String with a plain getter and setter, and there is no
 * explicit constructor, so any field not set stays null.
 */
package com.ralsarex.entity;

import java.io.Serializable;

public class MessageListEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String staffId;
	private String staffName;
	/**
	 * Both counts are Strings, so comparing or adding them means parsing first, and a null or
	 * non-numeric value makes Integer.parseInt throw.
	 */
	private String commentCount;
	private String unCommentCount;
	private String lastInfoDate;
	/**
	 * A free-form String; nothing here limits which values it may hold.
	 */
	private String type;
	private String rptCode;
	private String rptName;
	private String subRptCode;
	private String subRptName;
	private String picCode;
	private String moduleCode;

	public String getStaffId() {
		return staffId;
	}

	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getUnCommentCount() {
		return unCommentCount;
	}

	public void setUnCommentCount(String unCommentCount) {
		this.unCommentCount = unCommentCount;
	}

	public String getLastInfoDate() {
		return lastInfoDate;
	}

	public void setLastInfoDate(String lastInfoDate) {
		this.lastInfoDate = lastInfoDate;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getRptCode() {
		return rptCode;
	}

	public void setRptCode(String rptCode) {
		this.rptCode = rptCode;
	}

	public String getRptName() {
		return rptName;
	}

	public void setRptName(String rptName) {
		this.rptName = rptName;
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

	public String getPicCode() {
		return picCode;
	}

	public void setPicCode(String picCode) {
		this.picCode = picCode;
	}

	public String getModuleCode() {
		return moduleCode;
	}

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}

}
