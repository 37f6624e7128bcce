/*
 * Entry screen for the store topic. It loads a root report, fills two button groups and a list,
 * and opens StoreTimeActivity for a tapped row. parseData copies dates and channels from
 * mResultJsonObject into fields. homeEntities keeps every channel with its sub-rows, while
 * subEntities is the list the adapter shows and is cleared and refilled in place. The first button
 * group sets developType, the second picks the channel, and backFunc2 swaps the list contents to
 * match. Each current date and selection is passed to the next screen in a Bundle.
 */
package com.ralsarex.ui.subject.store;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.StoreHomeEntity;
import com.ralsarex.entity.StoreHomeSubEntity;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.subject.store.adapter.StoreHomeAdapter;
import com.ralsarex.ui.widget.ButtonGroupUI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreHomeActivity extends BaseDetailPageActivity {

	private LinearLayout buttonLayout1, buttonLayout2;
	private TextView userTv;
	private ListView listView;

	private ButtonGroupUI buttonUi1, buttonUi2;
	private StoreHomeAdapter adapter;

	// 协发
	private String developType = "1";
	// 渠道类别
	private String topSelectedCode;
	private String topSelectedName;

	/**
	 * Every channel from channelArray with its own sub-row list. parseData rebuilds it.
	 */
	private List<StoreHomeEntity> homeEntities = new ArrayList<StoreHomeEntity>();
	/**
	 * The list handed to the adapter. Only its contents change, never the reference, so the
	 * adapter keeps seeing it after each clear and refill.
	 */
	private List<StoreHomeSubEntity> subEntities = new ArrayList<StoreHomeSubEntity>();

	private String firstDate;
	private String latestDate;
	private String yesterday;
	private String start_date;
	private String end_date;

	private String firstMonth;
	private String latestMonth;
	private String start_month;
	private String end_month;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_store_home, null);
		mContainerLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		buttonLayout1 = (LinearLayout) findViewById(R.id.buttonLayout1);
		buttonLayout2 = (LinearLayout) findViewById(R.id.buttonLayout2);
		userTv = (TextView) findViewById(R.id.user);
		listView = (ListView) findViewById(R.id.listView);

		userTv.setText("员工名称：" + ((MainApplication) getApplication()).getGlobalField().getStaffname());

		// The adapter gets the field list itself, which is why later changes are followed by
		// notifyDataSetChanged.
		adapter = new StoreHomeAdapter(this, subEntities);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putString("topicCode", topicCode);
				bundle.putString("rptCode", rptCode);
				bundle.putString("developType", developType);
				bundle.putString("topSelectedCode", topSelectedCode);
				bundle.putString("topSelectedName", topSelectedName);
				// StoreHomeSubEntity is Serializable. The position indexes subEntities, which
				// mirrors the adapter's current rows.
				bundle.putSerializable("data", subEntities.get(position));
				bundle.putString("firstDate", firstDate);
				bundle.putString("latestDate", latestDate);
				bundle.putString("yesterday", yesterday);
				bundle.putString("start_date", start_date);
				bundle.putString("end_date", end_date);
				bundle.putString("firstMonth", firstMonth);
				bundle.putString("latestMonth", latestMonth);
				bundle.putString("start_month", start_month);
				bundle.putString("end_month", end_month);
				// The row data, the current selections and all date bounds go to StoreTimeActivity
				// in one Bundle.
				forward(StoreHomeActivity.this, bundle, StoreTimeActivity.class, false, true);
			}
		});

		initKpiData(visitType, pathCode);
	}

	@Override
	public void addParamObject(JSONObject jsonObject) throws JSONException {}

	@Override
	public void getBundles() {
		// Fixed topic, report and visit type. This screen reads no intent extras.
		topicCode = "Store";
		rptCode = "DZ009";
		visitType = "root";
	}

	@Override
	public void initAllLayout() throws Exception {
		// The title is optional in the reply and is set only when present.
		if (mResultJsonObject.has("title")) {
			mTitleTv.setText(mResultJsonObject.getString("title"));
		}
		parseData();
		// 协销/发展切换
		buttonUi1 = new ButtonGroupUI(this, buttonLayout1, new String[] { "协销", "发展" }, new String[] { "1", "2" }, "backFunc1", 16, buttonLayout1.getWidth());
		// Preselecting "1" matches developType's default.
		buttonUi1.setValue("1");
		// 渠道类别
		String[] buttonCodes = new String[homeEntities.size()];
		// Codes and names are parallel arrays, so index i in each refers to the same channel.
		String[] buttonNames = new String[homeEntities.size()];
		for (int i = 0; i < homeEntities.size(); i++) {
			StoreHomeEntity homeEntity = homeEntities.get(i);
			buttonCodes[i] = homeEntity.getDimCode();
			buttonNames[i] = homeEntity.getDimName();
		}
		// The string "backFunc2" matches the public method below that swaps the list. Both groups
		// take the current width of their layout.
		buttonUi2 = new ButtonGroupUI(this, buttonLayout2, buttonNames, buttonCodes, "backFunc2", 16, buttonLayout2.getWidth());
		// Needs at least one channel. It preselects the first one, whose rows parseData has
		// already loaded.
		buttonUi2.setValue(homeEntities.get(0).getDimCode());
	}

	private void parseData() throws JSONException {
		// getString throws if any of these keys is missing, so initAllLayout stops before any
		// button group is built.
		firstDate = mResultJsonObject.getString("firstDate");
		latestDate = mResultJsonObject.getString("latestDate");
		yesterday = mResultJsonObject.getString("yesterday");
		start_date = mResultJsonObject.getString("start_date");
		end_date = mResultJsonObject.getString("end_date");

		firstMonth = mResultJsonObject.getString("firstMonth");
		latestMonth = mResultJsonObject.getString("latestMonth");
		start_month = mResultJsonObject.getString("start_month");
		end_month = mResultJsonObject.getString("end_month");

		// Both lists are cleared so that a repeated reply replaces the data instead of appending
		// to it.
		homeEntities.clear();
		subEntities.clear();

		JSONArray jsonArray = mResultJsonObject.getJSONArray("channelArray");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			String dimCode = jsonObject.getString("dimCode");
			String dimName = jsonObject.getString("dimName");
			// This local list shadows the field of the same name and holds only this channel's
			// rows. The field is reached through this.subEntities below.
			List<StoreHomeSubEntity> subEntities = new ArrayList<StoreHomeSubEntity>();
			JSONArray subArray = jsonObject.getJSONArray("subArray");
			for (int j = 0; j < subArray.length(); j++) {
				JSONObject subObject = subArray.getJSONObject(j);
				String subDimCode = subObject.getString("dimCode");
				String subDimName = subObject.getString("dimName");
				String dateType = subObject.getString("dataType");
				StoreHomeSubEntity subEntity = new StoreHomeSubEntity(subDimCode, subDimName, dateType);
				subEntities.add(subEntity);
			}
			StoreHomeEntity entity = new StoreHomeEntity(dimCode, dimName, subEntities);
			homeEntities.add(entity);
		}

		// The first channel's rows are shown first. homeEntities.get(0) throws when channelArray
		// is empty.
		List<StoreHomeSubEntity> subEntities2 = homeEntities.get(0).getSubArray();
		for (int i = 0; i < subEntities2.size(); i++) {
			this.subEntities.add(subEntities2.get(i));
		}

		adapter.notifyDataSetChanged();
		topSelectedCode = homeEntities.get(0).getDimCode();
		topSelectedName = homeEntities.get(0).getDimName();
	}

	/**
	 * developType is only passed on to the next screen, so changing it leaves the list as it is.
	 */
	public void backFunc1() {
		if (buttonUi1 != null) {
			developType = buttonUi1.getValue();
		}
	}

	public void backFunc2() {
		if (buttonUi2 != null) {
			topSelectedCode = buttonUi2.getValue();
			topSelectedName = buttonUi2.getText();

			subEntities.clear();
			// The first channel with the chosen code wins. The list is refilled and the adapter
			// notified only when such a channel is found.
			for (int i = 0; i < homeEntities.size(); i++) {
				StoreHomeEntity entity = homeEntities.get(i);
				if (entity.getDimCode().equals(topSelectedCode)) {
					List<StoreHomeSubEntity> subEntities2 = entity.getSubArray();
					for (int j = 0; j < subEntities2.size(); j++) {
						subEntities.add(subEntities2.get(j));
					}
					adapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

}
