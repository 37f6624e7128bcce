/*
 * Mutable settings object of colour strings for chart drawing. It holds picture codes for
 * positive, negative and zero trends; a good/normal/bad set; line colours for the daily in/out
 * chart; KPI chart colours including an array of pie colours; and colours for positive, negative
 * and zero growth. Only the three picture codes have preset values, and every other field is null
 * until its setter runs. No string is validated, so whatever a setter receives is returned as is.
 */
package com.ralsarex.fusion;

public class ColorField {
	// fusionChart 折线图正负的图片样式
	private String plusPicCode = "green";
	/**
	 * These two, like plusPicCode, start with preset values that hold until replaced.
	 */
	private String minusPicCode = "red";
	private String zeroPicCode = "yellow";

	// 标准(红黄绿)
	private String goodColor;
	/**
	 * Like every colour field below, this stays null until set; readers must handle null.
	 */
	private String normalColor;
	private String badColor;

	// 日进日出折线图颜色
	private String waterColor;
	private String dayInColor;
	private String dayOutColor;
	private String monthAvgColor;
	private String aboveColor;
	private String belowColor;
	private String kpiChooseColor; // 详细的图标的柱状图颜色

	// 指标 的各个颜色
	private String kpiValueColor;
	private String boardColor; // kpi 图表的边框
	private String percentColor;
	/**
	 * Array of pie colours; its length is not checked against the number of pie slices.
	 */
	private String[] pieColorArray;

	// 加减零增长率的颜色
	private String plusColor;
	/**
	 * Separate from the picture-code fields; setting one group never changes the other.
	 */
	private String minusColor;
	private String zeroColor;

	/**
	 * Returns the preset until setPlusPicCode runs; setting null stores null, with no fallback to
	 * the preset.
	 */
	public String getPlusPicCode() {
		return plusPicCode;
	}

	public void setPlusPicCode(String plusPicCode) {
		this.plusPicCode = plusPicCode;
	}

	public String getMinusPicCode() {
		return minusPicCode;
	}

	public void setMinusPicCode(String minusPicCode) {
		this.minusPicCode = minusPicCode;
	}

	public String getZeroPicCode() {
		return zeroPicCode;
	}

	public void setZeroPicCode(String zeroPicCode) {
		this.zeroPicCode = zeroPicCode;
	}

	public String getGoodColor() {
		return goodColor;
	}

	public void setGoodColor(String goodColor) {
		this.goodColor = goodColor;
	}

	public String getNormalColor() {
		return normalColor;
	}

	public void setNormalColor(String normalColor) {
		this.normalColor = normalColor;
	}

	public String getBadColor() {
		return badColor;
	}

	public void setBadColor(String badColor) {
		this.badColor = badColor;
	}

	public String getWaterColor() {
		return waterColor;
	}

	public void setWaterColor(String waterColor) {
		this.waterColor = waterColor;
	}

	public String getDayInColor() {
		return dayInColor;
	}

	public void setDayInColor(String dayInColor) {
		this.dayInColor = dayInColor;
	}

	public String getDayOutColor() {
		return dayOutColor;
	}

	public void setDayOutColor(String dayOutColor) {
		this.dayOutColor = dayOutColor;
	}

	public String getMonthAvgColor() {
		return monthAvgColor;
	}

	public void setMonthAvgColor(String monthAvgColor) {
		this.monthAvgColor = monthAvgColor;
	}

	public String getAboveColor() {
		return aboveColor;
	}

	public void setAboveColor(String aboveColor) {
		this.aboveColor = aboveColor;
	}

	public String getBelowColor() {
		return belowColor;
	}

	public void setBelowColor(String belowColor) {
		this.belowColor = belowColor;
	}

	public String getKpiChooseColor() {
		return kpiChooseColor;
	}

	public void setKpiChooseColor(String kpiChooseColor) {
		this.kpiChooseColor = kpiChooseColor;
	}

	public String getKpiValueColor() {
		return kpiValueColor;
	}

	public void setKpiValueColor(String kpiValueColor) {
		this.kpiValueColor = kpiValueColor;
	}

	public String getBoardColor() {
		return boardColor;
	}

	public void setBoardColor(String boardColor) {
		this.boardColor = boardColor;
	}

	public String getPercentColor() {
		return percentColor;
	}

	public void setPercentColor(String percentColor) {
		this.percentColor = percentColor;
	}

	/**
	 * Returns the stored array itself, so writing into it changes this object's colours.
	 */
	public String[] getPieColorArray() {
		return pieColorArray;
	}

	/**
	 * Keeps the caller's array reference, so later changes by the caller show here too.
	 */
	public void setPieColorArray(String[] pieColorArray) {
		this.pieColorArray = pieColorArray;
	}

	public String getPlusColor() {
		return plusColor;
	}

	public void setPlusColor(String plusColor) {
		this.plusColor = plusColor;
	}

	public String getMinusColor() {
		return minusColor;
	}

	public void setMinusColor(String minusColor) {
		this.minusColor = minusColor;
	}

	public String getZeroColor() {
		return zeroColor;
	}

	public void setZeroColor(String zeroColor) {
		this.zeroColor = zeroColor;
	}

}
