/*
 * Serializable message record that ties a comment to its context: the report and sub-report it
 * concerns, picture, module and date-type codes, the sender's name with the comment time and text,
 * an optional indicator and document reference, a visit type and a seen flag. All eighteen fields
 * are Strings with plain getters and setters and only the implicit no-argument constructor, so any
 * field never set stays null.
 */
package com.ralsarex.entity;

import java.io.Serializable;

public class MessageEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String rptCode;
	private String rptName;
	private String subRptCode;
	private String subRptName;
	private String subjectPic;
	private String picCode;
	private String moduleCode;
	private String dateType;
	private String messageId;
	/**
	 * Time is held as text, so sorting by it compares characters unless the caller parses it
	 * first.
	 */
	private String commentTime;
	private String staffName;
	private String commentContent;
	/**
	 * These indicator fields use the same names as KpiEntity's kpiTypeId, indCode and indName.
	 */
	private String kpiTypeId;
	private String indCode;
	private String indName;
	private String docCode;
	private String visitType;
	/**
	 * The flag is a String rather than a boolean, so tests must compare text with equals, and null
	 * means it was never set.
	 */
	private String seeFlag;

	public String getKpiTypeId() {
		return kpiTypeId;
	}

	public void setKpiTypeId(String kpiTypeId) {
		this.kpiTypeId = kpiTypeId;
	}

	public String getIndCode() {
		return indCode;
	}

	public void setIndCode(String indCode) {
		this.indCode = indCode;
	}

	public String getIndName() {
		return indName;
	}

	public void setIndName(String indName) {
		this.indName = indName;
	}

	public String getDocCode() {
		return docCode;
	}

	public void setDocCode(String docCode) {
		this.docCode = docCode;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public String getSeeFlag() {
		return seeFlag;
	}

	public void setSeeFlag(String seeFlag) {
		this.seeFlag = seeFlag;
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

	public String getRptName() {
		return rptName;
	}

	public void setRptName(String rptName) {
		this.rptName = rptName;
	}

	public String getPicCode() {
		return picCode;
	}

	public void setPicCode(String picCode) {
		this.picCode = picCode;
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

	public String getSubjectPic() {
		return subjectPic;
	}

	public void setSubjectPic(String subjectPic) {
		this.subjectPic = subjectPic;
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
