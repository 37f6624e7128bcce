/*
 * Adapter for a grid's indicator list. It keeps the caller's list by reference and binds each
 * row's three TextViews straight from the entity, without a ViewHolder.
 */
package com.ralsarex.ui.gis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.GisDetailEntity;

import java.util.List;

/**
 * 网格指标列表适配器，每行显示指标名称、值和单位
 */
public class GisMapDetailAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<GisDetailEntity> mDatas;

	public GisMapDetailAdapter(Context context, List<GisDetailEntity> datas) {
		this.mDatas = datas;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows and never reaches getItem
		// or getView for it.
		return mDatas != null ? mDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_gis_map_detail, null);
		}
		// The views are looked up again on every bind, and each entity value is set as is, so a
		// null value leaves that text blank.
		GisDetailEntity entity = mDatas.get(position);
		((TextView) convertView.findViewById(R.id.kpiName)).setText(entity.getKpiName());
		((TextView) convertView.findViewById(R.id.value)).setText(entity.getValue());
		((TextView) convertView.findViewById(R.id.unit)).setText(entity.getUnitId());
		return convertView;
	}
}
