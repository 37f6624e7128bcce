/*
 * Adapter for grid search results. It keeps the caller's list by reference, counts a null list as
 * empty, and shows only each result's grid name in a row it inflates once and then reuses.
 */
package com.ralsarex.ui.gis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.GisSearchResultEntity;

import java.util.List;

/**
 * 网格搜索结果列表适配器，每行显示一个网格名称
 */
public class GisMapSearchAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<GisSearchResultEntity> mDatas;

	public GisMapSearchAdapter(Context context, List<GisSearchResultEntity> datas) {
		this.mDatas = datas;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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
			convertView = mInflater.inflate(R.layout.adapter_gis_map_search, null);
		}
		// No ViewHolder is kept, so the name TextView is found again on each bind, and a recycled
		// row simply gets the new name.
		TextView nameTv = (TextView) convertView.findViewById(R.id.name);
		nameTv.setText(mDatas.get(position).getGridName());
		return convertView;
	}
}
