/*
 * KPI card screen. getBundles fixes the report codes and leaves statDate empty. initAllLayout
 * reads mResultJsonObject, stores it in FusionField, updates the global first and latest dates,
 * rebuilds the date bar and calls parseData. parseData refills the list shared with KpiAdapter and
 * appends one blank entity as the customization tile, so a click opens either the custom page or
 * the detail page. onResume and backFunc start new loads, and FusionField flags decide whether
 * returning from the custom page reloads.
 */
package com.ralsarex.ui.kpi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.IndEntity;
import com.ralsarex.entity.KpiEntity;
import com.ralsarex.fusion.FusionField;
import com.ralsarex.ui.base.BaseMainPageActivity;
import com.ralsarex.ui.kpi.adapter.KpiAdapter;
import com.ralsarex.ui.widget.DateUI;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考核指标(KPI01)：关注指标的卡片网格，最后一格为定制入口
 */
public class KpiActivity extends BaseMainPageActivity {

	private LinearLayout mTopLayout;
	private KpiAdapter mKpiAdapter;
	private DateUI mDateUi;
	/**
	 * Shared by reference with mKpiAdapter, so it is cleared and refilled in place and never
	 * reassigned.
	 */
	private ArrayList<KpiEntity> mKpiEntities = new ArrayList<KpiEntity>();

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_kpi, null);
		mContainerLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mTitleTv.setText(R.string.kpi_title);

		mTopLayout = (LinearLayout) findViewById(R.id.topLayout);
		GridView kpiGv = (GridView) findViewById(R.id.kpi_gv);
		mKpiAdapter = new KpiAdapter(this, mKpiEntities);
		kpiGv.setAdapter(mKpiAdapter);
		kpiGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				KpiEntity kpiEntity = mKpiEntities.get(position);
				// 非指标项为定制入口
				if (!kpiEntity.isKpi()) {
					forward(KpiActivity.this, null, KpiCustomerActivity.class, false, true);
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString("indCode", kpiEntity.getIndCode());
				bundle.putString("indName", kpiEntity.getIndName());
				bundle.putString("kpiTypeId", kpiEntity.getKpiTypeId());
				bundle.putString("statDate", statDate);
				forward(KpiActivity.this, bundle, KpiDetailActivity.class, false, true);
			}
		});
	}

	@Override
	public void getBundles() {
		rptCode = "KPI01";
		topicCode = "KPI";
		visitType = "KPI";
		pathCode = "KPI";
		dateType = "D";
		statDate = "";
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从定制页面返回时，仅在确定定制后以myCustom刷新
		if (!FusionField.mIsFromKpiCustomer) {
			initKpiData(visitType, pathCode);
		} else {
			FusionField.mIsFromKpiCustomer = false;
			if (FusionField.mNeedRefreshKpi) {
				FusionField.mNeedRefreshKpi = false;
				initKpiData("myCustom", pathCode);
			}
		}
	}

	@Override
	public void initAllLayout() throws Exception {
		FusionField.mKpiObject = mResultJsonObject;
		if (mResultJsonObject.has("firstDate")) {
			((MainApplication) getApplication()).getGlobalField().setFirstDay(
					mResultJsonObject.getString("firstDate"));
		}
		if (mResultJsonObject.has("latestDate")) {
			((MainApplication) getApplication()).getGlobalField().setLatestDay(
					mResultJsonObject.getString("latestDate"));
		}
		// Only the first load fills statDate, from the latest day just stored; after that, the
		// date picked in the date bar is kept across reloads.
		if (TextUtils.isEmpty(statDate)) {
			statDate = ((MainApplication) getApplication()).getGlobalField().getLatestDay();
		}
		mDateUi = new DateUI(this, "backFunc", dateType, statDate);
		// Cleared first so that each load replaces the date bar instead of stacking a new one
		// under the old.
		mTopLayout.removeAllViews();
		mTopLayout.addView(mDateUi, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		parseData();
	}

	private void parseData() throws JSONException {
		mKpiEntities.clear();
		// Every key here is read with getString or getJSONArray, so a missing key throws
		// JSONException out through initAllLayout.
		JSONArray attentionArray = mResultJsonObject.getJSONArray("myAttentionDetailsArray");
		for (int i = 0; i < attentionArray.length(); i++) {
			JSONObject kpiObject = attentionArray.getJSONObject(i);
			KpiEntity kpiEntity = new KpiEntity();
			kpiEntity.setRptCode(kpiObject.getString("rptCode"));
			kpiEntity.setIndName(kpiObject.getString("indName"));
			kpiEntity.setKpiTypeName(kpiObject.getString("kpiTypeName"));
			kpiEntity.setIndUnit(kpiObject.getString("indUnit"));
			kpiEntity.setIndCode(kpiObject.getString("indCode"));
			kpiEntity.setKpiTypeId(kpiObject.getString("kpiTypeId"));
			kpiEntity.setIndExplain(kpiObject.getString("indExplain"));
			kpiEntity.setKpi(true);
			JSONArray indArray = kpiObject.getJSONArray("indShowArray");
			ArrayList<IndEntity> indEntities = new ArrayList<IndEntity>();
			for (int j = 0; j < indArray.length(); j++) {
				JSONObject indObject = indArray.getJSONObject(j);
				IndEntity indEntity = new IndEntity();
				indEntity.setName(indObject.getString("name"));
				indEntity.setValue(indObject.getString("value"));
				indEntity.setWarnFlag(indObject.getString("warnFlag"));
				indEntities.add(indEntity);
			}
			kpiEntity.setIndEntities(indEntities);
			mKpiEntities.add(kpiEntity);
		}
		// 定制入口
		mKpiEntities.add(new KpiEntity());
		mKpiAdapter.notifyDataSetChanged();
	}

	/**
	 * 日期选择后回调
	 */
	public void backFunc() {
		// DateUI receives this method's name as the string "backFunc" in initAllLayout, so the two
		// must change together. Before the first load, mDateUi is null and nothing happens.
		if (mDateUi != null) {
			statDate = mDateUi.getText();
			initKpiData(visitType, pathCode);
		}
	}

	@Override
	public void addParamObject(JSONObject requestJsonObject) throws JSONException {
		// Adds FusionField.mCustomeKpiResultArray to the request object as indCodeArray, as it
		// stands when the request is built.
		requestJsonObject.put("indCodeArray", FusionField.mCustomeKpiResultArray);
	}
}
