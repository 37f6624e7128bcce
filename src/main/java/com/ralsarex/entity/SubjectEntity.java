/*
 * Immutable, serializable subject fixed in the constructor, together with its list of sub reports,
 * which is kept by reference rather than copied.
 */
package com.ralsarex.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 专题：图标、报表编码、名称、描述及其下级报表
 */
public class SubjectEntity implements Serializable {

	/**
	 * Fixed at 1, so serialized copies stay readable across compatible changes. Java serialization
	 * also needs every object reachable from here, including the sub report list and its items, to
	 * be serializable.
	 */
	private static final long serialVersionUID = 1L;

	private String iconCode;
	private String rptCode;
	private String rptName;
	private String subjectDesc;
	private List<SubjectSubEntity> subArray;

	public SubjectEntity(String iconCode, String rptCode, String rptName,
			String subjectDesc, List<SubjectSubEntity> subArray) {
		super();
		this.iconCode = iconCode;
		this.rptCode = rptCode;
		this.rptName = rptName;
		this.subjectDesc = subjectDesc;
		this.subArray = subArray;
	}

	public String getRptCode() {
		return rptCode;
	}

	public String getRptName() {
		return rptName;
	}

	public String getSubjectDesc() {
		return subjectDesc;
	}

	public List<SubjectSubEntity> getSubArray() {
		return subArray;
	}

}
