/*
 * Binds MarketRadarCommentEntity objects to rows that show the staff name, comment time and
 * comment text. Every getView call inflates a fresh row and looks up its three TextViews, so
 * convertView is never reused and the ViewHolder lives only for that call.
 */
package com.ralsarex.ui.subject.marketRadar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.MarketRadarCommentEntity;

import java.util.List;

/** 用户点评详情Adapter */
public class MarketRadarCommentDetailAdapter extends BaseAdapter {

	/** 数据集合 */
	private List<MarketRadarCommentEntity> mEntities;
	private LayoutInflater mInflater;

	/**
	 * Keeps the caller's list itself, and getCount treats a null list as empty.
	 */
	public MarketRadarCommentDetailAdapter(Context context, List<MarketRadarCommentEntity> entities) {
		mEntities = entities;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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
		// Because the row is always new, nothing from an earlier position can remain in its
		// fields.
		convertView = mInflater.inflate(R.layout.adapter_market_radar_comment_detail, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.mStafNameText = (TextView) convertView.findViewById(R.id.stafName);
		viewHolder.mDateText = (TextView) convertView.findViewById(R.id.dateText);
		viewHolder.mContentText = (TextView) convertView.findViewById(R.id.desc);
		MarketRadarCommentEntity entity = mEntities.get(position);
		viewHolder.mStafNameText.setText(entity.getStaffName());
		viewHolder.mDateText.setText(entity.getCommTime());
		viewHolder.mContentText.setText(entity.getCommText());
		return convertView;
	}

	/**
	 * Only groups the three fields inside getView and is never attached to the view as a tag.
	 */
	private final class ViewHolder {
		TextView mStafNameText;
		TextView mDateText;
		TextView mContentText;
	}
}
