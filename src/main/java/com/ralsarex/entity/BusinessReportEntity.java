/*
 * Serializable record for one report catalog: its code, name and latest-date string, plus the
 * document entries under it. All four values come in through the constructor and can be replaced
 * later by setters; there is no no-argument constructor.
 */
package com.ralsarex.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class BusinessReportEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String catalogCode;
	private String catalogName;
	private String catalogLatestDate;
	/**
	 * Kept by reference exactly as passed, including null; nothing is copied.
	 */
	private ArrayList<BusinessReportSubEntity> docArray;

	public BusinessReportEntity(String catalogCode, String catalogName, String catalogLatestDate,
			ArrayList<BusinessReportSubEntity> docArray) {
		super();
		this.catalogCode = catalogCode;
		this.catalogName = catalogName;
		this.catalogLatestDate = catalogLatestDate;
		this.docArray = docArray;
	}

	public String getCatalogCode() {
		return catalogCode;
	}

	public void setCatalogCode(String catalogCode) {
		this.catalogCode = catalogCode;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public String getCatalogLatestDate() {
		return catalogLatestDate;
	}

	public void setCatalogLatestDate(String catalogLatestDate) {
		this.catalogLatestDate = catalogLatestDate;
	}

	public ArrayList<BusinessReportSubEntity> getDocArray() {
		return docArray;
	}

	public void setDocArray(ArrayList<BusinessReportSubEntity> docArray) {
		this.docArray = docArray;
	}

}
