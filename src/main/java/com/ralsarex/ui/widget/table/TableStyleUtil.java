/*
 * Builds one table cell per call. css picks how to show a string value from the column type at
 * index i, wraps it in views and appends it to the given TableRow at that column's width. Font
 * size, colour and line limits are read when each cell is built, so the setters must be called
 * first. Number colouring, digit formatting and arrow icons come from CssUtil.
 */
package com.ralsarex.ui.widget.table;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TableRow;
import android.widget.TextView;

import com.ralsarex.utils.CssUtil;

import org.json.JSONException;

public class TableStyleUtil {

	/**
	 * Column type codes, matched case-insensitively in css; there must be an entry for every index
	 * passed in.
	 */
	private String[] tableType;
	/**
	 * Cell widths in pixels per column, passed straight to TableRow.addView.
	 */
	private int[] columnWidths;
	private Context activity;

	/**
	 * Interpreted as sp.
	 */
	private int valueSize = 14;// 表格字体大小
	/**
	 * Parsed with Color.parseColor for every cell, so it must be a form such as #RRGGBB.
	 */
	private String textColor = "#000000";// 表格字体颜色
	private int fixColumnIndex = -1;// 限制字数的列的索引（-1为无需限制）
	private int lines;// 限制字数的列允许显示的行数


	public TableStyleUtil(Context activity, String[] tableType, int[] columnWidths) {
		this.activity = activity;
		this.tableType = tableType;
		this.columnWidths = columnWidths;
	}


