/*
 * Mutable holder for one radar kpi and its problem list. problemEntities is null until set, and
 * the list given to setProblemEntities is stored by reference, so later changes to that list show
 * through getProblemEntities.
 */
package com.ralsarex.entity;

import java.util.List;

/**
 * 市场雷达的指标及其下的问题列表
 */
public class MarketRadarKpiEntity {

	private String kpiId;
	private String kpiName;
	private List<MarketRadarProblemEntity> problemEntities;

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

	public List<MarketRadarProblemEntity> getProblemEntities() {
		return problemEntities;
	}

	public void setProblemEntities(List<MarketRadarProblemEntity> problemEntities) {
		this.problemEntities = problemEntities;
	}
}
