/*
 * Renders one category of KPI rows as a horizontal strip: an optional pie chart on the left, and
 * on the right a table with a header row from a column definition array and one data row per entry
 * of the object's kpiArray. The constructors read kpiArray first, then build the table through
 * initKpiData, which calls drawTabTitle and then drawTabRow for each entry, and then add the pie.
 * drawTabTitle fills the tableCode, tableWidth and tableType arrays that drawTabRow reads, so it
 * must run first. setBackColor and reSetBackColor swap the strip between a transparent highlighted
 * look and a grey and white resting look.
 */
package com.ralsarex.ui.subject.broadband;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.moudle.ColorDefault;
import com.ralsarex.ui.widget.chart.ChartBean;
import com.ralsarex.ui.widget.chart.PieChart;
import com.ralsarex.ui.widget.table.TableUI;
import com.ralsarex.utils.CssUtil;
import com.ralsarex.utils.ResourceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Template1RootMainSubItem extends LinearLayout {

	private LinearLayout picChartLayout;

	private TableLayout tableLayout;

	/**
	 * Column keys from each header entry's tableCode, filled by drawTabTitle and used by
	 * drawTabRow to look up each row's values.
	 */
	private String[] tableCode = null;

	/**
	 * Column widths in pixels, converted from the header's tableWidth in dp.
	 */
	private int[] tableWidth = null;

	/**
	 * Column type codes such as "%", "I", "%C", "%CI", "BAR", "INT" and "DATE", which choose how
	 * each data cell is drawn.
	 */
	private String[] tableType = null;

	/**
	 * The entries of the object's kpiArray, one table row per entry.
	 */
	private JSONArray jsonTab;

	private LinearLayout kpiLayout;

	private Activity activity;

	private JSONObject jsonObj;

	private String kpiId;

	/**
	 * One value per kpiArray entry, read from the second header column, used for bar lengths and
	 * as the default pie percentages.
	 */
	private float[] percentValue;

	/**
	 * True when the object has a non-empty className, and only then does a set kpiLayout get its
	 * rounded background.
	 */
	private boolean tag;
	private String classCode;
	private String classType;

	public Template1RootMainSubItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Builds a table-only strip when classType is empty, a table with bars when it is "BAR" in any
	 * case, and otherwise a table with a pie built from the table's own values.
	 */
	public Template1RootMainSubItem(Activity context, JSONObject obj,
			String dateType, JSONArray jsonArray) throws JSONException {
		super(context.getApplicationContext());
		this.activity = context;
		this.jsonObj = obj;
		if(obj.has("className")&&!"".equals(obj.getString("className"))){
			tag = true;
		}else{
			tag = false;
		}
		classType = obj.getString("classType");//类目类型为空时只显示表格，否则显示条状图或饼状图
		setPadding(2, 2, 2, 2);
		setOrientation(LinearLayout.HORIZONTAL);
		// Must come before initKpiData, which iterates the jsonTab read here.
		initTopKpiData(context.getApplicationContext());
		// 类目类型为空时只显示表格
		if("".equals(classType.trim())){
			initKpiData(context.getApplicationContext(), "", dateType,jsonArray);
		}else{
			if (classType.equalsIgnoreCase("BAR")) {
				initKpiData(context.getApplicationContext(), "BAR", dateType,jsonArray);
			} else {// 饼状图二级类目
				initKpiData(context.getApplicationContext(), "PIE", dateType,jsonArray);
				// Passing null makes the pie use percentValue, so this has to follow initKpiData,
				// which fills that array and creates picChartLayout.
				initPicChartLayout(null,null);
			}
		}
	}

	/**
	 * Same as the other constructor, except the pie takes the given percentages and colors; any
	 * classType other than "BAR", including empty, takes the pie path.
	 */
	public Template1RootMainSubItem(Activity context, JSONObject obj,
			String dateType, JSONArray jsonArray,float[]percentValue,String[] colors) throws JSONException {
		super(context.getApplicationContext());
		this.activity = context;
		this.jsonObj = obj;
		if(obj.has("className")&&!"".equals(obj.getString("className"))){
			tag = true;
		}else{
			tag = false;
		}
		classType = obj.getString("classType");
		setPadding(2, 2, 2, 2);
		setOrientation(LinearLayout.HORIZONTAL);
		initTopKpiData(context.getApplicationContext());
		// 横向条状二级类目
		if (classType.equalsIgnoreCase("BAR")) {
			initKpiData(context.getApplicationContext(), "BAR", dateType,jsonArray);
		} else {// 饼状图二级类目
			initKpiData(context.getApplicationContext(), "PIE", dateType,jsonArray);
			initPicChartLayout(percentValue,colors);
		}
	}

	/**
	 * 初始化二级左侧饼状图
	 */
	private void initPicChartLayout(float[] percentValueT,String[] colors) {
		// A null argument falls back to the values collected from the table rows.
		float[] percentValueTemp = percentValueT==null?percentValue:percentValueT;
		LinearLayout total = new LinearLayout(activity);
		LayoutParams param = new LayoutParams(LayoutParams.FILL_PARENT, ResourceUtils.dip2px2(
				activity, 90));
		total.setLayoutParams(param);
		// 初始化饼图
		PieChart pieChart = new PieChart(activity);
		ChartBean chartBean = new ChartBean();
		chartBean.setPercentValues(percentValueTemp);
		chartBean.setChartColors(colors);
		pieChart.setChartInfo(total, chartBean);
		pieChart.create();
		// picChartLayout exists only after initKpiData ran in "PIE" mode.
		picChartLayout.addView(total, ResourceUtils.dip2px2(activity, 100), ResourceUtils
				.dip2px2(activity, 95));
	}

	/**
	 * 读取KPI数据列表
	 * @param context
	 * @throws JSONException 
	 */
	private void initTopKpiData(Context context) throws JSONException {
		// Throws JSONException when kpiArray is missing, so every object passed to the
		// constructors needs one.
		jsonTab = jsonObj.getJSONArray("kpiArray");
	}

	/**
	 * 初始化图表并插入指定部分
	 * @param context
	 * @param string 图表类型
	 * @param dateType 
	 * @param tableHead 表头
	 * @throws JSONException 
	 */
	private void initKpiData(Context context, String string, String dateType, JSONArray tableHead) throws JSONException {
		// In "PIE" mode the chart column is added before the table so it sits on the left of the
		// horizontal strip.
		if (string.equalsIgnoreCase("PIE")) {
			picChartLayout = new LinearLayout(context);
			// 指定布局 图表
			addView(picChartLayout, ResourceUtils.dip2px2(activity, 100), LayoutParams.FILL_PARENT);
		}
		// 表布局
		tableLayout = new TableLayout(context);
		// 指定布局 表
		addView(tableLayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// 添加标头
		TableRow titleTableLayout = drawTabTitle(tableHead, string);
		// The header is child 0 of the table, so data row i ends up at child i + 1.
		tableLayout.addView(titleTableLayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		if(jsonTab!= null && jsonTab.length() > 0){
			float maxValue = 0;
			int length = jsonTab.length();
			percentValue = new float[length];
			for(int i=0; i<jsonTab.length(); i++){
				JSONObject obj = (JSONObject) jsonTab.get(i);
				// 添加数据行
				TableRow tempRow = drawTabRow(obj, tableCode, tableType,
						tableWidth, string, i);
				// The plotted value always comes from the second header column, so tableHead needs
				// at least two entries or this throws.
				String kpiType = tableHead.getJSONObject(1).getString("tableCode");
				tableLayout.addView(tempRow);
				//类目类型非空时记录数值
				if(!"".equals(classType.trim())){
					// Values are recorded only when classType is non-empty; with an empty
					// classType percentValue keeps its zeros.
					percentValue[i] = (float)obj.getDouble(kpiType);//百分比占比值
					//得到最大的数值
					if(percentValue[i]>maxValue){
						maxValue = percentValue[i];
					}
				}
			}
			if(string.equalsIgnoreCase("BAR")){
				//根据最大数值得到比例最大长度
				int	imageWidth = ResourceUtils.dip2px2(activity, 80);
				// Scales so the largest value fills the full bar width: with values 20 and 40 and
				// an 80dp width of 160 px, scale is 4 and the bars are 80 px and 160 px wide.
				float scale = (float)imageWidth/maxValue;
				for (int i = 0; i < percentValue.length; i++) {
					// Skips the header row; child 0 of each data row is the right-aligned
					// container that drawTabRow adds in "BAR" mode.
					TableRow row = (TableRow) tableLayout.getChildAt(i+1);
					LinearLayout l = (LinearLayout)row.getChildAt(0);
					Button dxBtn = new Button(activity);
					// Each bar takes the color at its row index, the same color drawTabRow gives
					// that row's first cell, so ColorDefault.colors needs at least as many entries
					// as there are rows.
					dxBtn.setBackgroundColor(Color.parseColor(ColorDefault.colors[i]));
					//指定按钮的宽度
					dxBtn.setWidth((int)(percentValue[i]*scale));
					l.addView(dxBtn,(int)(percentValue[i]*scale), ResourceUtils.dip2px2(activity, 18));
				}
			}
		}
	}

	/**
	 * 添加标头 tablehead
	 * @param tableHead 表头
	 * @param string 图表类型
	 * @return 标头行
	 * @throws JSONException 
	 */
	public TableRow drawTabTitle(JSONArray tableHead, String string) throws JSONException {
		TableRow tabRow = new TableRow(activity);
		tabRow.setGravity(Gravity.BOTTOM);
		// These arrays are replaced on each call and sized to the header, so they match the
		// columns of the latest header drawn.
		tableCode = new String[tableHead.length()];
		tableWidth = new int[tableHead.length()];
		tableType = new String[tableHead.length()];
		// An empty grey cell sits above the bar column so the header columns line up with the data
		// rows.
		if(string.equalsIgnoreCase("BAR")){
			 TextView view = new TextView(activity);
			 view.setBackgroundColor(Color.parseColor("#E6E6E6"));
			 tabRow.addView(view,0);
		}
		TextView kpiId = new TextView(activity);
		kpiId.setTextSize(12);
		kpiId.setBackgroundColor(Color.parseColor("#FFFFFF"));
		// A hidden placeholder, matching the hidden cell in each data row, keeps the header and
		// data columns aligned.
		kpiId.setVisibility(View.GONE);
		tabRow.addView(kpiId);
		for (int i = 0; i < tableHead.length(); i++) {
			JSONObject obj = tableHead.getJSONObject(i);
			tableCode[i] = obj.getString("tableCode");
			tableWidth[i] = ResourceUtils.dip2px2(activity, obj.getInt("tableWidth"));
			tableType[i] = obj.getString("tableType");
			TextView textView = new TextView(activity);
			textView.setText(obj.getString("tableName"));
			textView.setWidth(0);
			textView.setTextColor(Color.parseColor("#000000"));
			textView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			// 根据类型定义对齐方式
			if (tableType[i].startsWith("%") || tableType[i].equals("INT")) {
				// Headers of percent and integer columns are right-aligned, like the values
				// drawTabRow writes below them.
				textView.setGravity(Gravity.RIGHT);
			} else {
				textView.setGravity(Gravity.CENTER);
			}
			tabRow.addView(textView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		}
		return tabRow;
	}

	/**
	 * 添加内容 tablemain
	 * @param tabNames
	 *            标头名字
	 * @param tabtypes
	 *            数据类型
	 * @param tabWidths
	 *            列宽
	 * @param string 条形图类型
	 * @throws JSONException 
	 */
	public TableRow drawTabRow(JSONObject root, String[] tabNames,
			String[] tabtypes, int[] tabWidths, String string,int color) throws JSONException {
		// Builds one data row: an optional bar container in "BAR" mode, a hidden placeholder, then
		// one cell per column chosen by its type, with the first column's text in the row's
		// palette color taken from the color index.
		CssUtil cssUtil = new CssUtil(activity); // 初始化CssUtil类
		TableRow tableRow = new TableRow(activity);
		tableRow.setGravity(Gravity.CENTER_VERTICAL);
		tableRow.setPadding(0, ResourceUtils.dip2px2(activity, 4), 0, ResourceUtils.dip2px2(activity, 4));
		if(string.equalsIgnoreCase("BAR")){
			LinearLayout l = new LinearLayout(activity);
			l.setGravity(Gravity.RIGHT);
			tableRow.addView(l, ResourceUtils.dip2px2(activity, 100), LayoutParams.FILL_PARENT);
		}
		TextView kpiId = new TextView(activity);
		kpiId.setTextSize(12);
		kpiId.setBackgroundColor(Color.parseColor("#FFFFFF"));
		kpiId.setVisibility(View.GONE);
		tableRow.addView(kpiId);
		for (int i = 0; i < tabNames.length; i++) {
			TextView textView = new TextView(activity);
			textView.setTextSize(12);
			textView.setWidth(tabWidths[i]);
			textView.setTextColor(Color.parseColor("#000000"));
			textView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			if(i==0){
				textView.setTextColor(Color.parseColor(ColorDefault.colors[color]));
			}
			// Throws JSONException when the entry lacks a column's key, so every kpiArray entry
			// must carry every tableCode.
			String name = root.getString(tabNames[i]);
			if ("%".equalsIgnoreCase(tabtypes[i])) {
				textView.setText(name + "%");
				textView.setGravity(Gravity.RIGHT);
				tableRow.addView(textView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			} else if ("I".equalsIgnoreCase(tabtypes[i])) {
				ImageView iv = new ImageView(activity); // 创建箭头
				cssUtil.arrowChoose(iv, name, "small"); // 初始化箭头
				tableRow.addView(iv, tabWidths[i], LayoutParams.WRAP_CONTENT);
			} else if ("%C".equalsIgnoreCase(tabtypes[i])) {
				cssUtil.colorChoose(textView, name);
				textView.setText(name + "%");
				textView.setGravity(Gravity.RIGHT);
				tableRow.addView(textView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			} else if ("%CI".equalsIgnoreCase(tabtypes[i])) {
				cssUtil.colorChoose(textView, name);
				textView.setText(name + "%");
				textView.setGravity(Gravity.RIGHT);
				// Narrows the text by 20dp to leave room for the arrow added after it in the same
				// column.
				textView.setWidth(tabWidths[i]
						- ResourceUtils.dip2px2(activity, 20));
				ImageView iv = new ImageView(activity); // 创建箭头
				cssUtil.arrowChoose(iv, name, "small"); // 初始化箭头
				tableRow.addView(textView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				tableRow.addView(iv);
			} else if ("BAR".equalsIgnoreCase(tabtypes[i])) {
				TableUI tableUI = new TableUI(activity);
				// This column type adds no TextView itself; TableUI draws the bar into the row.
				tableUI.barChartView(name, tabWidths[i], tableRow); // 初始化条状图
			} else if ("INT".equalsIgnoreCase(tabtypes[i])) {
				textView.setText(cssUtil.digits(name));
				textView.setGravity(Gravity.RIGHT);
				tableRow.addView(textView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			} else if ("DATE".equalsIgnoreCase(tabtypes[i])) {
				// Drops the first five characters of the value, so a shorter value throws
				// StringIndexOutOfBoundsException.
				textView.setText(name.substring( 5));
				textView.setGravity(Gravity.CENTER);
				tableRow.addView(textView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			} else {
				textView.setText(name);
				textView.setGravity(Gravity.CENTER);
				tableRow.addView(textView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			}
		}
		return tableRow;
	}

	/**
	 * Makes the strip, the table, every row and every cell transparent for the highlighted state.
	 */
	public void setBackColor(int color) {
		this.setBackgroundColor(Color.parseColor("#00000000"));
		tableLayout.setBackgroundColor(Color.parseColor("#00000000"));
		for(int i = 0;i<tableLayout.getChildCount();i++){
			TableRow row = (TableRow) tableLayout.getChildAt(i);
			for (int m = 0; m < row.getChildCount(); m++) {
				View view  = row.getChildAt(m);
				if(view!=null)
					view.setBackgroundColor(Color.parseColor("#00000000"));
			}
			row.setBackgroundColor(Color.parseColor("#00000000"));
		}
		if(tag && kpiLayout != null){
			kpiLayout.setBackgroundResource(R.drawable.blueround);
		}
	}


	public void reSetBackColor() {
		this.setBackgroundColor(Color.parseColor("#E6E6E6"));
		tableLayout.setBackgroundColor(Color.parseColor("#E6E6E6"));
		for(int i = 0;i<tableLayout.getChildCount();i++){
			TableRow row = (TableRow) tableLayout.getChildAt(i);
			// Starts at child 1, so the first cell of each row keeps its current background while
			// the rest turn white.
			for (int m = 1; m < row.getChildCount(); m++) {
				View view  = row.getChildAt(m);
				view.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			row.setBackgroundColor(Color.parseColor("#E6E6E6"));
		}
		// kpiLayout is never assigned in this class, so it is only used when it is set.
		if(tag && kpiLayout != null){
			kpiLayout.setBackgroundResource(R.drawable.whiteround);
		}
	}

	public String getKpiId() {
		return kpiId;
	}

	public String getClassCode() {
		return classCode;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

}
