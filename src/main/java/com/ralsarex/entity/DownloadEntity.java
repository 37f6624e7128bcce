/*
 * Plain mutable holder for one download request. All six fields start as null or false and are
 * only read and written through matching getter and setter pairs, with no checks or defaults, so a
 * later reader gets exactly what a caller set.
 */
package com.ralsarex.entity;

/**
 * 交给系统下载管理的一个下载
 */
public class DownloadEntity {

	private String title;
	private String description;
	/**
	 * Kept as a String; nothing here checks that it parses as a URI.
	 */
	private String uri;
	private String pathName; // SD卡根目录下的目录
	private String fileName;
	private boolean visiblityHidden; // 是否不显示下载通知

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getPathName() {
		return pathName;
	}

	public void setPathName(String pathName) {
		this.pathName = pathName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public boolean isVisiblityHidden() {
		return visiblityHidden;
	}

	public void setVisiblityHidden(boolean visiblityHidden) {
		this.visiblityHidden = visiblityHidden;
	}
}
