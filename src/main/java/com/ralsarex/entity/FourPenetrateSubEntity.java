/*
 * Serializable data holder for one sub-item of the four-level breakdown, filled field by field
 * through setters. Every field is a String, so figures arrive already formatted and this class
 * does no parsing or arithmetic. Each figure is stored as a label and its value side by side.
 */
package com.ralsarex.entity;

import java.io.Serializable;

/**
 * 四级传导的一个子指标：完成率、目标值、指标值、均值，及可选的比率
 */
public class FourPenetrateSubEntity implements Serializable {

	/**
	 * Fixed at 1, so a serialized copy stays readable after compatible changes to the fields;
	 * change it only when old serialized forms must be rejected.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * dimCode and dimName identify the item; StoreHomeEntity and StoreHomeSubEntity carry the same
	 * pair of names.
	 */
	private String dimCode;
	private String dimName;
	private String indExplain;
	/**
	 * Kept as given; nothing here joins it to the values.
	 */
	private String showUnit;
	/**
	 * From here on the fields pair up as name and value: finish rate, aim, kpi, avg and rate, in
	 * that order.
	 */
	private String finishRateName;
	private String finishRateValue;
	private String aimName;
	private String aimValue;
	private String kpiName;
	private String kpiValue;
	private String avgName;
	private String avgValue;
	private String rateName;
	private String rateValue;

	public String getDimCode() {
		return dimCode;
	}

	public void setDimCode(String dimCode) {
		this.dimCode = dimCode;
	}

	public String getDimName() {
		return dimName;
	}

	public void setDimName(String dimName) {
		this.dimName = dimName;
	}

	public String getIndExplain() {
		return indExplain;
	}

	public void setIndExplain(String indExplain) {
		this.indExplain = indExplain;
	}

	public String getShowUnit() {
		return showUnit;
	}

	public void setShowUnit(String showUnit) {
		this.showUnit = showUnit;
	}

	public String getFinishRateName() {
		return finishRateName;
	}

	public void setFinishRateName(String finishRateName) {
		this.finishRateName = finishRateName;
	}

	public String getFinishRateValue() {
		return finishRateValue;
	}

	public void setFinishRateValue(String finishRateValue) {
		this.finishRateValue = finishRateValue;
	}

	public String getAimName() {
		return aimName;
	}

	public void setAimName(String aimName) {
		this.aimName = aimName;
	}

	public String getAimValue() {
		return aimValue;
	}

	public void setAimValue(String aimValue) {
		this.aimValue = aimValue;
	}

	public String getKpiName() {
		return kpiName;
	}

	public void setKpiName(String kpiName) {
		this.kpiName = kpiName;
	}

	public String getKpiValue() {
		return kpiValue;
	}

	public void setKpiValue(String kpiValue) {
		this.kpiValue = kpiValue;
	}

	public String getAvgName() {
		return avgName;
	}

	public void setAvgName(String avgName) {
		this.avgName = avgName;
	}

	public String getAvgValue() {
		return avgValue;
	}

	public void setAvgValue(String avgValue) {
		this.avgValue = avgValue;
	}

	public String getRateName() {
		return rateName;
	}

	public void setRateName(String rateName) {
		this.rateName = rateName;
	}

	public String getRateValue() {
		return rateValue;
	}

	public void setRateValue(String rateValue) {
		this.rateValue = rateValue;
	}
}
