/*
 * Serializable record of one document entry: report and sub-report codes, a release date, an
 * abstract, a title and a document address. Every field is a String set by the six-argument
 * constructor and reachable through a getter and setter; nothing is parsed or checked.
 */
package com.ralsarex.entity;

import java.io.Serializable;

public class BusinessReportSubEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String rptCode;
	private String subRptCode;
	private String releaseDate;
	private String docAbstract;
	private String docTitle;
	private String docUrl;

	/**
	 * All six parameters are Strings, so swapping two still compiles but stores each value in the
	 * wrong field.
	 */
	public BusinessReportSubEntity(String rptCode, String subRptCode, String releaseDate, String docAbstract,
			String docTitle, String docUrl) {
		super();
		this.rptCode = rptCode;
		this.subRptCode = subRptCode;
		this.releaseDate = releaseDate;
		this.docAbstract = docAbstract;
		this.docTitle = docTitle;
		this.docUrl = docUrl;
	}

	public String getRptCode() {
		return rptCode;
	}

	public void setRptCode(String rptCode) {
		this.rptCode = rptCode;
	}

	public String getSubRptCode() {
		return subRptCode;
	}

	public void setSubRptCode(String subRptCode) {
		this.subRptCode = subRptCode;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getDocAbstract() {
		return docAbstract;
	}

	public void setDocAbstract(String docAbstract) {
		this.docAbstract = docAbstract;
	}

	public String getDocTitle() {
		return docTitle;
	}

	public void setDocTitle(String docTitle) {
		this.docTitle = docTitle;
	}

	public String getDocUrl() {
		return docUrl;
	}

	public void setDocUrl(String docUrl) {
		this.docUrl = docUrl;
	}

}
