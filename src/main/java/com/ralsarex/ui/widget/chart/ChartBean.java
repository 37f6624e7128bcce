/*
 * Holds every display setting for bar, line and pie charts as plain mutable fields, each read and
 * written through its own getter and setter with no validation or side effects. Fields start at
 * the defaults in their declarations. Those without an initializer start at zero, false or null,
 * so values such as percentFormat, percentDesc, percentWidth and blackPain stay null until their
 * setters run. Array and object setters keep the reference passed in, so the caller and the bean
 * share it; the float[] overload of setPercentValues is the exception and builds its own array.
 * Nothing orders the calls, and the last write to a field wins.
 */
package com.ralsarex.ui.widget.chart;

import android.graphics.Paint;

import com.talverex.teechart.styles.MarksStyle;

import java.text.DecimalFormat;

/**
 * One instance can carry bar, line and pie settings at the same time; setting one group never
 * clears or changes another.
 */
public class ChartBean {
	// 柱状图 折线图 饼图
	private String title = "";// 标题
	private int titleFontSize = 5;// 标题大小
	/**
	 * Null means no text colour has been chosen; unlike titleColor and centerColor, this field has
	 * no default colour string.
	 */
	private String textColor = null;
	private String lText = "";// 占条 左坐标显示的字符串
	private float lTextSize = 5;//左坐标显示的数字大小
	/**
	 * The three label formats are kept as raw strings and are not parsed here, so any text,
	 * including an invalid pattern, is accepted and null is the starting value.
	 */
	private String lLableFormat = null;// 占条 左坐标显示的格式
	private String rText = "";// 折线 右坐标显示的字符串
	private float yTextSize = 5;//右坐标显示的数字大小
	private String rLableFormat = null;// 折线 右坐标显示的格式
	private int yFontSize = 5;// y轴显示文字的大小
	private int yAxisDescSize = 5;// y轴描述文字的大小
	private int xLableAngle = 0;// x轴显示文字的角度
	private int xLableSeperation = 1;// x轴显示文字的间隔
	private String xLableFormat = null;// x轴显示文字的格式
	private int xFontSize = 5;// x轴显示文字的大小
	/**
	 * Null until set, and the setter keeps the caller's array itself rather than a copy.
	 */
	private String[] backWallColor = null;// 背景色
	private boolean hasGrid = false;// 是否有表格线
	private boolean has3D = false;// 图形是否有3D效果
	private boolean monochrome = true;// 是否单色显示 true：单色 false：多色
	private int barNum = 12;// 显示多少柱状图
	private int lineNum = 50;// 显示几个数字
	private float barWidth = 0;// 柱子的宽度 0为自适应
	private String legendPosition = "bottom";// 显示在上边还是下边
	private int legendSize = 4;// 显示的数字间隔
	private boolean legendBackground = true;// 显示背景还是透明 true 显示背景
	/**
	 * A plain int with no named values or range check; any int passed to setBarStyle is stored as
	 * is.
	 */
	private int barStyle = 0;
	private String[] axisOrient = null;// 坐标轴显示方向，第1个为X轴，第2个为Y轴
	/**
	 * The names and values are separate arrays, and nothing here checks that their lengths match.
	 */
	private String[] percentNames = null;// 数据名称
	private double[] percentValues = null;// 数据
	private String[] chartColors = null; // 图表颜色数组
	private boolean barMarkDisplay = false;
	private boolean lineMarkDisplay = false;
	/**
	 * Null until setMarkStyle is called, after which the bean holds the same MarksStyle object the
	 * caller passed.
	 */
	private MarksStyle markStyle;
	private boolean adaptive = false;//是否自适应
	// 饼状图独有属性
	private int totalAngle = 180;// 总角度180
	private int rotationAngle = 180;// 默认旋转初始值
	private int centerWidth = 10;// 圆环的厚度
	private String centerColor = "#cccccc";// 圆中心的颜色
	/**
	 * The bean keeps the caller's Paint object itself, so changing that Paint after setBlackPain
	 * also changes what getBlackPain returns.
	 */
	private Paint blackPain;// 画面板toast
	private int axisPenWidth = 5;// 当图形是圆点饼图时，画小圆点的宽度
	/**
	 * No initializer, so it reads 0.0f until setPercentValue is called.
	 */
	private float percentValue;// 画百分比的位置
	private String[] percentDesc;// 描述名称及百分比的数组
	/**
	 * Null until set; the bean holds the DecimalFormat object itself, so a later change to its
	 * pattern shows through here.
	 */
	private DecimalFormat percentFormat;// 百分比的格式
	private int percentDescFontSize;// 饼图百分比的大小
	private String percentDescColor; // 饼图百分比的颜色
	/**
	 * No shape is enforced; the setter accepts null, an empty array or rows of any length.
	 */
	private int[][] percentWidth;// 放置存储显示字符串情况，0：x坐标，1：y坐标，2：宽度，3：高度
	private int titleWidth = 1;// 标题粗壮肥胖的笔宽
	/**
	 * A hex colour string by default; like the other colour fields it is not parsed or checked in
	 * this class.
	 */
	private String titleColor = "#0000ff";                                                 ;// 标题字体的颜色，默认为蓝色
	private boolean titleShow = true;// 标题是否展现
	// 筛选独有
	private int xPosition;// x坐标起始位置
	private int yPosition;// y坐标起始位置
	private int xWidth;// x坐标画笔宽度
	private int yHeight;// y坐标画笔长度
	private int interval;// 文本描述距离xy坐标的距离
	private int roundAngle;// 扇形的角度
	private boolean hasShowX = true;//是否显示x坐标
	private boolean hasShowY = true;//是否显示y坐标
	private boolean isShowWall = true;
	private boolean isBar3D = true;//是否显示为3d柱状图
	/**
	 * Only the name is stored, as a plain string, and it reads null until setSingleLineMethodName
	 * is called.
	 */
	private String singleLineMethodName;//设置完折线图后，点击事件的回调方法名，并将图表的该点的x、y值，返回
	//并且该回调页面必须实现implements LinePointListener接口，并重写public void pointClick(float x,float y)
	//（x，y）即为点击的图表点的x、y值
	//点击事件是否回调
	private boolean isNeedLongPress = true;
	//多折线图，点击事件的回调方法名，返回值为点击点的位置，并且该回调页面必须实现implements LinePointListener接口，
	//并重写public void pointClick(int x)（x，y）即为点击的图表点的x值，一般为点击点横坐标日期
	private String methodName = null;
	// 多折线图独有属性
	private boolean hasMask = false;//遮罩
	/**
	 * Like methodName, this stays null until its setter runs and is kept only as a string.
	 */
	private String maskMethod = null; //遮罩回调方法
	
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getlText() {
		return lText;
	}
	public void setlText(String lText) {
		this.lText = lText;
	}
	public String getrText() {
		return rText;
	}
	public void setrText(String rText) {
		this.rText = rText;
	}
	public int getxLableAngle() {
		return xLableAngle;
	}
	public void setxLableAngle(int xLableAngle) {
		this.xLableAngle = xLableAngle;
	}
	public int getxLableSeperation() {
		return xLableSeperation;
	}
	public void setxLableSeperation(int xLableSeperation) {
		this.xLableSeperation = xLableSeperation;
	}
	public int getxFontSize() {
		return xFontSize;
	}
	public void setxFontSize(int xFontSize) {
		this.xFontSize = xFontSize;
	}
	public int getyFontSize() {
		return yFontSize;
	}
	public void setyFontSize(int yFontSize) {
		this.yFontSize = yFontSize;
	}
	public String getxLableFormat() {
		return xLableFormat;
	}
	public void setxLableFormat(String xLableFormat) {
		this.xLableFormat = xLableFormat;
	}
	public String getlLableFormat() {
		return lLableFormat;
	}
	public void setlLableFormat(String lLableFormat) {
		this.lLableFormat = lLableFormat;
	}
	public String getrLableFormat() {
		return rLableFormat;
	}
	public void setrLableFormat(String rLableFormat) {
		this.rLableFormat = rLableFormat;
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
	public String[] getAxisOrient() {
		return axisOrient;
	}
	public void setAxisOrient(String[] axisOrient) {
		this.axisOrient = axisOrient;
	}
	public String[] getPercentNames() {
		return percentNames;
	}
	public void setPercentNames(String[] percentNames) {
		this.percentNames = percentNames;
	}
	public double[] getPercentValues() {
		return percentValues;
	}
	/**
	 * Keeps the passed double array itself, unlike the float overload below, so later writes into
	 * the caller's array change the bean's data.
	 */
	public void setPercentValues(double[] percentValues) {
		this.percentValues = percentValues;
	}
	/**
	 * @param percentValues
	 *            the percentValues to set
	 */
	public void setPercentValues(float[] percentValues) {
		// A fresh double array of the same length is allocated. A null argument throws
		// NullPointerException here, before the field is touched, and an empty array yields an
		// empty double array.
		this.percentValues = new double[percentValues.length];
		for (int i = 0; i < percentValues.length; i++) {
			// Each float widens to the exact same value as a double: 0.5f becomes 0.5, but 0.1f
			// becomes 0.10000000149011612, the float's true value, not 0.1.
			this.percentValues[i] = percentValues[i];
		}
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
	/**
	 * No bound is enforced, so 0 or a negative count is stored as given, and the same holds for
	 * setLineNum.
	 */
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
	/**
	 * Any float is stored, including negatives; only the starting value carries the meaning given
	 * in the field's declaration.
	 */
	public void setBarWidth(float barWidth) {
		this.barWidth = barWidth;
	}
	public boolean isAdaptive() {
		return adaptive;
	}
	public void setAdaptive(boolean adaptive) {
		this.adaptive = adaptive;
	}
	public float getlTextSize() {
		return lTextSize;
	}
	public void setlTextSize(float lTextSize) {
		this.lTextSize = lTextSize;
	}
	public float getyTextSize() {
		return yTextSize;
	}
	public void setyTextSize(float yTextSize) {
		this.yTextSize = yTextSize;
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
	 * refers to the field.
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
	public int getyAxisDescSize() {
		return yAxisDescSize;
	}
	public void setyAxisDescSize(int yAxisDescSize) {
		this.yAxisDescSize = yAxisDescSize;
	}
	public int getxPosition() {
		return xPosition;
	}
	public void setxPosition(int xPosition) {
		this.xPosition = xPosition;
	}
	public int getyPosition() {
		return yPosition;
	}
	public void setyPosition(int yPosition) {
		this.yPosition = yPosition;
	}
	public int getxWidth() {
		return xWidth;
	}
	public void setxWidth(int xWidth) {
		this.xWidth = xWidth;
	}
	public int getyHeight() {
		return yHeight;
	}
	public void setyHeight(int yHeight) {
		this.yHeight = yHeight;
	}
	public int getInterval() {
		return interval;
	}
	public void setInterval(int interval) {
		this.interval = interval;
	}
	public int getRoundAngle() {
		return roundAngle;
	}
	public void setRoundAngle(int roundAngle) {
		this.roundAngle = roundAngle;
	}
	public float getPercentValue() {
		return percentValue;
	}
	public void setPercentValue(float percentValue) {
		this.percentValue = percentValue;
	}
	public DecimalFormat getPercentFormat() {
		return percentFormat;
	}
	public void setPercentFormat(DecimalFormat percentFormat) {
		this.percentFormat = percentFormat;
	}
	/**
	 * Returns the stored array itself, so a caller writing into its rows edits the bean's data
	 * directly.
	 */
	public int[][] getPercentWidth() {
		return percentWidth;
	}
	public void setPercentWidth(int[][] percentWidth) {
		this.percentWidth = percentWidth;
	}
	public String[] getPercentDesc() {
		return percentDesc;
	}
	public void setPercentDesc(String[] percentDesc) {
		this.percentDesc = percentDesc;
	}
	/**
	 * @return 饼图百分比的大小
	 */
	public int getPercentDescFontSize() {
		return percentDescFontSize;
	}
	/**
	 * @param percentDescFontSize
	 *            饼图百分比的大小
	 */
	public void setPercentDescFontSize(int percentDescFontSize) {
		this.percentDescFontSize = percentDescFontSize;
	}
	public String getPercentDescColor() {
		return percentDescColor;
	}
	public void setPercentDescColor(String percentDescColor) {
		this.percentDescColor = percentDescColor;
	}
	public int getTotalAngle() {
		return totalAngle;
	}
	/**
	 * No range check: values below 0 or above 360 are kept unchanged, and the same holds for
	 * setRotationAngle.
	 */
	public void setTotalAngle(int totalAngle) {
		this.totalAngle = totalAngle;
	}
	public int getCenterWidth() {
		return centerWidth;
	}
	public void setCenterWidth(int centerWidth) {
		this.centerWidth = centerWidth;
	}
	public String getCenterColor() {
		return centerColor;
	}
	public void setCenterColor(String centerColor) {
		this.centerColor = centerColor;
	}
	public Paint getBlackPain() {
		return blackPain;
	}
	public void setBlackPain(Paint blackPain) {
		this.blackPain = blackPain;
	}
	public int getAxisPenWidth() {
		return axisPenWidth;
	}
	public void setAxisPenWidth(int axisPenWidth) {
		this.axisPenWidth = axisPenWidth;
	}
	public int getRotationAngle() {
		return rotationAngle;
	}
	public void setRotationAngle(int rotationAngle) {
		this.rotationAngle = rotationAngle;
	}
	public int getTitleWidth() {
		return titleWidth;
	}
	public void setTitleWidth(int titleWidth) {
		this.titleWidth = titleWidth;
	}
	public boolean isTitleShow() {
		return titleShow;
	}
	public void setTitleShow(boolean titleShow) {
		this.titleShow = titleShow;
	}
	/**
	 * The accessor pair drops the field's is prefix, so under JavaBeans naming this is the
	 * showWall property. isBar3D and isNeedLongPress follow the same pattern.
	 */
	public boolean isShowWall() {
		return isShowWall;
	}
	public void setShowWall(boolean isShowWall) {
		this.isShowWall = isShowWall;
	}
	public boolean isBar3D() {
		return isBar3D;
	}
	public void setBar3D(boolean isBar3D) {
		this.isBar3D = isBar3D;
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
	public String getTitleColor() {
		return titleColor;
	}
	public void setTitleColor(String titleColor) {
		this.titleColor = titleColor;
	}
	public boolean isHasShowX() {
		return hasShowX;
	}
	public void setHasShowX(boolean hasShowX) {
		this.hasShowX = hasShowX;
	}
	public boolean isHasShowY() {
		return hasShowY;
	}
	public void setHasShowY(boolean hasShowY) {
		this.hasShowY = hasShowY;
	}
	public String getSingleLineMethodName() {
		return singleLineMethodName;
	}
	public void setSingleLineMethodName(String singleLineMethodName) {
		this.singleLineMethodName = singleLineMethodName;
	}
	/**
	 * The field starts true, so this returns true unless setNeedLongPress(false) has been called.
	 */
	public boolean isNeedLongPress() {
		return isNeedLongPress;
	}
	public void setNeedLongPress(boolean isNeedLongPress) {
		this.isNeedLongPress = isNeedLongPress;
	}
}
