/*
 * Shows report catalogs, each holding its documents, parsed from the base class's
 * mResultJsonObject once the request started by initKpiData returns. getBundles sets the request
 * codes that initView passes to initKpiData, so it must have run before initView. A non-empty
 * search sends the whole parsed catalog list, the condition and type "1" to
 * BusinessReportSubActivity, which does the title filtering. Comment taps send rptCode, the
 * document title and its code to CommentActivity.
 */
package com.ralsarex.ui.businessreport;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.ralsarex.R;
import com.ralsarex.entity.BusinessReportEntity;
import com.ralsarex.entity.BusinessReportSubEntity;
import com.ralsarex.ui.base.BaseMainPageActivity;
import com.ralsarex.ui.businessreport.adapter.BusinessReportAdapter;
import com.ralsarex.ui.businessreport.adapter.BusinessReportSubAdapter;
import com.ralsarex.ui.function.comment.CommentActivity;
import com.ralsarex.utils.PromptUtils;
import com.ralsarex.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessReportActivity extends BaseMainPageActivity {
	private EditText searchContent;
	private Button search;
	private ListView listView;
	private BusinessReportAdapter adapter;
	private ArrayList<BusinessReportEntity> businessReportEntities = new ArrayList<BusinessReportEntity>();

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_business_report, null);
		// The inflated page goes inside the container supplied by the base class, beneath its
		// title bar.
		mContainerLayout.addView(view);

		mTitleTv.setText("企业分析报告");
//		空点击监听，拦截该布局的点击事件
		findViewById(R.id.relativeLayout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		searchContent = (EditText) findViewById(R.id.searchContent);
		search = (Button) findViewById(R.id.search);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new BusinessReportAdapter(this, businessReportEntities);
		listView.setAdapter(adapter);
		
		search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty condition only shows a toast and stops, so no navigation happens.
				String condition = searchContent.getText().toString();
				if(TextUtils.isEmpty(condition)){
					PromptUtils.instance.displayToastString(BusinessReportActivity.this, false, "搜索内容不能为空！");
					return;
				}
				Utils.hideInput(BusinessReportActivity.this, v);
				Bundle bundle = new Bundle();
				// The full list is passed, not a filtered one. If no data has been parsed yet, the
				// list is empty and the next screen will find nothing.
				bundle.putSerializable("data", businessReportEntities);
				bundle.putString("condition", condition);
				bundle.putString("type", "1");
				forward(BusinessReportActivity.this, bundle, BusinessReportSubActivity.class, false, true);
			}
		});
		
		
		searchContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Losing focus clears it and hides the soft keyboard.
				if (hasFocus == false) {  
					searchContent.clearFocus();
					Utils.hideInput(BusinessReportActivity.this, searchContent);
				}
			}
		});
		
		// visitType and pathCode come from getBundles; initAllLayout runs when the response has
		// been processed.
		initKpiData(visitType,pathCode);
		
	}

	@Override
	public void initAllLayout() throws Exception {
		parseData();
	}
	private void parseData() throws JSONException{
		// The list is cleared first so that a repeated response replaces the rows instead of
		// appending duplicates.
		businessReportEntities.clear();
		// Every key is read with getJSONArray or getString, so a missing key throws partway
		// through. The list is then left partly filled and the adapter is not notified. For
		// example, one catalog with two docArray entries yields one BusinessReportEntity holding
		// two sub-entities.
		JSONArray catalogArray = mResultJsonObject.getJSONArray("catalogArray");
		for(int i = 0;i < catalogArray.length();i++){
			JSONObject catalogObj = catalogArray.getJSONObject(i);
			String catalogCode = catalogObj.getString("catalogCode");//目录标识
			String catalogName = catalogObj.getString("catalogName");//目录名称
			String catalogLatestDate = catalogObj.getString("catalogLatestDate");//目录发布日期
			
			JSONArray docArray = catalogObj.getJSONArray("docArray");
			ArrayList<BusinessReportSubEntity> businessReportSubEntities = new ArrayList<BusinessReportSubEntity>();
			for(int j = 0;j < docArray.length();j++){
				JSONObject docObj = docArray.getJSONObject(j);
				String rptCode = docObj.getString("rptCode");//目录类型
				String subRptCode = docObj.getString("subRptCode");//文档标识
				String releaseDate = docObj.getString("releaseDate");//文档发布日期
				String docAbstract = docObj.getString("docAbstract");//文档标签
				String docTitle = docObj.getString("docTitle");//文档标题
				String docUrl = docObj.getString("docUrl");//文档地址
				BusinessReportSubEntity businessReportSubEntity = new BusinessReportSubEntity(rptCode, subRptCode, releaseDate, docAbstract, docTitle, docUrl);
				businessReportSubEntities.add(businessReportSubEntity);
			}
			BusinessReportEntity businessReportEntity = new BusinessReportEntity(catalogCode, catalogName, catalogLatestDate, businessReportSubEntities);
			businessReportEntities.add(businessReportEntity);
		}
		adapter.notifyDataSetChanged();
		// The comment listener is handed to the adapter again after each parse.
		adapter.setOnCommentListener(mOnCommentListener);
		
	}

	@Override
	public void addParamObject(JSONObject param) throws JSONException {
	}

	@Override
	public void getBundles() {
		// Fixed codes: rptCode is also sent with comments, and visitType and pathCode drive the
		// initial request.
		visitType = "queryAll";
		rptCode = "GN001";
		topicCode = "EnterpriseAnalyze";
		pathCode = "EnterpriseAnalyzeNew";
	}
	private BusinessReportSubAdapter.OnCommentListener mOnCommentListener = new BusinessReportSubAdapter.OnCommentListener() {
		
		@Override
		public void onComment(String title,String docCd) {
			Bundle bundle = new Bundle();
			bundle.putString("rptCode", rptCode);
			bundle.putString("title", title);
			bundle.putString("docCd", docCd);
			forward(BusinessReportActivity.this, bundle,CommentActivity.class, false, true);
		}
	};
}
