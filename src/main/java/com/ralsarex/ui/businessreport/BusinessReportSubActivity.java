/*
 * Lists business-report documents in one of two modes, chosen by the "type" extra. Type "1"
 * searches the titles of every catalog for the passed condition; type "2" shows all documents of
 * the catalog at "position". getBundles builds the first result list and the title, and initView
 * relies on both. The search button filters again in the same mode with the typed text. Matching
 * is a case-sensitive substring test on docTitle, so an empty condition matches every document.
 */
package com.ralsarex.ui.businessreport;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ralsarex.R;
import com.ralsarex.entity.BusinessReportEntity;
import com.ralsarex.entity.BusinessReportSubEntity;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.businessreport.adapter.BusinessReportSubAdapter;
import com.ralsarex.ui.function.comment.CommentActivity;
import com.ralsarex.utils.PromptUtils;
import com.ralsarex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessReportSubActivity extends BaseDetailPageActivity {
    private EditText searchContent;
    private Button search;
    private ListView listView;
    private BusinessReportSubAdapter adapter;
    private ArrayList<BusinessReportEntity> businessReportEntities;
    private ArrayList<BusinessReportSubEntity> newBRSubEntities = new ArrayList<BusinessReportSubEntity>();
    private String title;//标题栏
    private String condition = "";//搜索条件
    private int position = 0;//点击行的位置
    /**
     * Only "1" and "2" fill the list; any other value leaves it empty.
     */
    private String type = "";//区分1：搜索，2：点击listView当前行
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_business_report, null);
		mContainerLayout.addView(view);
		// title was already chosen in getBundles: the search-results text for type "1", or the
		// catalog name for type "2".
		mTitleTv.setText(title);//设置标题栏，“搜索结果”或者当前行的text
		
		searchContent = (EditText) findViewById(R.id.searchContent);
		search = (Button) findViewById(R.id.search);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new BusinessReportSubAdapter(this, newBRSubEntities);
		listView.setAdapter(adapter);
		// Only search mode pre-fills the box; catalog mode starts with it empty even though
		// condition is "".
		if(type.equals("1")){
			searchContent.setText(condition);
		}
		
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// For example, with the titles "Q1 report" and "Annual" and the condition
				// "report", only the first is kept. Type "2" searches only the catalog that was
				// opened.
				condition = searchContent.getText().toString();
				// Cleared before matching, so every search replaces the shown rows.
				newBRSubEntities.clear();
				Utils.hideInput(BusinessReportSubActivity.this, v);
				boolean flag = false;
				if(type.equals("1") ){
					//点击搜索
					for(int i = 0;i < businessReportEntities.size();i++){
						BusinessReportEntity businessReportEntity = businessReportEntities.get(i);
						List<BusinessReportSubEntity> businessReportSubEntities = businessReportEntity.getDocArray();
						for(int j = 0;j < businessReportSubEntities.size();j++){
							String docTitle = businessReportSubEntities.get(j).getDocTitle();
							if(docTitle.contains(condition)){
								newBRSubEntities.add(businessReportSubEntities.get(j));
								flag = true;
							}
						}
					}
				}else if(type.equals("2")){
					//点击listView的某一行
					List<BusinessReportSubEntity> list = businessReportEntities.get(position).getDocArray();
					
					for(int i = 0;i < list.size();i++){
						String docTitle = list.get(i).getDocTitle();
						if(docTitle.contains(condition)){
							newBRSubEntities.add(list.get(i));
							flag = true;
						}
					}
				}
				
				// The adapter is notified even when nothing matched, so the list empties before
				// the toast appears.
				adapter.notifyDataSetChanged();
				if(!flag){
					PromptUtils.instance.displayToastString(BusinessReportSubActivity.this, false, "没有搜索到相关内容！");
				}
			}
		});
		
		
		adapter.setOnCommentListener(mOnCommentListener);

		
		
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
	}
	@Override
	public void initAllLayout() throws Exception {
	}

	@Override
	public void addParamObject(JSONObject param) throws JSONException {
	}

	@Override
	public void getBundles() {
		Bundle bundle = getIntent().getExtras();
		// rptCode is fixed here because the comment listener sends it on.
		rptCode = "GN001";
		// Unchecked cast: the "data" extra must be an ArrayList of BusinessReportEntity, as
		// BusinessReportActivity sends it.
		businessReportEntities = (ArrayList<BusinessReportEntity>) bundle.getSerializable("data");
		type = bundle.getString("type");
		newBRSubEntities.clear();
		if(type.equals("1")){
			condition = bundle.getString("condition");
			title = "搜索结果";
			//点击了搜索
			boolean flag = false;
			// Same matching as the search button, run once on entry. The toast for no match
			// appears before the layout is built.
			for(int i = 0;i < businessReportEntities.size();i++){
				BusinessReportEntity businessReportEntity = businessReportEntities.get(i);
				List<BusinessReportSubEntity> businessReportSubEntities = businessReportEntity.getDocArray();
				for(int j = 0;j < businessReportSubEntities.size();j++){
					String docTitle = businessReportSubEntities.get(j).getDocTitle();
					if(docTitle.contains(condition)){
						newBRSubEntities.add(businessReportSubEntities.get(j));
						flag = true;
					}
				}
			}
			if(!flag){
				PromptUtils.instance.displayToastString(this, false, "没有搜索到相关内容！");
			}
			
		}else if(type.equals("2")){
			//点击了listView的某一行
			position = bundle.getInt("position", 0);
			title = businessReportEntities.get(position).getCatalogName();
			ArrayList<BusinessReportSubEntity> docArray = businessReportEntities.get(position).getDocArray();
			// References are copied into a separate list, so clearing newBRSubEntities on a later
			// search leaves the catalog's own docArray intact.
			for(int i = 0;i < docArray.size();i++){
				newBRSubEntities.add(docArray.get(i));
			}
		}
	}
	private BusinessReportSubAdapter.OnCommentListener mOnCommentListener = new BusinessReportSubAdapter.OnCommentListener() {
		
		@Override
		public void onComment(String title,String docCd) {
			Bundle bundle = new Bundle();
			bundle.putString("rptCode", rptCode);
			bundle.putString("title", title);
			bundle.putString("docCd", docCd);
			forward(BusinessReportSubActivity.this, bundle,CommentActivity.class, false, true);
		}
	};

}
