/*
 * Shows a list of KPI rows on a main page, with a date control and a link to a customize screen.
 * initView builds the layout and click handlers, onResume starts a load through initKpiData, and
 * initAllLayout turns mResultJsonObject into rows. initAllLayout also stores the first and latest
 * dates on the application's global field and fills an empty statDate from them. parseData refills
 * mKpiEntities, the list given to the adapter, and then tells the adapter to redraw. Flags in
 * FusionField that are shared with the customize screen decide what onResume reloads.
 */
package com.ralsarex.ui.kpi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.IndEntity;
import com.ralsarex.entity.KpiEntity;
import com.ralsarex.fusion.CacheField;
import com.ralsarex.fusion.FusionField;
import com.ralsarex.ui.base.BaseMainPageActivity;
import com.ralsarex.ui.kpi.adapter.KpiNewAdapter;
import com.ralsarex.ui.widget.CircleImageView;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KpiNewActivity extends BaseMainPageActivity {

	private ChooseConditionView mConditionView;
	private ListView mKpiLv;
	private KpiNewAdapter mKpiAdapter;
	private DateUI mDateUi;
	/**
	 * Given to KpiNewAdapter in initView and never reassigned afterwards, only cleared and
	 * refilled by parseData; the item click listener indexes into it by list position.
	 */
	private ArrayList<KpiEntity> mKpiEntities = new ArrayList<KpiEntity>();

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_kpi_new, null);
		mContainerLayout.addView(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// 筛选控件
		mConditionView = new ChooseConditionView(this, 2);
		LinearLayout topLayout = (LinearLayout) findViewById(R.id.topLayout);
		topLayout.addView(mConditionView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		mRefreshIv = (CircleImageView) findViewById(R.id.refresh_iv);
		mKpiLv = (ListView) findViewById(R.id.kpi_gv);
		// The adapter gets statDate as it stands now; parseData passes each newer value through
		// setStatDate.
		mKpiAdapter = new KpiNewAdapter(this, mKpiEntities, statDate);
		mKpiLv.setAdapter(mKpiAdapter);

		mTitleTv.setText(R.string.kpi_title);
		// The second condition slot is relabelled and opens KpiCustomerActivity instead of acting
		// as a filter.
		mConditionView.getTextView2().setText("定制");
		mConditionView.getView2().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到定制页面
				forward(getParent(), null, KpiCustomerActivity.class, false,
						true);
			}
		});

		mKpiLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				KpiEntity kpiEntity = mKpiEntities.get(position);
				// parseData marks every row it builds as a KPI, so in practice this only skips
				// null entries.
				if (kpiEntity == null || !kpiEntity.isKpi()) {
					return;
				}

				// The detail screen receives the indicator code, name, type id and the date
				// currently selected.
				Bundle bundle = new Bundle();
				bundle.putString("indCode", kpiEntity.getIndCode());
				bundle.putString("indName", kpiEntity.getIndName());
				bundle.putString("kpiTypeId", kpiEntity.getKpiTypeId());
				bundle.putString("statDate", statDate);
				forward(getParent(), bundle, KpiDetailActivity.class, false,
						true);
			}
		});
	}

	@Override
	public void getBundles() {
		// Fixed identifiers for this page; statDate starts empty so that initAllLayout replaces it
		// with the latest day or month from the response.
		rptCode = "";
		topicCode = "KPINew";
		visitType = "KPINew";
		pathCode = "KPINew";
		dateType = "D";
		statDate = ""; // 设置为空
	}

	@Override
	protected void onResume() {
		super.onResume();

		// On a normal resume the page reloads with visitType. On returning from the customize
		// screen the flag is cleared, and a reload with "myCustom" happens only if mNeedRefreshKpi
		// was set; otherwise nothing reloads.
		if (FusionField.mIsFromKpiCustomer == false) {
			initKpiData(visitType, pathCode);
		} else {
			// 从定制页面返回,只刷新当前界面
			FusionField.mIsFromKpiCustomer = false;
			if (FusionField.mNeedRefreshKpi) {
				FusionField.mNeedRefreshKpi = false;
				initKpiData("myCustom", pathCode);
			}
		}
	}

	@Override
	public void initAllLayout() throws Exception {
		if (this.mResultJsonObject != null) {
			// The whole result is also kept in the shared FusionField.mKpiObject.
			FusionField.mKpiObject = mResultJsonObject;

			// 设置第一日期，和最后一日期
			if ("D".equals(dateType)) {
				if (mResultJsonObject.has("firstDate")) {
					((MainApplication) this.getApplication()).getGlobalField()
							.setFirstDay(
									mResultJsonObject.getString("firstDate"));
				}
				if (mResultJsonObject.has("latestDate")) {
					((MainApplication) this.getApplication()).getGlobalField()
							.setLatestDay(
									mResultJsonObject.getString("latestDate"));
				}
			} else {
				if (mResultJsonObject.has("firstDate")) {
					((MainApplication) this.getApplication()).getGlobalField()
							.setFirstMon(
									mResultJsonObject.getString("firstDate"));
				}
				if (mResultJsonObject.has("latestDate")) {
					((MainApplication) this.getApplication()).getGlobalField()
							.setLatestMon(
									mResultJsonObject.getString("latestDate"));
				}
			}

			// Only an empty statDate is replaced, so a date picked through backFunc survives the
			// reload. If the response lacked latestDate, the value stored earlier is used.
			if (TextUtils.isEmpty(statDate)) {
				if (dateType.equals("D")) {
					statDate = ((MainApplication) KpiNewActivity.this.getApplication())
							.getGlobalField().getLatestDay();
				} else {
					statDate = ((MainApplication) KpiNewActivity.this.getApplication())
							.getGlobalField().getLatestMon();
				}
			}

			// A new DateUI is created on every load and layout1 is emptied first, so only one date
			// control is shown. The name "backFunc" matches the method below that reads the picked
			// date.
			mDateUi = new DateUI(this, "backFunc", dateType, statDate);

			mConditionView.getLayout1().removeAllViews();
			mConditionView.getLayout1().addView(mDateUi, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);

			// 解析数据
			parseData();
		}
	}

	/**
	 * Does nothing when myAttentionDetailsArray is absent, so the old rows stay. Any missing field
	 * makes getString throw JSONException, which leaves initAllLayout with the list partly
	 * rebuilt.
	 */
	private void parseData() throws JSONException {
		if (mResultJsonObject.has("myAttentionDetailsArray")) {
			mKpiEntities.clear();
			JSONArray attentionDetailArray = mResultJsonObject
					.getJSONArray("myAttentionDetailsArray");
			if (attentionDetailArray != null && attentionDetailArray.length() > 0) {
				int length = attentionDetailArray.length();
				for (int i = 0; i < length; i++) {
					KpiEntity kpiEntity = new KpiEntity();
					JSONObject kpiObject = attentionDetailArray.getJSONObject(i);
					kpiEntity.setRptCode(kpiObject.getString("rptCode"));
					kpiEntity.setIndName(kpiObject.getString("indName"));
					kpiEntity.setKpiTypeName(kpiObject.getString("kpiTypeName"));
					kpiEntity.setIndUnit(kpiObject.getString("indUnit"));
					kpiEntity.setIndCode(kpiObject.getString("indCode"));
					kpiEntity.setKpiTypeId(kpiObject.getString("kpiTypeId"));
					kpiEntity.setIndExplain(kpiObject.getString("indExplain"));
					kpiEntity.setKpi(true);

					// Indicator entities are attached only when indShowArray exists and is
					// non-empty; otherwise the entity keeps whatever its default is.
					if (kpiObject.has("indShowArray")) {
						JSONArray indArray = kpiObject
								.getJSONArray("indShowArray");
						ArrayList<IndEntity> indEntities = new ArrayList<IndEntity>();
						if (indArray != null && indArray.length() > 0) {
							int indLength = indArray.length();
							for (int j = 0; j < indLength; j++) {
								IndEntity indEntity = new IndEntity();
								JSONObject indObject = indArray.getJSONObject(j);
								indEntity.setName(indObject.getString("name"));
								indEntity.setValue(indObject.getString("value"));
								indEntity.setWarnFlag(indObject.getString("warnFlag"));
								indEntities.add(indEntity);
							}
							kpiEntity.setIndEntities(indEntities);
						}
					}
					mKpiEntities.add(kpiEntity);
				}
			}

			// Cached charts are dropped after every successful parse, so they are rebuilt for the
			// new data and date.
			CacheField.mKpiChartCache.clear();
			mKpiAdapter.setStatDate(statDate);
			mKpiAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reloads with the page's own visitType, not "myCustom", using the text now shown in the date
	 * control.
	 */
	public void backFunc() {
		if (mDateUi != null) {
			statDate = mDateUi.getText();
			initKpiData(visitType, pathCode);
		}
	}

	@Override
	public void addParamObject(JSONObject requestJsonObject)
			throws JSONException {
		// map厂商标志设为1
		requestJsonObject.put("mapFlag", "1");

		// The value is taken as-is from the shared FusionField.mCustomeKpiResultArray.
		requestJsonObject.put("indCodeArray", FusionField.mCustomeKpiResultArray);
	}
}
