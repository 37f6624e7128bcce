/*
 * Serializable group of sub-entries under one KPI type, identified by a type id and a type name.
 */
package com.ralsarex.entity;

import java.io.Serializable;
import java.util.List;

public class FourPenetrateEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String kpiTypeId;
	private String kpiTypeName;
	/**
	 * Serializing this object also writes this list and its elements, so both must be Serializable
	 * or writeObject throws NotSerializableException.
	 */
	private List<FourPenetrateSubEntity> subArray;

	/**
	 * Stores the list reference as given, without copying; a null list stays null.
	 */
	public FourPenetrateEntity(String kpiTypeId, String kpiTypeName,
			List<FourPenetrateSubEntity> subArray) {
		super();
		this.kpiTypeId = kpiTypeId;
		this.kpiTypeName = kpiTypeName;
		this.subArray = subArray;
	}

	public String getKpiTypeId() {
		return kpiTypeId;
	}

	public void setKpiTypeId(String kpiTypeId) {
		this.kpiTypeId = kpiTypeId;
	}

	public String getKpiTypeName() {
		return kpiTypeName;
	}

	public void setKpiTypeName(String kpiTypeName) {
		this.kpiTypeName = kpiTypeName;
	}

	public List<FourPenetrateSubEntity> getSubArray() {
		return subArray;
	}

	public void setSubArray(List<FourPenetrateSubEntity> subArray) {
		this.subArray = subArray;
	}

}
