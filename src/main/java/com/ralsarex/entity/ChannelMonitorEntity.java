package com.ralsarex.entity;

/**
 * Plain holder for one monitored measure: a code, a title and three labels, each with a matching
 * value string. Unlike most sibling entities it is not Serializable. Only the implicit no-argument
 * constructor exists, so every field stays null until its setter runs.
 */
public class ChannelMonitorEntity {
	private String measure_cd;
	private String title;
	private String thb;
	private String tDay;
	private String tMonth;
	public String getMeasure_cd() {
		return measure_cd;
	}
	public void setMeasure_cd(String measure_cd) {
		this.measure_cd = measure_cd;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getThb() {
		return thb;
	}
	public void setThb(String thb) {
		this.thb = thb;
	}
	public String gettDay() {
		return tDay;
	}
	public void settDay(String tDay) {
		this.tDay = tDay;
	}
	public String gettMonth() {
		return tMonth;
	}
	public void settMonth(String tMonth) {
		this.tMonth = tMonth;
	}
	/**
	 * Accessor names use the Vlaue spelling as written, and callers must match it exactly.
	 */
	public String getThbVlaue() {
		return thbVlaue;
	}
	public void setThbVlaue(String thbVlaue) {
		this.thbVlaue = thbVlaue;
	}
	public String gettDayVlaue() {
		return tDayVlaue;
	}
	public void settDayVlaue(String tDayVlaue) {
		this.tDayVlaue = tDayVlaue;
	}
	public String gettMonthVlaue() {
		return tMonthVlaue;
	}
	public void settMonthVlaue(String tMonthVlaue) {
		this.tMonthVlaue = tMonthVlaue;
	}
	/**
	 * These fields sit after their accessors; where they are declared has no effect on behavior.
	 */
	private String thbVlaue;
	private String tDayVlaue;
	private String tMonthVlaue;
	
}
