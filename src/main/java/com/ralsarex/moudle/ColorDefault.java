/*
 * Shared palettes indexed by series or segment number. colors and colors4 each hold twelve hex
 * strings. Colors holds the first eight entries of colors, parsed once to ARGB ints when the class
 * loads.
 */
package com.ralsarex.moudle;

import android.graphics.Color;

/**
 * 图表、表格分段等按序号取用的默认颜色
 */
public class ColorDefault {

	public static final String[] colors = { "#2B7BD6", "#F39C12", "#27AE60", "#E74C3C", "#8E44AD", "#16A085",
			"#D35400", "#2C3E50", "#C0392B", "#7F8C8D", "#F1C40F", "#1ABC9C" };

	public static final String[] colors4 = { "#4A90D9", "#5CB85C", "#F0AD4E", "#D9534F", "#8E6CC4", "#3BB3B3",
			"#E67E22", "#95A5A6", "#34495E", "#9B59B6", "#2ECC71", "#E84393" };

	public static final int[] Colors = { Color.parseColor("#2B7BD6"), Color.parseColor("#F39C12"),
			Color.parseColor("#27AE60"), Color.parseColor("#E74C3C"), Color.parseColor("#8E44AD"),
			Color.parseColor("#16A085"), Color.parseColor("#D35400"), Color.parseColor("#2C3E50") };
}
