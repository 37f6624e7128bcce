/*
 * Lists the store sub-items of the current channel category, one row per entry showing its dim
 * name, and reuses convertView when given one.
 */
package com.ralsarex.ui.subject.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.StoreHomeSubEntity;

import java.util.List;

/**
 * 自有渠道首页列表：当前渠道类别下的各子项名称
 */
public class StoreHomeAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/** 持有调用方的列表，刷新时由调用方清空再填充 */
	private List<StoreHomeSubEntity> mEntities;

	public StoreHomeAdapter(Context context, List<StoreHomeSubEntity> entities) {
		mInflater = LayoutInflater.from(context);
		mEntities = entities;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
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
		// Rows hold only the name view, so a recycled row just has its text replaced.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_store_home, null);
		}
		TextView nameText = (TextView) convertView.findViewById(R.id.name);
		nameText.setText(mEntities.get(position).getDimName());
		return convertView;
	}
}
