/*
 * Serializable triple of name, value and warnFlag. KpiActivity.parseData builds one per entry of a
 * KPI's indShowArray, copying the three JSON keys of the same names as Strings.
 */
package com.ralsarex.entity;

import java.io.Serializable;

/**
 * 指标展示项：一个名称、一个值及其预警标志（KPI卡片上的一行）
 */
public class IndEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String value;
	private String warnFlag;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getWarnFlag() {
		return warnFlag;
	}

	public void setWarnFlag(String warnFlag) {
		this.warnFlag = warnFlag;
	}
}
