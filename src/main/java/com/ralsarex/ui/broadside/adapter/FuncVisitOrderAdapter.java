/*
 * List adapter over a JSONArray of ranking rows, kept by reference as given. Each row shows its
 * 1-based position, the rptName and the visitCount, so the rank shown follows the array order
 * exactly.
 */
package com.ralsarex.ui.broadside.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsarex.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能访问排行：序号、功能名称及访问次数
 */
public class FuncVisitOrderAdapter extends BaseAdapter {

	private JSONArray jsonArray;
	private LayoutInflater inflater;

	public FuncVisitOrderAdapter(Context context, JSONArray jsonArray) {
		this.jsonArray = jsonArray;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return jsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		// optJSONObject gives null for an index whose element is not a JSON object.
		return jsonArray.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_func_visit_order, null);
		}
		// Rows have no holder, so each bind looks up the three TextViews again. optString fills in
		// an empty string for a missing key, and position 0 shows rank 1.
		JSONObject itemObj = jsonArray.optJSONObject(position);
		((TextView) convertView.findViewById(R.id.num)).setText(String.valueOf(position + 1));
		((TextView) convertView.findViewById(R.id.name)).setText(itemObj.optString("rptName"));
		((TextView) convertView.findViewById(R.id.visitTv)).setText(itemObj.optString("visitCount"));
		return convertView;
	}

}
