/*
 * Feeds a list with one row per radar definition entry, showing its KPI name and its check-item
 * count followed by the unit 项. Rows reuse convertView when the list supplies one.
 */
package com.ralsarex.ui.subject.marketRadar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.MarketRadarDefinEntity;

import java.util.List;

/** 雷达定义的指标列表Adapter：指标名称及其检查项个数 */
public class MarketRadarDefinAdapter extends BaseAdapter {

	private List<MarketRadarDefinEntity> mEntities;
	private LayoutInflater mInflater;

	public MarketRadarDefinAdapter(Context context, List<MarketRadarDefinEntity> entities) {
		mEntities = entities;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before the data arrives.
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent. The text views below are looked up again on every call,
			// so a recycled row simply has its texts overwritten.
			convertView = mInflater.inflate(R.layout.adapter_market_radar_defin, null);
		}
		MarketRadarDefinEntity entity = mEntities.get(position);
		((TextView) convertView.findViewById(R.id.kpiName)).setText(entity.getKpiName());
		((TextView) convertView.findViewById(R.id.num)).setText(entity.getChkNum() + "项");
		return convertView;
	}
}
