/*
 * Holds the settings for bar and line charts as plain mutable fields whose getters and setters
 * store values unchecked and return them unchanged. The fields it shares with ChartBean start at
 * the same defaults. This class keeps its label angle and spacing on the y axis, adds
 * barUpPercent, and has none of the pie fields or the single-line callback name. Arrays and
 * MarksStyle are kept by reference, so the caller and the bean share one object, and setters can
 * run in any order with the last write winning.
 */
package com.ralsarex.ui.widget.chart;

import com.talverex.teechart.styles.MarksStyle;

/**
 * 柱状图和折线图使用的Bean
 * 
 * 
 */
public class ChartBeanH {
	// 柱状图 折线图
	private String title = "";// 标题
	private int titleFontSize = 5;// 标题大小
	/**
	 * Null means no text colour has been chosen; no default colour string is supplied.
	 */
	private String textColor = null;
	private String xText = "";// 占条 左坐标显示的字符串
	private float xTextSize = 5;//左坐标显示的数字大小
	/**
	 * Both label formats are raw strings that stay null until set and are not parsed or checked
	 * here.
	 */
	private String yLableFormat = null;// 折线 右坐标显示的格式
	private String xLableFormat = null;// 占条 左坐标显示的格式
	private int xFontSize = 5;// x轴显示文字的大小
	private int xAxisDescSize = 5;// x轴描述文字的大小
	/**
	 * Starts at 0, and any int is stored without a range check.
	 */
	private int yLableAngle = 0;// y轴显示文字的角度
	/**
	 * Starts at 1; a value of 0 or a negative value is accepted unchanged by setyLableSeperation.
	 */
	private int yLableSeperation = 1;// y轴显示文字的间隔
	private int yFontSize = 5;// y轴显示文字的大小
	private String[] backWallColor = null;// 背景色
	private boolean hasGrid = false;// 是否有表格线
	private boolean has3D = false;// 图形是否有3D效果
	private boolean monochrome = true;// 是否单色显示 true：单色 false：多色
	/**
	 * Starts at 12 bars and, below, 50 for lineNum; neither setter rejects zero or negative
	 * counts.
	 */
	private int barNum = 12;// 显示多少柱状图
	private int lineNum = 50;// 显示几个数字
	private float barWidth = 0;// 柱子的宽度 0为自适应
	private String legendPosition = "bottom";// 显示在上边还是下边
	private int legendSize = 4;// 显示的数字间隔
	private boolean legendBackground = true;// 显示背景还是透明 true 显示背景
	/**
	 * A plain int with no named values; whatever setBarStyle receives is kept.
	 */
	private int barStyle = 0;
	/**
	 * Null until set; the setter keeps the caller's array, so later edits to it show through
	 * getChartColors.
	 */
	private String[] chartColors = null; // 图表颜色数组
	private boolean barMarkDisplay = false;
	private boolean lineMarkDisplay = false;
	private MarksStyle markStyle;
	private boolean adaptive = false;//是否自适应
	/**
	 * These accessors sit above the field they read, which has no effect because Java resolves
	 * instance fields across the whole class body.
	 */
	public boolean isShowWall() {
		return isShowWall;
	}
	public void setShowWall(boolean isShowWall) {
		this.isShowWall = isShowWall;
	}
	private boolean isShowWall = true;
	private boolean isBar3D = true;//是否显示为3d柱状图
	/**
	 * Starts at 1 and accepts any double, including 0 or a negative value, since setBarUpPercent
	 * stores it without checks.
	 */
	private double barUpPercent = 1;
	public boolean isBar3D() {
		return isBar3D;
	}
	public void setBar3D(boolean isBar3D) {
		this.isBar3D = isBar3D;
	}
	/**
	 * Only a name string is held here; it reads null until setMethodName is called.
	 */
	private String methodName = null;
	// 多折线图独有属性
	private boolean hasMask = false;//遮罩
	/**
	 * Null until setMaskMethod runs, and it is independent of hasMask: setting one does not change
	 * the other.
	 */
	private String maskMethod = null; //遮罩回调方法
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getyLableAngle() {
		return yLableAngle;
	}
	public void setyLableAngle(int yLableAngle) {
		this.yLableAngle = yLableAngle;
	}
	public int getyLableSeperation() {
		return yLableSeperation;
	}
	public void setyLableSeperation(int yLableSeperation) {
		this.yLableSeperation = yLableSeperation;
	}
	public int getyFontSize() {
		return yFontSize;
	}
	public void setyFontSize(int yFontSize) {
		this.yFontSize = yFontSize;
	}
	public String getLegendPosition() {
		return legendPosition;
	}
	public void setLegendPosition(String legendPosition) {
		this.legendPosition = legendPosition;
	}
	public int getLegendSize() {
		return legendSize;
	}
	public void setLegendSize(int legendSize) {
		this.legendSize = legendSize;
	}
	public boolean isLegendBackground() {
		return legendBackground;
	}
	public void setLegendBackground(boolean legendBackground) {
		this.legendBackground = legendBackground;
	}
	public int getBarStyle() {
		return barStyle;
	}
	public void setBarStyle(int barStyle) {
		this.barStyle = barStyle;
	}
	public String[] getChartColors() {
		return chartColors;
	}
	public void setChartColors(String[] chartColors) {
		this.chartColors = chartColors;
	}
	public boolean isBarMarkDisplay() {
		return barMarkDisplay;
	}
	public void setBarMarkDisplay(boolean markDisplay) {
		this.barMarkDisplay = markDisplay;
	}
	
