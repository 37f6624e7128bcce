/*
 * Mutable holder for one grid indicator row. GisMapDetailAdapter shows kpiName, value and unitId
 * as three separate texts, so any formatting must already be in the strings.
 */
package com.ralsarex.entity;

/**
 * 网格指标：指标名称、值和单位
 */
public class GisDetailEntity {

	private String kpiName;
	private String value;
	private String unitId;

	public String getKpiName() {
		return kpiName;
	}

	public void setKpiName(String kpiName) {
		this.kpiName = kpiName;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}
}
