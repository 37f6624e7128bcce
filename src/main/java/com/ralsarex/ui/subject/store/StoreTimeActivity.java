/*
 * Lets the user pick a city and either a statistics day plus start and end days, or a start and
 * end month, for the store sub-item passed in the intent, then opens the matching detail screen
 * with those choices. getBundles must fill subEntity, topSelectedName and isMonth before initView
 * runs, since initView reads all three. initView also copies the first and latest day and month
 * from the intent into the shared GlobalField. query checks the range, maps the sub-item code to a
 * target activity and forwards every selection in a new bundle.
 */
package com.ralsarex.ui.subject.store;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.StoreHomeSubEntity;
import com.ralsarex.fusion.GlobalField;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.MultiSelectUI;
import com.ralsarex.utils.PromptUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自有渠道时间选择：按首页所选子项的日期类型选地市和日（统计日、起止日）或月（起止月），
 * 查询时打开该子项的明细表。子项编码即明细表请求的visitType：SD010分档（日），
 * SD050成本效益（月），SD070发展效益（月）。本页不请求服务端。
 */
public class StoreTimeActivity extends BaseDetailPageActivity {

	private MultiSelectUI mCityUi;
	private DateUI mYesterdayUi, mStartUi, mEndUi;

	private StoreHomeSubEntity subEntity;
	private String developType;
	private String topSelectedCode;
	private String topSelectedName;
	/**
	 * True when the sub-item's date type is "M"; any other value, null included, selects day mode.
	 */
	private boolean isMonth;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_store_time, null);
		mContainerLayout.addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mTitleTv.setText(topSelectedName + "-" + subEntity.getDimName());

		Bundle bundle = getIntent().getExtras();
		GlobalField globalField = ((MainApplication) getApplication()).getGlobalField();
		// 日期控件的可选范围取自全局的首末日、首末月
		globalField.setFirstDay(bundle.getString("firstDate"));
		globalField.setLatestDay(bundle.getString("latestDate"));
		globalField.setFirstMon(bundle.getString("firstMonth"));
		globalField.setLatestMon(bundle.getString("latestMonth"));

		// Preselects the city code when range_id is "1", otherwise the county code.
		String[] initSelect = new String[] { range_id.equals("1") ? city_code : county_code };
		mCityUi = new MultiSelectUI(this, "地市选择", globalField.getCityList(), "", initSelect, "provCode", "provName");
		((LinearLayout) findViewById(R.id.cityLayout)).addView(mCityUi, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		String type = isMonth ? "M" : "D";
		// Both range pickers take their initial value from the intent key that matches the mode:
		// start_month and end_month in month mode, start_date and end_date in day mode.
		mStartUi = new DateUI(this, "", type, bundle.getString(isMonth ? "start_month" : "start_date"));
		((LinearLayout) findViewById(R.id.startDate)).addView(mStartUi, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		mEndUi = new DateUI(this, "", type, bundle.getString(isMonth ? "end_month" : "end_date"));
		((LinearLayout) findViewById(R.id.endDate)).addView(mEndUi, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (isMonth) {
			findViewById(R.id.layout1).setVisibility(View.GONE);
		} else {
			// 统计日期只有昨日的数据：可选的只有这一天
			final String yesterday = bundle.getString("yesterday");
			// The three overrides cap the picker at yesterday's year (characters 0-3), month (4-5)
			// and day (6 onward), and setMinDate below floors it at the same value. yesterday is
			// therefore read as year, month and day digits in that order, and a shorter or
			// non-numeric string makes these parses throw.
			mYesterdayUi = new DateUI(this, "", "D", yesterday) {
				@Override
				public int getMaxYearOfDate() {
					return Integer.parseInt(yesterday.substring(0, 4));
				}

				@Override
				public int getMonthOfCurrentYear(int year) {
					return Integer.parseInt(yesterday.substring(4, 6));
				}

				@Override
				public int getDayOfCurrentMonth(int iYear, int iMonth) {
					return Integer.parseInt(yesterday.substring(6));
				}
			};
			mYesterdayUi.setMinDate(yesterday);
			((LinearLayout) findViewById(R.id.yesterdayLayout)).addView(mYesterdayUi, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		findViewById(R.id.layout4).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				query();
			}
		});
	}

	private void query() {
		String start = mStartUi.getText();
		String end = mEndUi.getText();
		// Plain string comparison, which orders the values correctly while both use the same
		// fixed-width digit format. A start that sorts after the end stops navigation with a
		// toast.
		if (start.compareTo(end) > 0) {
			PromptUtils.instance.displayToastString(this, false, "开始时间不能晚于结束时间");
			return;
		}
		Class<?> clazz;
		String code = subEntity.getDimCode();
		// Only these three codes have a detail screen. Any other code shows the wait_moment toast
		// and stays on this page.
		if ("SD010".equals(code)) {
			clazz = StoreTrancheActivity.class;
		} else if ("SD050".equals(code)) {
			clazz = StoreCostEffectiveActivity.class;
		} else if ("SD070".equals(code)) {
			clazz = StoreDevelopEffectiveActivity.class;
		} else {
			PromptUtils.instance.displayToastId(this, false, R.string.wait_moment);
			return;
		}
		// Runs before the bundle is built, so city_code and county_code below are read after it.
		// Only the first selected value is used.
		querAreaCode(mCityUi.getSelectValue()[0].trim());

		Bundle bundle = new Bundle();
		bundle.putString("topicCode", topicCode);
		bundle.putString("rptCode", rptCode);
		bundle.putString("dateType", subEntity.getDateType());
		bundle.putString("developType", developType);
		bundle.putString("topSelectedCode", topSelectedCode);
		bundle.putString("prov_code", ((MainApplication) getApplication()).getGlobalField().getProv_code());
		bundle.putString("city_code", city_code);
		bundle.putString("county_code", county_code);
		if (isMonth) {
			bundle.putString("startMonth", start);
			bundle.putString("endMonth", end);
		} else {
			// mYesterdayUi exists only in day mode, so this read must stay inside this branch.
			bundle.putString("yesterdayDate", mYesterdayUi.getText());
			bundle.putString("startDate", start);
			bundle.putString("endDate", end);
		}
		forward(this, bundle, clazz, false, true);
	}

	@Override
	public void getBundles() {
		Bundle bundle = getIntent().getExtras();
		topicCode = bundle.getString("topicCode");
		rptCode = bundle.getString("rptCode");
		developType = bundle.getString("developType");
		topSelectedCode = bundle.getString("topSelectedCode");
		topSelectedName = bundle.getString("topSelectedName");
		subEntity = (StoreHomeSubEntity) bundle.getSerializable("data");
		isMonth = "M".equals(subEntity.getDateType());
	}

	@Override
	public void addParamObject(JSONObject jsonObject) throws JSONException {}

	@Override
	public void initAllLayout() throws Exception {}
}
