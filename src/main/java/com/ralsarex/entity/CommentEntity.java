/*
 * Serializable record of one comment between two staff members: sender and receiver ids and names,
 * the comment text, a brief type, a date and a rate, all held as Strings.
 */
package com.ralsarex.entity;

import java.io.Serializable;

public class CommentEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sendStaffId;
	private String sendStaffName;
	private String recvStaffId;
	private String recvStaffName;
	private String commentDesc;
	private String briefType;
	/**
	 * Stored as given; nothing here formats or parses it.
	 */
	private String commentDate;
	private String commentRate;

	/**
	 * Leaves every field null, for callers that fill the object through setters.
	 */
	public CommentEntity() {
	}

	/**
	 * Sets six of the eight fields, so commentDate and commentRate stay null until set. The
	 * parameter order differs from the field order because briefType comes first. briefType goes
	 * through its setter while the others are assigned directly; that setter only stores the
	 * value, so the result is the same.
	 */
	public CommentEntity(String briefType, String sendStaffId,
			String sendStaffName, String recvStaffId, String recvStaffName,
			String commentDesc) {
		setBriefType(briefType);
		this.sendStaffId = sendStaffId;
		this.sendStaffName = sendStaffName;
		this.recvStaffId = recvStaffId;
		this.recvStaffName = recvStaffName;
		this.commentDesc = commentDesc;
	}

	public String getSendStaffId() {
		return sendStaffId;
	}

	public void setSendStaffId(String sendStaffId) {
		this.sendStaffId = sendStaffId;
	}

	public String getSendStaffName() {
		return sendStaffName;
	}

	public void setSendStaffName(String sendStaffName) {
		this.sendStaffName = sendStaffName;
	}

	public String getRecvStaffId() {
		return recvStaffId;
	}

	public void setRecvStaffId(String recvStaffId) {
		this.recvStaffId = recvStaffId;
	}

	public String getRecvStaffName() {
		return recvStaffName;
	}

	public void setRecvStaffName(String recvStaffName) {
		this.recvStaffName = recvStaffName;
	}

	public String getCommentDesc() {
		return commentDesc;
	}

	public void setCommentDesc(String commentDesc) {
		this.commentDesc = commentDesc;
	}

	public String getBriefType() {
		return briefType;
	}

	public void setBriefType(String briefType) {
		this.briefType = briefType;
	}

	public String getCommentDate() {
		return commentDate;
	}

	public void setCommentDate(String commentDate) {
		this.commentDate = commentDate;
	}

	public String getCommentRate() {
		return commentRate;
	}

	public void setCommentRate(String commentRate) {
		this.commentRate = commentRate;
	}

}
