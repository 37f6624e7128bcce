/*
 * Mutable holder for one check item under a radar kpi. id, name, level and desc are all Strings
 * set through setters, so level is stored as a code string, not a number.
 */
package com.ralsarex.entity;

/**
 * 市场雷达的一个检查项（问题）
 */
public class MarketRadarProblemEntity {

	private String id;
	private String name;
	private String level;
	private String desc;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
