/*
 * Builds the views for an expandable list of rule definitions from JSON. Group rows show a check
 * name with an arrow that follows the expanded state. Child rows show a reference value, an
 * optional definition, three level values and an optional description. Both kinds of view are
 * inflated fresh on each call. A JSON read error shows a toast and does not propagate, so the row
 * is still returned.
 */
package com.ralsarex.ui.subject.marketRadar.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.ui.widget.adapter.ExpandableAdapter;
import com.ralsarex.utils.PromptUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 规则定义详情Adapter */
public class MarketRadarDefinDetailAdapter extends ExpandableAdapter {

	private Context mContext;
	private LayoutInflater mInflater;

	/**
	 * The JSON array goes to the ExpandableAdapter constructor, and the context is also kept for
	 * inflating rows and showing error toasts.
	 */
	public MarketRadarDefinDetailAdapter(Context c, JSONArray menuArray) {
		super(c, menuArray);
		mContext = c;
		mInflater = LayoutInflater.from(c);
	}

	@Override
	public View addChildView(List<List<JSONObject>> child, int groupPosition,
			int childPosition) throws JSONException {
		View view = mInflater.inflate(R.layout.adapter_market_radar_defin_detail_child, null);
		TextView labText1 = (TextView) view.findViewById(R.id.lab1);
		TextView chkValueText = (TextView) view.findViewById(R.id.chkValue);
		TextView labText2 = (TextView) view.findViewById(R.id.lab2);
		TextView defText = (TextView) view.findViewById(R.id.defValue);
		TextView labText3 = (TextView) view.findViewById(R.id.lab3);
		TextView valueText1 = (TextView) view.findViewById(R.id.value1);
		TextView valueText2 = (TextView) view.findViewById(R.id.value2);
		TextView valueText3 = (TextView) view.findViewById(R.id.value3);
		TextView labText4 = (TextView) view.findViewById(R.id.lab4);
		TextView isSerText = (TextView) view.findViewById(R.id.isSer);
		RelativeLayout layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
		View line2 = view.findViewById(R.id.view2);
		RelativeLayout layout4 = (RelativeLayout) view.findViewById(R.id.layout4);
		View line3 = view.findViewById(R.id.view3);
		try {
			// The child list is indexed first by group position and then by child position.
			JSONObject jsonObj = child.get(groupPosition).get(childPosition);
			// All ten keys are read before any field is set, so if any key is missing getString
			// throws and the row keeps every layout default; for example, a missing "qL" leaves
			// refLbl unset as well.
			String refLbl = jsonObj.getString("refLbl");
			String refVal = jsonObj.getString("refVal");
			String defTitle = jsonObj.getString("defTitle");
			String defCont = jsonObj.getString("defCont");
			String qLevLbl = jsonObj.getString("qLevLbl");
			String qH = jsonObj.getString("qH");
			String qM = jsonObj.getString("qM");
			String qL = jsonObj.getString("qL");
			String descTitle = jsonObj.getString("descTitle");
			String descCont = jsonObj.getString("descCont");
			labText1.setText(refLbl);
			chkValueText.setText(refVal);
			// An empty or null title hides the whole definition block and its divider, and because
			// each row is freshly inflated the hidden state never carries over to another row.
			if(TextUtils.isEmpty(defTitle)) {
				layout2.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
			} else {
				labText2.setText(defTitle);
				defText.setText(defCont);
			}
			labText3.setText(qLevLbl);
			valueText1.setText(qH);
			valueText2.setText(qM);
			valueText3.setText(qL);
			// The description block follows the same rule, keyed on descTitle.
			if(TextUtils.isEmpty(descTitle)) {
				layout4.setVisibility(View.GONE);
				line3.setVisibility(View.GONE);
			} else {
				labText4.setText(descTitle);
				isSerText.setText(descCont);
			}
		} catch (JSONException e) {
			PromptUtils.instance.displayToastId(mContext, false,
					R.string.jsonError);
		}
		return view;
	}

	@Override
	public View addGroupView(List<JSONObject> group, int groupPosition,
			boolean isExpanded) throws JSONException {
		View view = mInflater.inflate(R.layout.adapter_market_radar_defin_detail_parent, null);
		TextView chkNameText = (TextView) view.findViewById(R.id.chkName);
		ImageView iconIv = (ImageView) view.findViewById(R.id.icon);
		try {
			String chkName = group.get(groupPosition).getString("chkName");
			chkNameText.setText(chkName);
		} catch (JSONException e) {
			PromptUtils.instance.displayToastId(mContext, false,
					R.string.jsonError);
		}
		// Expanded groups get the down arrow and collapsed groups get the up arrow.
		if(isExpanded){
			iconIv.setBackgroundResource(R.drawable.ic_radar_down);
		}else{
			iconIv.setBackgroundResource(R.drawable.ic_radar_up);
		}
		return view;
	}
}
