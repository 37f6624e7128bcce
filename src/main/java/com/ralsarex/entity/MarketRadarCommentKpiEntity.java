/*
 * Mutable holder for one entry of the comment list, tying a kpi to one of its check items by id
 * and name. All fields are Strings set one by one through setters, with no checks between them.
 */
package com.ralsarex.entity;

/**
 * 点评列表中的一项：指标、检查项及其日期
 */
public class MarketRadarCommentKpiEntity {

	private String kpiId;
	private String kpiName;
	private String chkId;
	private String chkName;
	private String lev;
	private String desc;
	/**
	 * date and dateShow are stored independently; nothing here derives one from the other, so
	 * setting one leaves the other unchanged.
	 */
	private String date;
	private String dateShow;

	public String getKpiId() {
		return kpiId;
	}

	public void setKpiId(String kpiId) {
		this.kpiId = kpiId;
	}

	public String getKpiName() {
		return kpiName;
	}

	public void setKpiName(String kpiName) {
		this.kpiName = kpiName;
	}

	public String getChkId() {
		return chkId;
	}

	public void setChkId(String chkId) {
		this.chkId = chkId;
	}

	public String getChkName() {
		return chkName;
	}

	public void setChkName(String chkName) {
		this.chkName = chkName;
	}

	public void setLev(String lev) {
		this.lev = lev;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDateShow() {
		return dateShow;
	}

	public void setDateShow(String dateShow) {
		this.dateShow = dateShow;
	}
}
