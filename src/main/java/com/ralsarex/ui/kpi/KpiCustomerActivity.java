/*
 * Shows all KPIs from the shared FusionField.mKpiObject in an expandable menu, with the followed
 * ones passed to KpiCustomerAdapter, and writes the chosen codes back into FusionField. getBundles
 * copies mKpiObject before the list is built, because initView builds the menu only when
 * mKpiObject is non-null. The tick button, the back icon and the hardware back key all leave
 * through closeActivity. closeActivity sets the refresh flag and the came-from-customisation flag
 * before going back.
 */
package com.ralsarex.ui.kpi;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.ralsarex.R;
import com.ralsarex.fusion.FusionField;
import com.ralsarex.ui.base.BaseNormalPageActivity;
import com.ralsarex.ui.kpi.adapter.KpiCustomerAdapter;
import com.ralsarex.ui.widget.ExpandableMenu;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注指标定制页面：从关注指标页的结果(kpiArray全部指标、myAttentionDetailsArray已关注指标)中选择，
 * 确定后把选中的indCode放入FusionField，返回后关注指标页以myCustom请求保存并刷新
 */
public class KpiCustomerActivity extends BaseNormalPageActivity {

	private KpiCustomerAdapter mCustomerAdapter;
	private ExpandableMenu mExpandableMenu;
	private JSONObject mKpiObject = null;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_kpi_customer, null);
		mContainerLayout.addView(view, -1, -1);
		mTitleTv.setText(R.string.kpi_customer_title);

		mBackIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeActivity(false);
			}
		});

		mSpecialIv.setBackgroundResource(R.drawable.ic_tick);
		mSpecialIv.setVisibility(View.VISIBLE);
		mSpecialIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no adapter there is no selection to save, so the page closes without asking
				// for a refresh. This happens when the KPI object was missing or its kpiArray was
				// empty.
				if (mCustomerAdapter == null) {
					closeActivity(false);
					return;
				}
				// A new array replaces any earlier result, so codes from a previous visit never
				// carry over.
				FusionField.mCustomeKpiResultArray = new JSONArray();
				List<String> indCodes = mCustomerAdapter.getIndCodeArray();
				for (int i = 0; i < indCodes.size(); i++) {
					FusionField.mCustomeKpiResultArray.put(indCodes.get(i));
				}
				closeActivity(true);
			}
		});

		LinearLayout listLayout = (LinearLayout) findViewById(R.id.lv_layout);
		if (mKpiObject != null) {
			try {
				JSONArray allKpiArray = mKpiObject.getJSONArray("kpiArray");
				JSONArray myAttentionArray = mKpiObject.getJSONArray("myAttentionDetailsArray");
				// An empty kpiArray leaves mCustomerAdapter null, which makes the tick behave like
				// back. If either key is missing, getJSONArray throws, the exception is only
				// printed and the list area stays empty.
				if (allKpiArray.length() != 0) {
					mCustomerAdapter = new KpiCustomerAdapter(this, allKpiArray, myAttentionArray);
					mExpandableMenu = new ExpandableMenu(this, mCustomerAdapter);
					// The first group starts expanded. The expand listener is attached after this
					// call, so it does not run for this first expansion.
					mExpandableMenu.expandGroup(0);
					listLayout.addView(mExpandableMenu, -1, -1);
					mExpandableMenu.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
						@Override
						public boolean onChildClick(ExpandableListView parent, View v,
								int groupPosition, int childPosition, long id) {
							// Returning true marks every child click as handled, so the list runs
							// no default action for it.
							return true;
						}
					});
					// 展开一组时收起其余各组
					mExpandableMenu.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
						@Override
						public void onGroupExpand(int groupPosition) {
							// Opening one group collapses every other group that has children, so
							// at most one group with children stays open. Groups with zero
							// children are skipped.
							for (int i = 0; i < mCustomerAdapter.getGroupCount(); i++) {
								if (groupPosition != i && mCustomerAdapter.getChildrenCount(i) > 0) {
									mExpandableMenu.collapseGroup(i);
								}
							}
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initAllLayout() throws Exception {
	}

	@Override
	public void addParamObject(JSONObject obj) throws JSONException {
	}

	@Override
	public void getBundles() {
		mKpiObject = FusionField.mKpiObject;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first event of a held key counts, so holding back closes the page once, without
		// a refresh, the same as the back icon.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			closeActivity(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * mIsFromKpiCustomer is set on every exit. mNeedRefreshKpi is true only when the tick saved a
	 * selection.
	 */
	private void closeActivity(boolean isRefresh) {
		FusionField.mNeedRefreshKpi = isRefresh;
		FusionField.mIsFromKpiCustomer = true;
		back();
	}
}
