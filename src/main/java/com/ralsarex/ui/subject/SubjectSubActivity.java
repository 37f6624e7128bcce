/*
 * Lists the sub-entries of a single subject received from SubjectActivity and opens the report
 * mapped to the tapped entry. getBundles reads the subject from the "data" extra and fills the
 * title and list that initView then uses, so it has to run first. The target page is looked up
 * from the parent subject's code together with the sub-entry's code.
 */
package com.ralsarex.ui.subject;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralsarex.R;
import com.ralsarex.entity.SubjectEntity;
import com.ralsarex.entity.SubjectSubEntity;
import com.ralsarex.ui.base.BaseNormalPageActivity;
import com.ralsarex.ui.subject.adapter.SubjectSubAdapter;
import com.ralsarex.utils.MainPageUtil;
import com.ralsarex.utils.PromptUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题下级界面
 */
public class SubjectSubActivity extends BaseNormalPageActivity {
	private ListView listView;
	private SubjectSubAdapter adapter;
	private SubjectEntity subjectEntity;
	private List<SubjectSubEntity> subjectSubEntities;
	private String title;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		View view = View.inflate(this, R.layout.activity_subject, null);
		mContainerLayout.addView(view);

		// The title comes from the subject name read in getBundles.
		mTitleTv.setText(title);

		listView = (ListView) findViewById(R.id.listView);
		// The adapter shows the subject's own sub-entry list directly.
		adapter = new SubjectSubAdapter(this, subjectSubEntities);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				String rptCd = subjectEntity.getRptCode();
				String subRptCd = subjectSubEntities.get(position).getSubRptCode();
				Map<String, Object> map = MainPageUtil.getActuralClass(SubjectSubActivity.this, rptCd, subRptCd);
				Class<?> clazz = (Class<?>) map.get("class");
				// The map must carry a subIndex even when no class is found, because it is unboxed
				// before clazz is checked.
				int subIndex = (Integer) map.get("subIndex");
				if (clazz != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("data",subjectSubEntities.get(position));
					// The parent subject's code is passed here, not the sub-entry's code.
					bundle.putString("rptCode", subjectEntity.getRptCode());
					bundle.putInt("subIndex", subIndex);
					forward(SubjectSubActivity.this, bundle, clazz, false, true);
				} else {
					PromptUtils.instance.displayToastId(SubjectSubActivity.this,false, R.string.wait_moment);
				}
			}
		});
	}

	@Override
	public void getBundles() {
		// This requires a SubjectEntity under the "data" key, which is what SubjectActivity puts
		// there.
		subjectEntity = (SubjectEntity) getIntent().getExtras().getSerializable("data");
		title = subjectEntity.getRptName();
		subjectSubEntities = subjectEntity.getSubArray();
	}

	@Override
	public void initAllLayout() throws Exception {

	}

	@Override
	public void addParamObject(JSONObject paramObject) throws JSONException {

	}
}
