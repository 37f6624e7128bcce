/*
 * Backs an expandable list for choosing which indicators are followed. addGroupView draws a type
 * row from kpiTypeName, and addChildView draws an indicator row from indCode and indName. The
 * constructor seeds indCodeArray with the indCode of each attention entry. Tapping a child toggles
 * its code in that list, except that the last remaining code cannot be removed. getIndCodeArray
 * exposes the live list.
 */
package com.ralsarex.ui.kpi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.R;
import com.ralsarex.ui.widget.adapter.ExpandableAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KpiCustomerAdapter extends ExpandableAdapter {

	/**
	 * Selected indicator codes, in attention order followed by codes added by taps. The contains
	 * check stops taps from adding a duplicate, and remove deletes only the first occurrence.
	 */
	private ArrayList<String> indCodeArray = new ArrayList<String>();
	private Context context;

	public KpiCustomerAdapter(Context context, JSONArray menuArray, JSONArray attentionArray) {
		super(context, menuArray);
		this.context = context;

		try {
			// A null attentionArray throws NullPointerException. A JSONException stops the
			// seeding, but codes read before it are kept.
			if (attentionArray.length() > 0) {
				for (int i = 0; i < attentionArray.length(); i++) {
					indCodeArray.add(attentionArray.getJSONObject(i).getString(
							"indCode"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View addChildView(List<List<JSONObject>> child, int groupPosition,
			int childPosition) throws JSONException {

		View view = View.inflate(context, R.layout.layout_kpi_custom_child,
				null);

		JSONObject jsonObject = child.get(groupPosition).get(childPosition);
		final String indCode = jsonObject.getString("indCode");
		String indName = jsonObject.getString("indName");

		final ImageView iv = (ImageView) view.findViewById(R.id.iv);
		TextView tv = (TextView) view.findViewById(R.id.tv);
		tv.setText(indName);

		LinearLayout ll = (LinearLayout) view.findViewById(R.id.layout);
		LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.layout1);

		// The last child of a group shows layout1 instead of layout.
		if (childPosition == child.get(groupPosition).size() - 1) {
			ll.setVisibility(View.GONE);
			ll2.setVisibility(View.VISIBLE);
		} else {
			ll2.setVisibility(View.GONE);
			ll.setVisibility(View.VISIBLE);
		}

		// The icon is chosen anew each time the row is drawn, from the current contents of
		// indCodeArray.
		if (indCodeArray.size() > 0) {
			if (indCodeArray.contains(indCode)) {
				iv.setBackgroundResource(R.drawable.ic_kpi_customer_true);
			} else {
				iv.setBackgroundResource(R.drawable.ic_kpi_customer_false);
			}
		} else {
			iv.setBackgroundResource(R.drawable.ic_kpi_customer_false);
		}

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// flag is true when the tapped code is currently selected.
				boolean flag = false;
				if (indCodeArray.size() > 0) {
					if (indCodeArray.contains(indCode)) {
						flag = true;
					}
				}
				
				if (flag) {
					// Keeps at least one code: with exactly one selected, tapping it only shows a
					// short toast and changes nothing.
					if (indCodeArray.size() == 1) {
						Toast.makeText(context, "最少定制一个指标！", 0).show();
					} else {
						iv.setBackgroundResource(R.drawable.ic_kpi_customer_false);
						indCodeArray.remove(indCode);
					}
				} else {
					iv.setBackgroundResource(R.drawable.ic_kpi_customer_true);
					indCodeArray.add(indCode);
				}
				// Redraws the list so that every row's icon matches indCodeArray.
				notifyDataSetChanged();
			}
		});

		return view;
	}

	@Override
	public View addGroupView(List<JSONObject> group, int groupPosition,
			boolean isExpanded) throws JSONException {
		View view = View.inflate(context, R.layout.layout_kpi_custom_parent,
				null);

		String kpiTypeName = group.get(groupPosition).getString("kpiTypeName");

		ImageView iv = (ImageView) view.findViewById(R.id.iv);
		TextView tv = (TextView) view.findViewById(R.id.tv);
		tv.setText(kpiTypeName);

		// Groups with children get a colour and arrow based on isExpanded. Groups without children
		// get a transparent icon and keep the default text colour.
		if (getChildrenCount(groupPosition) > 0) {
			if (isExpanded) {
				tv.setTextColor(Color.parseColor("#419efe"));
				iv.setBackgroundResource(R.drawable.ic_customer_arrow_down);
			} else {
				tv.setTextColor(Color.parseColor("#626364"));
				iv.setBackgroundResource(R.drawable.ic_customer_arrow_up);
			}
		} else {
			iv.setBackgroundResource(R.color.transparent);
		}

		LinearLayout ll = (LinearLayout) view.findViewById(R.id.layout);
		LinearLayout ll2 = (LinearLayout) view.findViewById(R.id.layout1);

		if (isExpanded) {
			ll2.setVisibility(View.GONE);
			ll.setVisibility(View.VISIBLE);
		} else {
			ll.setVisibility(View.GONE);
			ll2.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * Returns the adapter's own list rather than a copy, so later taps still change it.
	 */
	public ArrayList<String> getIndCodeArray() {
		return indCodeArray;
	}
}
