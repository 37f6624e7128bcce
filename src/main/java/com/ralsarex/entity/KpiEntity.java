/*
 * Serializable description of one indicator: its code, name, unit and explanation, the KPI type it
 * belongs to, a report code, a boolean marking it as a KPI, and a list of IndEntity items. Only
 * the implicit no-argument constructor exists, so fields start null or false.
 */
package com.ralsarex.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class KpiEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String indCode;
	private String indName;
	private String indUnit;
	private String indExplain;
	private String kpiTypeId;
	private String kpiTypeName;
	/**
	 * Because the field is named isKpi, its accessors are isKpi() and setKpi(boolean), following
	 * the bean rule for boolean properties.
	 */
	private boolean isKpi;
	private String rptCode;
	/**
	 * Serializing a KpiEntity also writes this list, so IndEntity must be Serializable for
	 * writeObject to succeed when the list has elements.
	 */
	private ArrayList<IndEntity> indEntities;

	public String getRptCode() {
		return rptCode;
	}

	public void setRptCode(String rptCode) {
		this.rptCode = rptCode;
	}

	public String getIndName() {
		return indName;
	}

	public void setIndName(String indName) {
		this.indName = indName;
	}

	public String getKpiTypeName() {
		return kpiTypeName;
	}

	public void setKpiTypeName(String kpiTypeName) {
		this.kpiTypeName = kpiTypeName;
	}

	public String getIndUnit() {
		return indUnit;
	}

	public void setIndUnit(String indUnit) {
		this.indUnit = indUnit;
	}

	public String getIndCode() {
		return indCode;
	}

	public void setIndCode(String indCode) {
		this.indCode = indCode;
	}

	public String getKpiTypeId() {
		return kpiTypeId;
	}

	public void setKpiTypeId(String kpiTypeId) {
		this.kpiTypeId = kpiTypeId;
	}

	public String getIndExplain() {
		return indExplain;
	}

	public void setIndExplain(String indExplain) {
		this.indExplain = indExplain;
	}

	public ArrayList<IndEntity> getIndEntities() {
		return indEntities;
	}

	public void setIndEntities(ArrayList<IndEntity> indEntities) {
		this.indEntities = indEntities;
	}

	public boolean isKpi() {
		return isKpi;
	}

	public void setKpi(boolean isKpi) {
		this.isKpi = isKpi;
	}

}