	public boolean isLineMarkDisplay() {
		return lineMarkDisplay;
	}
	public void setLineMarkDisplay(boolean lineMarkDisplay) {
		this.lineMarkDisplay = lineMarkDisplay;
	}
	public MarksStyle getMarkStyle() {
		return markStyle;
	}
	public void setMarkStyle(MarksStyle markStyle) {
		this.markStyle = markStyle;
	}
	public boolean isMonochrome() {
		return monochrome;
	}
	public void setMonochrome(boolean monochrome) {
		this.monochrome = monochrome;
	}
	public int getBarNum() {
		return barNum;
	}
	public void setBarNum(int barNum) {
		this.barNum = barNum;
	}
	public int getLineNum() {
		return lineNum;
	}
	public void setLineNum(int lineNum) {
		this.lineNum = lineNum;
	}
	public float getBarWidth() {
		return barWidth;
	}
	public void setBarWidth(float barWidth) {
		this.barWidth = barWidth;
	}
	public boolean isAdaptive() {
		return adaptive;
	}
	public void setAdaptive(boolean adaptive) {
		this.adaptive = adaptive;
	}
	public float getxTextSize() {
		return xTextSize;
	}
	public void setxTextSize(float xTextSize) {
		this.xTextSize = xTextSize;
	}
	public String[] getBackWallColor() {
		return backWallColor;
	}
	public void setBackWallColor(String[] backWallColor) {
		this.backWallColor = backWallColor;
	}
	public boolean isHasGrid() {
		return hasGrid;
	}
	public void setHasGrid(boolean hasGrid) {
		this.hasGrid = hasGrid;
	}
	public boolean isHas3D() {
		return has3D;
	}
	/**
	 * The parameter differs from the field only in letter case, so the bare assignment already
	 * targets the field.
	 */
	public void setHas3D(boolean has3d) {
		has3D = has3d;
	}
	public int getTitleFontSize() {
		return titleFontSize;
	}
	public void setTitleFontSize(int titleFontSize) {
		this.titleFontSize = titleFontSize;
	}
	public String getTextColor() {
		return textColor;
	}
	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}
	public int getxAxisDescSize() {
		return xAxisDescSize;
	}
	public void setxAxisDescSize(int xAxisDescSize) {
		this.xAxisDescSize = xAxisDescSize;
	}
	public String getMethodName() {
		return methodName;
	}
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	public boolean isHasMask() {
		return hasMask;
	}
	public void setHasMask(boolean hasMask) {
		this.hasMask = hasMask;
	}
	public void setMaskMethod(String maskMethod) {
		this.maskMethod = maskMethod;
	}
	public String getMaskMethod() {
		return maskMethod;
	}
	public String getxText() {
		return xText;
	}
	public void setxText(String xText) {
		this.xText = xText;
	}
	public String getyLableFormat() {
		return yLableFormat;
	}
	public void setyLableFormat(String yLableFormat) {
		this.yLableFormat = yLableFormat;
	}
	public String getxLableFormat() {
		return xLableFormat;
	}
	public void setxLableFormat(String xLableFormat) {
		this.xLableFormat = xLableFormat;
	}
	public int getxFontSize() {
		return xFontSize;
	}
	public void setxFontSize(int xFontSize) {
		this.xFontSize = xFontSize;
	}
	public double getBarUpPercent() {
		return barUpPercent;
	}
	/**
	 * Whatever double is passed replaces the default 1 directly, with no clamping or rounding.
	 */
	public void setBarUpPercent(double barUpPercent) {
		this.barUpPercent = barUpPercent;
	}
	
}
