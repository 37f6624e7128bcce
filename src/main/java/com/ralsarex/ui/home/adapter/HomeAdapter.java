/*
 * Adapter for the home report list, using a ViewHolder stored in each row's tag. Each bind builds
 * the title from the report and sub-report names, and two label-count lines from the entity's own
 * label strings, so the captions come from the data rather than from resources.
 */
package com.ralsarex.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.HomeEntity;

import java.util.List;

/**
 * 首页报表列表：报表名称、简介、访问数和评论数
 */
public class HomeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<HomeEntity> mHomeEntities;

	public HomeAdapter(Context context, List<HomeEntity> homeEntities) {
		this.mHomeEntities = homeEntities;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mHomeEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return mHomeEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_home_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mNameTv = (TextView) convertView.findViewById(R.id.name);
			viewHolder.mBriefTv = (TextView) convertView.findViewById(R.id.brief);
			viewHolder.mVisitTv = (TextView) convertView.findViewById(R.id.visitTv);
			viewHolder.mCommentTv = (TextView) convertView.findViewById(R.id.commentTv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		HomeEntity entity = mHomeEntities.get(position);
		String name = entity.getRptName();
		// rptName "Sales" with subRptName "Daily" gives "Sales-Daily"; an empty or null sub name
		// leaves just "Sales".
		if (!TextUtils.isEmpty(entity.getSubRptName())) {
			name += "-" + entity.getSubRptName();
		}
		viewHolder.mNameTv.setText(name);
		viewHolder.mBriefTv.setText(entity.getBrief());
		// Joined with a full-width colon: visitName "Visits" with visitCount "12" gives
		// "Visits：12". String concatenation writes a null part as the text "null".
		viewHolder.mVisitTv.setText(entity.getVisitName() + "：" + entity.getVisitCount());
		viewHolder.mCommentTv.setText(entity.getCommentName() + "：" + entity.getCommentCount());
		return convertView;
	}

	private final class ViewHolder {
		TextView mNameTv, mBriefTv, mVisitTv, mCommentTv;
	}
}
