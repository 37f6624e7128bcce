/*
 * Binds a list of SubjectEntity to adapter_subject rows, putting the report name in the title view
 * and the description in the brief view. The list is kept by reference.
 */
package com.ralsarex.ui.subject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.SubjectEntity;

import java.util.List;

/**
 * 专题列表：名称与描述
 */
public class SubjectAdapter extends BaseAdapter {

	private List<SubjectEntity> list;
	private LayoutInflater inflater;

	public SubjectAdapter(Context context, List<SubjectEntity> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the adapter can be attached before data arrives.
		// getItem and getView still assume a non-null list.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused, and both texts are set again for the new position.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_subject, null);
		}
		SubjectEntity entity = list.get(position);
		((TextView) convertView.findViewById(R.id.title)).setText(entity.getRptName());
		((TextView) convertView.findViewById(R.id.brief)).setText(entity.getSubjectDesc());
		return convertView;
	}

}
