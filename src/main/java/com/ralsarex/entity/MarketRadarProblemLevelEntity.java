/*
 * Immutable code/name pair fixed in the constructor, with no setters. levelCode is a String, so
 * "1" and "01" stay different values.
 */
package com.ralsarex.entity;

/**
 * 市场雷达问题级别（宫格按钮）：levelCode 0正常 1低 2中 3高，其它为全部
 */
public class MarketRadarProblemLevelEntity {

	private String levelCode;
	private String levelName;

	public MarketRadarProblemLevelEntity(String levelCode, String levelName) {
		this.levelCode = levelCode;
		this.levelName = levelName;
	}

	public String getLevelCode() {
		return levelCode;
	}

	public String getLevelName() {
		return levelName;
	}
}
