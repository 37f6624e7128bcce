/*
 * Renders a list of CommentEntity items as one rich-text line each. The line is the sender's name,
 * then "回复" and the recipient's name if there is one, then the comment text. notifyAll swaps in a
 * new list and refreshes the view.
 */
package com.ralsarex.ui.dailynews.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.CommentEntity;

import java.util.List;

public class DailyNewsListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CommentEntity> list;

	public DailyNewsListAdapter(Context context, List<CommentEntity> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the entity.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_dailynews_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.commentText = (TextView) convertView.findViewById(R.id.commentText);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		CommentEntity entity = list.get(position);

		String sendStaffName = entity.getSendStaffName();
		String recvStaffId = entity.getRecvStaffId();
		String recvStaffName = entity.getRecvStaffName();
		String commentDesc = entity.getCommentDesc();

		viewHolder.commentText.setText("：" + commentDesc);

		// Names use color #334c82 and the connecting text and the comment use black; the string is
		// parsed as HTML on the line that sets the text.
		String commentContent = "<font color=\"#334c82\"> " + sendStaffName + "</font>";
		// The reply part is added only when recvStaffId is non-empty, but the name shown comes
		// from recvStaffName.
		if (!TextUtils.isEmpty(recvStaffId)) {
			commentContent += "<font color=\"#000000\"> 回复 </font>";
			commentContent += "<font color=\"#334c82\"> " + recvStaffName + "</font>";
		}
		commentContent += "<font color=\"#000000\"> " + "：" + commentDesc + "</font>";
		viewHolder.commentText.setText(Html.fromHtml(commentContent));
		return convertView;
	}

	/**
	 * An overload that takes a list; it is unrelated to Object's no-argument notifyAll.
	 */
	public void notifyAll(List<CommentEntity> commentList) {
		list = commentList;
		notifyDataSetChanged();
	}

	private final class ViewHolder {
		TextView commentText;
	}
}
