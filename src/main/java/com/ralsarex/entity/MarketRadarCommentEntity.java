/*
 * Mutable holder for one comment, filled through setters. Every field is a String, so commTime is
 * kept exactly as received and never parsed or reformatted here.
 */
package com.ralsarex.entity;

/**
 * 市场雷达检查项下的一条点评
 */
public class MarketRadarCommentEntity {

	private String staffId;
	private String staffName;
	private String commText;
	private String commTime;

	public void setStaffId(String staffId) {
		this.staffId = staffId;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public String getCommText() {
		return commText;
	}

	public void setCommText(String commText) {
		this.commText = commText;
	}

	public String getCommTime() {
		return commTime;
	}

	public void setCommTime(String commTime) {
		this.commTime = commTime;
	}
}
