/*
 * Adapter for the message summary list. Each row shows a title chosen by type, a count line
 * formatted from a string resource, the latest time and an unread badge. Rows are recycled through
 * a ViewHolder kept in the view's tag, so every bind must reset each view an earlier item may have
 * changed.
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
import com.ralsarex.entity.MessageListEntity;

import java.util.List;

/**
 * 消息列表：按评论人（或报表的topic评论）汇总的评论数、未读数和最新时间
 */
public class MessageAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<MessageListEntity> mEntities;

	public MessageAdapter(Context context, List<MessageListEntity> entities) {
		this.mContext = context;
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
			convertView = mInflater.inflate(R.layout.adapter_message_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mNameTv = (TextView) convertView.findViewById(R.id.name);
			viewHolder.mNumTv = (TextView) convertView.findViewById(R.id.num);
			viewHolder.mDescTv = (TextView) convertView.findViewById(R.id.desc);
			viewHolder.mTimeTv = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MessageListEntity entity = mEntities.get(position);
		String name;
		// Only the exact type "moduleComment" takes the report title: rptName "Sales" with
		// subRptName "Daily" gives "Sales-Daily". Every other type, including null, shows the
		// staff name.
		if ("moduleComment".equals(entity.getType())) {
			// topic评论显示报表名称
			name = entity.getRptName();
			if (!TextUtils.isEmpty(entity.getSubRptName())) {
				name += "-" + entity.getSubRptName();
			}
		} else {
			name = entity.getStaffName();
		}
		viewHolder.mNameTv.setText(name);
		viewHolder.mDescTv.setText(mContext.getString(R.string.message_count, entity.getCommentCount()));
		viewHolder.mTimeTv.setText(entity.getLastInfoDate());
		// 有未读评论时显示未读数
		String unread = entity.getUnCommentCount();
		// Both branches set visibility because a recycled row may still show the badge from an
		// earlier item. "3" shows the badge with 3, while null, "" or "0" hide it.
		if (!TextUtils.isEmpty(unread) && !"0".equals(unread)) {
			viewHolder.mNumTv.setVisibility(View.VISIBLE);
			viewHolder.mNumTv.setText(unread);
		} else {
			viewHolder.mNumTv.setVisibility(View.GONE);
		}
		return convertView;
	}

	private final class ViewHolder {
		TextView mNameTv, mNumTv, mDescTv, mTimeTv;
	}
}
