/*
 * Shows the thematic-analysis list on a main page and routes each tap to a report or to a
 * second-level list. The result JSON in mResultJsonObject supplies a title and an array of
 * subjects, and each subject holds its own array of sub-entries. parseData turns that array into
 * SubjectEntity objects inside the list the adapter already holds. initView relies on getBundles
 * having set visitType and pathCode before it calls initKpiData.
 */
package com.ralsarex.ui.subject;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralsarex.R;
import com.ralsarex.entity.SubjectEntity;
import com.ralsarex.entity.SubjectSubEntity;
import com.ralsarex.ui.base.BaseMainPageActivity;
import com.ralsarex.ui.subject.adapter.SubjectAdapter;
import com.ralsarex.utils.MainPageUtil;
import com.ralsarex.utils.PromptUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题分析
 */
public class SubjectActivity extends BaseMainPageActivity {
	private ListView listView;
	private SubjectAdapter adapter;
	/**
	 * The adapter is given this same list instance, so it must only be cleared and refilled, never
	 * reassigned, or the adapter would keep showing the old list.
	 */
	private List<SubjectEntity> subjectEntities = new ArrayList<SubjectEntity>();

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		View view = View.inflate(this, R.layout.activity_subject, null);
		mContainerLayout.addView(view);

		listView = (ListView) findViewById(R.id.listView);
		adapter = new SubjectAdapter(this,subjectEntities);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SubjectEntity entity = subjectEntities.get(position);
				List<SubjectSubEntity> subEntities = entity.getSubArray();
				Bundle bundle = new Bundle();
				// A subject with exactly one sub-entry skips the intermediate list and opens its
				// report directly, while a null list or a count of 0 or 2 or more opens
				// SubjectSubActivity with the whole entity.
				if(subEntities!=null && subEntities.size() == 1){
					// No sub-code is passed, so the class is looked up from the subject's code
					// alone. A null class means no page is mapped and only a toast is shown.
					Class<?> clazz = (Class<?>) MainPageUtil.getActuralClass(SubjectActivity.this, entity.getRptCode(), null).get("class");
					if(clazz != null){
						bundle.putSerializable("data", subEntities.get(0));
						bundle.putString("rptCode", entity.getRptCode());
						forward(SubjectActivity.this, bundle, clazz, false, true);
					}else{
						PromptUtils.instance.displayToastId(SubjectActivity.this, false, R.string.wait_moment);
					}
				}else{
					bundle.putSerializable("data", entity);
					forward(SubjectActivity.this, bundle, SubjectSubActivity.class, false, true);
				}
			}
		});

		// Uses the fixed codes set in getBundles.
		initKpiData(visitType, pathCode);
	}

	@Override
	public void getBundles() {
		topicCode = "thematicAnalysis";
		pathCode = "ThematicAnalysis";
		visitType = "homePage";
	}

	@Override
	public void initAllLayout() throws Exception {
		initHeadView();
		// The title is read first, so a missing "title" key throws before any list entry is
		// parsed.
		parseData();
	}

	@Override
	public void addParamObject(JSONObject paramObject) throws JSONException {
	}

	/**
	 * 初始化头部控件
	 *
	 * @throws JSONException
	 */
	private void initHeadView() throws JSONException {
		String title = mResultJsonObject.getString("title");
		mTitleTv.setText(title);
	}

	/**
	 * 解析数据
	 *
	 * @throws JSONException
	 */
	private void parseData() throws JSONException {
		// Clearing stops entries from being duplicated when the data is loaded again.
		subjectEntities.clear();
		JSONArray menuArray = mResultJsonObject.getJSONArray("thematicAnalysisArray");
		for (int i = 0; i < menuArray.length(); i++) {
			JSONObject menuObj = menuArray.getJSONObject(i);
			String picCode = menuObj.getString("picCode");
			String rptCd = menuObj.getString("rptCd");
			String rptName = menuObj.getString("rptName");
			String subjectDesc = menuObj.getString("subjectDesc");
			// Every key here is read with a getter that throws JSONException when the key is
			// missing. One malformed entry therefore stops the loop, leaving earlier entries in
			// the list without the adapter being notified.
			JSONArray subArray = menuObj.getJSONArray("subArray");
			List<SubjectSubEntity> subjectSubEntities = new ArrayList<SubjectSubEntity>();
			for (int j = 0; j < subArray.length(); j++) {
				JSONObject subObj = subArray.getJSONObject(j);
				String subPicCode = subObj.getString("picCode");
				String subRptCd = subObj.getString("subRptCd");
				String subRptName = subObj.getString("subRptName");
				String briefInfo = subObj.getString("briefInfo");
				String vt = subObj.getString("visitType");
				String moduleCode = subObj.getString("moduleCode");
				String dateType = subObj.getString("dateType");
				SubjectSubEntity subjectSubEntity = new SubjectSubEntity(subPicCode, subRptCd, subRptName, briefInfo, vt, moduleCode, dateType);
				subjectSubEntities.add(subjectSubEntity);
			}
			SubjectEntity subjectEntity = new SubjectEntity(picCode, rptCd, rptName, subjectDesc, subjectSubEntities);
			subjectEntities.add(subjectEntity);
		}
		// The adapter is notified once, after all entries are built.
		adapter.notifyDataSetChanged();
	}
}
