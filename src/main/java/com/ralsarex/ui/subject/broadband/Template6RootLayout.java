/*
 * Builds a vertical card for one KPI: a header strip with the KPI name, an optional formatted day
 * value and an optional unit, above a horizontal strip of Template1RootMainSubItem sections built
 * from classArray. classArray may be an array, giving one section per entry that has KPI rows, or
 * a single object, whose pieData supplies the pie's percentages and colors. Each section is kept
 * in bottomArray so the card's highlight and reset calls can pass on to it.
 */
package com.ralsarex.ui.subject.broadband;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.utils.CssUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Template6RootLayout extends LinearLayout {

	private LinearLayout topLay;

	private Template1RootMainSubItem bottonLayout;

	private String kpiId;
	
	/**
	 * The sections in the order they were added, walked by setBackColor and reSetBackColor.
	 */
	private List<View> bottomArray;
	
	private String classCode;

	public Template6RootLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * jsonArray is the default column definition, used for any class entry that has no tableHead
	 * of its own.
	 */
	public Template6RootLayout(Activity context, JSONObject obj, String dateType, JSONArray jsonArray) throws JSONException {
		super(context.getApplicationContext());
		bottomArray = new ArrayList<View>();
		// 纵向
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundResource(R.drawable.mainconfig);
		setPadding(2, 2, 2, 2);
		// kpiId is optional and stays null when the key is absent.
		if(obj.has("kpiId")){
			kpiId = obj.getString("kpiId");
		}
		// An outer wrapper whose 2px padding sets the white header strip off from the card's
		// border.
		LinearLayout topLay1 = new LinearLayout(context);
		topLay1.setPadding(2, 2, 2, 2);
		topLay = new LinearLayout(context);
		topLay.setBackgroundResource(R.drawable.mainwhitenoboder);
		topLay.setOrientation(LinearLayout.HORIZONTAL);
		TextView textView = new TextView(context);
		textView.setTextSize(20);
		textView.setTextColor(Color.parseColor("#0A2A68"));
		textView.setText(obj.getString("kpiName"));
		topLay.addView(textView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		if(obj.has("dayValue")){
			TextView textUnit = new TextView(context);
			// The day value goes through CssUtil.digits before display, with a leading space that
			// separates it from the name.
			textUnit.setText(" "+CssUtil.getInstance(context).digits(obj.getString("dayValue")));
			textUnit.setTextSize(16);
			textUnit.setTextColor(Color.parseColor("#0A2A68"));
			topLay.addView(textUnit,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		}
		if(obj.has("unit")){
			TextView textUnit = new TextView(context);
			textUnit.setText(" ("+obj.getString("unit")+")"	);
			textUnit.setTextSize(16);
			textUnit.setTextColor(Color.parseColor("#0A2A68"));
			topLay.addView(textUnit,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		}
		LinearLayout bottomLay = new LinearLayout(context);
		bottomLay.setOrientation(LinearLayout.HORIZONTAL);
		topLay1.addView(topLay,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		addView(topLay1,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		addView(bottomLay,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		if (obj.has("classArray")) {// 可能是个jsonArray
			// The value is checked for being an array or an object, since the key may hold either
			// form.
			if (obj.get("classArray") instanceof JSONArray) {
				JSONArray jsonTab = obj.getJSONArray("classArray");
				if (jsonTab != null) {
					for (int j = 0; j < jsonTab.length(); j++) {
						JSONObject cellClassObj = (JSONObject) jsonTab.get(j);
						// The bottom strip is hidden only when no class in the array has
						// data. A missing kpiArray throws
						// JSONException.
						if(cellClassObj.getJSONArray("kpiArray")!=null&&cellClassObj.getJSONArray("kpiArray").length()>0){
							if(cellClassObj.has("tableHead")){
								// Reassigning the parameter means a later entry without its own
								// tableHead reuses the last one seen, not the original argument.
								jsonArray = cellClassObj.getJSONArray("tableHead");
							}
							bottonLayout = new Template1RootMainSubItem(context, cellClassObj, dateType , jsonArray);
							bottomArray.add(bottonLayout);
							bottomLay.addView(bottonLayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
							bottomLay.setVisibility(View.VISIBLE);
						}else{
							// Hides the strip only while no section has been added, so an empty
							// entry after a filled one leaves it visible.
							if(bottomArray.isEmpty()){
								bottomLay.setVisibility(View.GONE);
							}
						}
					}
				}
			} else if (obj.get("classArray") instanceof JSONObject) {
				JSONObject jsonTab = obj.getJSONObject("classArray");
				if (jsonTab != null) {
					JSONObject cellClassObj = jsonTab;
					if(cellClassObj.getJSONArray("kpiArray")!=null&&cellClassObj.getJSONArray("kpiArray").length()>0){
						if(cellClassObj.has("tableHead")){
							jsonArray = cellClassObj.getJSONArray("tableHead");
						}
						// With pieData the section takes the percentages and colors given here;
						// without it the pie uses the table's own values.
						if(cellClassObj.has("pieData")){
							JSONArray pieData = cellClassObj.getJSONArray("pieData");
							float[] percentValue = new float[pieData.length()];
							String[] colors = new String[pieData.length()];
							for(int i = 0;i < pieData.length();i++){
								JSONObject tempData = pieData.getJSONObject(i);
								// Each percentValue is read as a string and parsed, so a
								// non-numeric one throws NumberFormatException.
								percentValue[i] = Float.parseFloat(tempData.getString("percentValue"));
								colors[i] = tempData.getString("color");
							}
							bottonLayout = new Template1RootMainSubItem(context, cellClassObj, dateType , jsonArray,percentValue,colors);
						}else{
							bottonLayout = new Template1RootMainSubItem(context, cellClassObj, dateType , jsonArray);
						}
						bottomArray.add(bottonLayout);
						bottomLay.addView(bottonLayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					}else{
						// A single class object with no KPI rows leaves the strip hidden.
						bottomLay.setVisibility(View.GONE);
					}
				}
			}
		}
	}


	/**
	 * Switches the card and its header to the blue highlighted drawables and highlights every
	 * section.
	 */
	public void setBackColor(int color) {
		this.setBackgroundResource(R.drawable.mainblueconfig);
		topLay.setBackgroundResource(R.drawable.blueroundleft);
		for(int i =0;i<bottomArray.size();i++){
			Template1RootMainSubItem lay = (Template1RootMainSubItem) bottomArray.get(i);
			lay.setBackColor(color);
		}
	}

	/**
	 * Restores the resting drawables and passes the reset on to every section.
	 */
	public void reSetBackColor() {
		this.setBackgroundResource(R.drawable.mainconfig);
		topLay.setBackgroundResource(R.drawable.mainwhitenoboder);
		for(int i =0;i<bottomArray.size();i++){
			Template1RootMainSubItem lay = (Template1RootMainSubItem) bottomArray.get(i);
			lay.reSetBackColor();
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
