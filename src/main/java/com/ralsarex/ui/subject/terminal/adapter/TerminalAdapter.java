/*
 * Adapts a JSON array of cells into list rows. Each row shows the cell's "cellName" as a title
 * above a table built from the shared tableHead and the cell's own "tableArray". Tapping a row's
 * click area passes the cell's "cellId" to the registered OnTerminalKpiSelectListener, if one is
 * set.
 */
package com.ralsarex.ui.subject.terminal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.ui.widget.table.ScrollListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 终端专题列表适配器
 */
public class TerminalAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private JSONArray tableHead;
	private JSONArray jsonArray;
	private OnTerminalKpiSelectListener onKpiSelectListener;

	public TerminalAdapter(Context context, JSONArray tableHead, JSONArray jsonArray) {
		this.context = context;
		this.tableHead = tableHead;
		this.jsonArray = jsonArray;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return jsonArray.length();
	}

	public Object getItem(int position) {
		// This returns the position itself, not the JSON object at that position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not used, so each row builds its
		// table afresh.
		View view = inflater.inflate(R.layout.adapter_terminal, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.mTitleTv = (TextView) view.findViewById(R.id.title);
		viewHolder.mTableLayout = (LinearLayout) view.findViewById(R.id.tableLayout);
		viewHolder.mSelectView = view.findViewById(R.id.clickView);
		view.setTag(viewHolder);
		try {
			JSONObject jsonObj = jsonArray.getJSONObject(position);
			String cellName = jsonObj.getString("cellName");
			// The id is final so the click listener created below can capture it.
			final String cellId = jsonObj.getString("cellId");
			JSONArray tableArray = jsonObj.getJSONArray("tableArray");
			viewHolder.mTitleTv.setText(cellName);
			drawTableView(viewHolder.mTableLayout, tableHead, tableArray);
			viewHolder.mSelectView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onKpiSelectListener != null)
						onKpiSelectListener.onSelect(cellId);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return view;
	}

	private final class ViewHolder {
		TextView mTitleTv;
		LinearLayout mTableLayout;
		View mSelectView;
	}
	
	private void drawTableView(LinearLayout parentLayout, JSONArray tableHead, JSONArray tableArray) throws JSONException {
		// 表格
		ScrollListView sv = new ScrollListView(context, parentLayout.getWidth());
		sv.setInfoPhone(null, tableHead, tableArray);
		sv.setMethodName(null);
		sv.setFixColumnIndex(-1);
		sv.setHeadLines(1);
		sv.setTableListener(null);
		sv.setRowListener(null);
		sv.setSortFlag(false);
		// Unlike the detail screen, this table turns off percent formatting and sets explicit name
		// and value text sizes.
		sv.setSplitClos("1,2");
		sv.setPercent(false);
		sv.setNameSize(14);
		sv.setValueSize(12);
		sv.create();
		parentLayout.addView(sv, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * The listener is read at click time, so setting it after rows are shown still takes effect.
	 */
	public void setOnKpiSelectListener(OnTerminalKpiSelectListener onKpiSelectListener) {
		this.onKpiSelectListener = onKpiSelectListener;
	}

	public interface OnTerminalKpiSelectListener {

		void onSelect(String cellId);

	}

}
