/*
 * Mutable holder for one kpi of the radar definition list. chkNum is kept as a String, so any
 * caller that needs the count as a number has to parse it.
 */
package com.ralsarex.entity;

/**
 * 雷达定义列表中的指标，chkNum为其检查项个数
 */
public class MarketRadarDefinEntity {

	private String kpiId;
	private String kpiName;
	private String chkNum;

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

	public String getChkNum() {
		return chkNum;
	}

	public void setChkNum(String chkNum) {
		this.chkNum = chkNum;
	}
}
