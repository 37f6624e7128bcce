/*
 * Binds a list of MarketRadarCommentKpiEntity objects to rows, each row showing the entity's
 * display date, KPI name and check name. Rows are recycled through convertView, with a ViewHolder
 * stored as the view's tag, so the three TextView lookups run only when a row is first inflated.
 */
package com.ralsarex.ui.subject.marketRadar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.MarketRadarCommentKpiEntity;

import java.util.List;

/** 用户点评的标签Adapter */
public class MarketRadarCommentAdapter extends BaseAdapter {

	/** 数据集合 */
	private List<MarketRadarCommentKpiEntity> mEntities;
	private LayoutInflater mInflater;

	/**
	 * The list is stored by reference, not copied, so edits to it show up once the adapter is told
	 * that its data changed.
	 */
	public MarketRadarCommentAdapter(Context context, List<MarketRadarCommentKpiEntity> entities) {
		mEntities = entities;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, which gives zero rows.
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_market_radar_comment, null);
			viewHolder = new ViewHolder();
			viewHolder.mDateText = (TextView) convertView.findViewById(R.id.date);
			viewHolder.mKpiNameText = (TextView) convertView.findViewById(R.id.kpiName);
			viewHolder.mChkNameText = (TextView) convertView.findViewById(R.id.chkName);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already carries the holder that was set as its tag when it was
			// inflated.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// All three fields are set on every call, so a reused row never keeps text from an earlier
		// position.
		MarketRadarCommentKpiEntity kpiEntity = mEntities.get(position);
		viewHolder.mDateText.setText(kpiEntity.getDateShow());
		viewHolder.mKpiNameText.setText(kpiEntity.getKpiName());
		viewHolder.mChkNameText.setText(kpiEntity.getChkName());
		return convertView;
	}

	private final class ViewHolder {
		TextView mDateText;
		TextView mKpiNameText;
		TextView mChkNameText;
	}
}