	/**
	 * 根据列类型，来确定列内容的表示方式
	 * 
	 * @param i 第几列
	 * @param jsonTable 列的内容
	 * @param tr_rel 行
	 * @throws org.json.JSONException
	 */
	public void css(int i, String jsonTable, TableRow tr_rel) throws JSONException {
		LinearLayout layout_td = new LinearLayout(activity);
		layout_td.setGravity(Gravity.CENTER);
		layout_td.setPadding(0, 10, 6, 10);
		// The context must be an Activity, or this cast throws ClassCastException.
		CssUtil css = CssUtil.getInstance((Activity) activity);
		TextView t = new TextView(activity);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
		// Any value other than -1 turns line limiting on for the cell; one line ellipsizes in the
		// middle, more lines ellipsize at the end.
		if (fixColumnIndex != -1) {
			if (lines == 1) {
				t.setSingleLine();
				t.setEllipsize(TextUtils.TruncateAt.MIDDLE);
			} else {
				t.setLines(lines);
				t.setEllipsize(TextUtils.TruncateAt.END);
			}
		}
		t.setTextSize(TypedValue.COMPLEX_UNIT_SP, valueSize);
		t.setTextColor(Color.parseColor(textColor));
		t.setGravity(Gravity.CENTER);
		// "%" and "%C" give the same output: the value with a percent sign appended, so "12.5"
		// shows "12.5%".
		if ("%".equalsIgnoreCase(tableType[i])) {
			t.setText(jsonTable + "%");
			t.setLayoutParams(lp);
			layout_td.addView(t);
			tr_rel.addView(layout_td, columnWidths[i], LayoutParams.MATCH_PARENT);
		} else if ("%C".equalsIgnoreCase(tableType[i])) {
			t.setText(jsonTable + "%");
			t.setLayoutParams(lp);
			layout_td.addView(t);
			tr_rel.addView(layout_td, columnWidths[i], LayoutParams.MATCH_PARENT);
		} else if ("%CI".equalsIgnoreCase(tableType[i])) {
			// Coloured text and a small arrow side by side, added without the padded wrapper.
			LinearLayout CILayout = new LinearLayout(activity);
			CILayout.setOrientation(LinearLayout.HORIZONTAL);
			CILayout.setGravity(Gravity.CENTER);
			css.colorChoose(t, jsonTable);
			t.setText(jsonTable + "%");
			CILayout.addView(t);
			ImageView imageView = new ImageView(activity);
			imageView.setPadding(5, 0, 0, 0);
			CILayout.addView(css.arrowChoose(imageView, jsonTable, "small"));
			tr_rel.addView(CILayout, columnWidths[i], LayoutParams.MATCH_PARENT);
		} else if ("INT".equalsIgnoreCase(tableType[i])) {
			t.setText(css.digits(jsonTable));
			t.setLayoutParams(lp);
			layout_td.addView(t);
			tr_rel.addView(layout_td, columnWidths[i], LayoutParams.MATCH_PARENT);
		} else if ("INTC".equalsIgnoreCase(tableType[i])) {
			css.colorChoose(t, jsonTable);
			t.setText(css.digits(jsonTable));
			t.setLayoutParams(lp);
			layout_td.addView(t);
			tr_rel.addView(layout_td, columnWidths[i], LayoutParams.MATCH_PARENT);
		} else if ("I".equalsIgnoreCase(tableType[i])) {
			LinearLayout tab = new LinearLayout(activity);
			tab.setOrientation(LinearLayout.HORIZONTAL);
			tab.setGravity(Gravity.CENTER);
			ImageView imageView = new ImageView(activity);
			imageView = css.arrowChoose(imageView, jsonTable, "small");
			tab.addView(imageView);
			tr_rel.addView(tab, columnWidths[i], LayoutParams.MATCH_PARENT);

		} else if ("DATE".equalsIgnoreCase(tableType[i])) {
			// Text with a dash loses its first five characters, so "yyyy-MM-dd" shows "MM-dd", and
			// a dashed value shorter than five characters throws. Four characters "abcd" become
			// "ab-cd", eight characters "yyyyMMdd" become "MM-dd", and other values show
			// unchanged.
			if (jsonTable.contains("-"))
				t.setText(jsonTable.substring(5));
			else if (jsonTable.length() == 4) {
				t.setText(jsonTable.substring(0, 2) + "-" + jsonTable.substring(2, 4));
			} else if (jsonTable.length() == 8) {
				t.setText(jsonTable.substring(4, 6) + "-" + jsonTable.substring(6, 8));
			} else {
				t.setText(jsonTable);
			}
			t.setGravity(Gravity.CENTER);
			t.setLayoutParams(lp);
			layout_td.addView(t);
			tr_rel.addView(layout_td, columnWidths[i], LayoutParams.MATCH_PARENT);
		} else if ("COLOR_ARROW".equalsIgnoreCase(tableType[i])) {
			// This cell uses wrap-content height and a big arrow, unlike the match-parent cells.
			LinearLayout table = new LinearLayout(activity);
			table.setGravity(Gravity.CENTER);
			css.colorChoose(t, jsonTable);
			t.setText(jsonTable + "%");
			ImageView imageView = new ImageView(activity);
			css.arrowChoose(imageView, jsonTable, "big");
			table.addView(t);
			table.addView(imageView);
			tr_rel.addView(table, columnWidths[i], LayoutParams.WRAP_CONTENT);
		} 
		else if("GONE".equalsIgnoreCase(tableType[i])){
			t.setText(jsonTable);
			layout_td.setVisibility(View.GONE);
			layout_td.addView(t);
			tr_rel.addView(layout_td);
		}
		else {
			// Any other type lands here and shows the raw text, including a null type, since the
			// comparisons are null-safe.
			t.setGravity(Gravity.CENTER);
			t.setText(jsonTable);
			t.setLayoutParams(lp);
			layout_td.addView(t);
			tr_rel.addView(layout_td, columnWidths[i], LayoutParams.MATCH_PARENT);
		}
	}

	public void setValueSize(int valueSize) {
		this.valueSize = valueSize;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public void setFixColumnIndex(int fixColumnIndex) {
		this.fixColumnIndex = fixColumnIndex;
	}

	/**
	 * Used only when fixColumnIndex isn't -1; a value of 1 means a single line.
	 */
	public void setLines(int lines) {
		this.lines = lines;
	}
	
	
}
