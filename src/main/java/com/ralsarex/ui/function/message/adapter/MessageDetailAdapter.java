/*
 * Adapter for the comments from one sender, using a ViewHolder stored in the row's tag. Name, time
 * and content are set on every bind. The report link and the tip marker are shown or hidden per
 * item, so a recycled row never keeps them from the item it showed before.
 */
package com.ralsarex.ui.function.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.MessageEntity;

import java.util.List;

/**
 * 某人发来的评论：评论人、时间、内容，KPI评论另有报表名称和未读标记
 */
public class MessageDetailAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<MessageEntity> mEntities;

	public MessageDetailAdapter(Context context, List<MessageEntity> entities) {
		this.mEntities = entities;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mEntities.size();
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
			// Inflated without a parent, so the root layout parameters in the XML are not applied
			// by this call.
			convertView = mInflater.inflate(R.layout.adapter_message_detail_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mNameTv = (TextView) convertView.findViewById(R.id.name);
			viewHolder.mTimeTv = (TextView) convertView.findViewById(R.id.time);
			viewHolder.mDescTv = (TextView) convertView.findViewById(R.id.desc);
			viewHolder.mLinkTv = (TextView) convertView.findViewById(R.id.link);
			viewHolder.mTipTv = (TextView) convertView.findViewById(R.id.tip);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MessageEntity entity = mEntities.get(position);
		viewHolder.mNameTv.setText(entity.getStaffName());
		viewHolder.mTimeTv.setText(entity.getCommentTime());
		viewHolder.mDescTv.setText(entity.getCommentContent());
		// 只有KPI指标的评论带报表信息
		if (!TextUtils.isEmpty(entity.getRptName())) {
			// For example, rptName "Sales" with an empty subRptName gives "Sales", and with
			// "Daily" gives "Sales-Daily".
			String link = entity.getRptName();
			if (!TextUtils.isEmpty(entity.getSubRptName())) {
				link += "-" + entity.getSubRptName();
			}
			viewHolder.mLinkTv.setVisibility(View.VISIBLE);
			viewHolder.mLinkTv.setText(link);
		} else {
			viewHolder.mLinkTv.setVisibility(View.GONE);
		}
		// Visible only when seeFlag is exactly "0"; null or any other value hides the marker.
		viewHolder.mTipTv.setVisibility("0".equals(entity.getSeeFlag()) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private final class ViewHolder {
		TextView mNameTv, mTimeTv, mDescTv, mLinkTv, mTipTv;
	}
}
