/*
 * Shows problem-level entities as grid cells, each a single TextView whose text is the level name.
 * The text color and background drawable are picked from the level code. Cells are recycled
 * through a ViewHolder tag, and every call resets all three properties, so a reused cell never
 * keeps another level's styling.
 */
package com.ralsarex.ui.subject.marketRadar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.MarketRadarProblemLevelEntity;

import java.util.List;

/** 问题级别网格的Adapter */
public class MarketRadarProblemGridAdapter extends BaseAdapter {

	/** 数据集合 */
	private List<MarketRadarProblemLevelEntity> mEntities;
	private LayoutInflater mInflater;

	public MarketRadarProblemGridAdapter(Context context, List<MarketRadarProblemLevelEntity> entities) {
		mEntities = entities;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return mEntities == null ? 0 : mEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return mEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/** 颜色对应数组 */
	public int[] textColors = { Color.parseColor("#939393"),
			Color.parseColor("#ff635c"), Color.parseColor("#f9a545"),
			Color.parseColor("#fde500"), Color.parseColor("#75c116") };
	/** 正常情况的背景色数组 */
	public int[] textNormalBgColors = { R.drawable.ic_radar_all_btn_normal,
			R.drawable.ic_radar_high_btn_normal, R.drawable.ic_radar_mid_btn_normal,
			R.drawable.ic_radar_lower_btn_normal, R.drawable.ic_radar_normal_btn_normal };
	/** 点击时情况的背景色数组 */
	public int[] textClickBgColors = { R.drawable.ic_radar_all_click,
			R.drawable.ic_radar_high_btn_click, R.drawable.ic_radar_mid_btn_click,
			R.drawable.ic_radar_lower_btn_click, R.drawable.ic_radar_normal_btn_click };
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_market_radar_problem_grid, null);
			viewHolder = new ViewHolder();
			viewHolder.mText = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MarketRadarProblemLevelEntity entity = mEntities.get(position);
		String levelCode = entity.getLevelCode();
		String levelName = entity.getLevelName();
		int color;
		int resid;
		// The code maps to an index of 4 minus its value, so "0" picks index 4 and "3" picks index
		// 1, while any other code, such as "4" or "5", falls back to index 0.
		if(levelCode.equals("0")) {
			color = textColors[4];
			resid = textNormalBgColors[4];
		} else if(levelCode.equals("1")) {
			color = textColors[3];
			resid = textNormalBgColors[3];
		} else if(levelCode.equals("2")) {
			color = textColors[2];
			resid = textNormalBgColors[2];
		} else if(levelCode.equals("3")) {
			color = textColors[1];
			resid = textNormalBgColors[1];
		} else {
			color = textColors[0];
			resid = textNormalBgColors[0];
		}
		// Color, background and text are all set in every branch, so a recycled cell is fully
		// restyled.
		viewHolder.mText.setTextColor(color);
		viewHolder.mText.setBackgroundResource(resid);
		viewHolder.mText.setText(levelName);
		return convertView;
	}

	private final class ViewHolder {
		TextView mText;
	}
}
