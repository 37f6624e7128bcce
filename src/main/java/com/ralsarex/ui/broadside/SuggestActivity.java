/*
 * Collects a feedback text, checks it, and submits it as a comment request. The button handler
 * stores the trimmed text in contentText before calling initKpiData, because addParamObject reads
 * that field when filling the request. getBundles sets the codes used for the call. initAllLayout
 * reads the reply: success shows a toast and goes back, and failure shows a fail toast.
 */
package com.ralsarex.ui.broadside;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralsarex.R;
import com.ralsarex.ui.base.BaseNormalPageActivity;
import com.ralsarex.utils.PromptUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class SuggestActivity extends BaseNormalPageActivity {
	private EditText content;
	private Button commitBtn;
	private String contentText = null;
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_suggest, null);
		mContainerLayout.addView(view);
		content = (EditText) findViewById(R.id.content);
		commitBtn = (Button) findViewById(R.id.commit);
		mTitleTv.setText(R.string.feed_back);
		
		commitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				contentText = content.getText().toString().trim();
				if (TextUtils.isEmpty(contentText)) {
					PromptUtils.instance.displayToastString(SuggestActivity.this,false, "输入内容不能为空！");
				} else if (contentText.length() > 200) {
					PromptUtils.instance.displayToastString(SuggestActivity.this,false, "输入内容不能超过200个字符！");
				} else {
					initKpiData(visitType, pathCode);
				}
			}
		});
	}
	@Override
	public void initAllLayout() throws Exception {
		String flag = mResultJsonObject.getString("flag");
		// A reply whose flag is "true" but whose result is neither "true" nor "false" shows
		// nothing. The same holds for a flag that is neither value.
		if("true".equals(flag)){
			String returnFlag =mResultJsonObject.getString("result");
			if(returnFlag.equals("true")){
				PromptUtils.instance.displayToastId(SuggestActivity.this,false,R.string.feed_back_success);
				back();
			}else if(returnFlag.equals("false")){
				PromptUtils.instance.displayToastId(SuggestActivity.this,false,R.string.feed_back_fail);
			}
		}else if(flag.equals("false")) {
			PromptUtils.instance.displayToastId(SuggestActivity.this,false,R.string.feed_back_fail);
		}
	}
	
	@Override
	public void addParamObject(JSONObject param) throws JSONException {
		// Empty strings are sent for the ids and code this page does not fill, and star_level is
		// always "3".
		param.put("commentId","");
		param.put("star_level","3");
		param.put("commentContent",contentText);
		param.put("subRptCd","YJ00101");
		param.put("recv_staff_id","");
		param.put("indCode","");
	}

	@Override
	public void getBundles() {
		pathCode ="StaffComment";
		visitType="publishComment";
		topicCode ="staffComment";
		rptCode ="YJ001";
	}
}
