/*
 * Feeds a ListView one row per JSONArray, and pairs each row with the name at the same index in
 * nameList. Rows come from one item layout and are reused through a ViewHolders tag. Each row gets
 * its name set. A non-empty array is handed to the owning TerminalSalesTrendActivity, which draws
 * a trend chart into the row's chart container.
 */
package com.ralsarex.ui.subject.terminalSales.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.ui.subject.terminalSales.TerminalSalesTrendActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TerminalSalesListViewAdapter extends BaseAdapter {

	private List<JSONArray> list;
	private List<String> nameList;

	private LayoutInflater inflater; // 视图容器
	private TerminalSalesTrendActivity context;

	/**
	 * The context must be a TerminalSalesTrendActivity, or the cast here fails. list and nameList
	 * must be index-aligned, because getView reads both at the same position.
	 */
	public TerminalSalesListViewAdapter(Context context, List<JSONArray> list, List<String> nameList) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.context = (TerminalSalesTrendActivity) context;
		this.nameList = nameList;
	}

	@Override
	public int getCount() {
		return null != list ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null != list ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 自定义视图
		ViewHolders holder = null;
		// A view is inflated only when there is none to recycle. Recycled views keep their holder
		// in the tag, so findViewById runs once per view.
		if (convertView == null) {
			// 获取list_item布局文件的视图
			convertView = inflater.inflate(R.layout.adapter_terminal_sales_list_item, null);
			holder = new ViewHolders();
			// 获取控件对象
			holder.typeName = (TextView) convertView.findViewById(R.id.typeName);
			holder.qushiLayout = (LinearLayout) convertView.findViewById(R.id.qushiLayout);

			// 设置控件集到convertView
			convertView.setTag(holder);
		} else {
			holder = (ViewHolders) convertView.getTag();
		}
		JSONArray value = list.get(position);
		// An empty array shows the row's name with an empty chart area.
		if (value.length() > 0) {
			// 设置名称
			try {
				holder.typeName.setText(nameList.get(position).toString());
				// initTrendChartView declares JSONException; if it throws, the name stays set and
				// the error is only printed.
				context.initTrendChartView(value, holder.qushiLayout);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			holder.typeName.setText(nameList.get(position).toString());
			// Clearing is needed because a recycled view may still hold the chart drawn for
			// another row.
			holder.qushiLayout.removeAllViews();
		}
		return convertView;
	}

}
