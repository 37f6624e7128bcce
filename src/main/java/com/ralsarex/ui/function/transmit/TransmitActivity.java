/*
 * Lets the user pick recipients, write a short message and forward a report item to them. The
 * recipient picker, TransmitAddressActivity, returns its choice through the static
 * CacheField.mSelectedStaff list. onActivityResult copies that list into nodes and shows the
 * names. On the tick button, verifyInput checks the input and stores the trimmed text in
 * contentText. initKpiData is then called with the visitType and pathCode set in getBundles.
 * addParamObject sends the recipient ids, the content and the report codes, and initAllLayout
 * reports the outcome from mResultJsonObject.
 */
package com.ralsarex.ui.function.transmit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.NodeEntity;
import com.ralsarex.fusion.CacheField;
import com.ralsarex.ui.base.BaseNormalPageActivity;
import com.ralsarex.utils.PromptUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息转发
 */
public class TransmitActivity extends BaseNormalPageActivity {

	/**
	 * Passed to startActivityForResult and checked in onActivityResult, so only the picker's
	 * result is handled there.
	 */
	private static final int FETCH_ADDRESS_REQUEST_CODE = 1;
	/**
	 * Written only by verifyInput and read by addParamObject, so verifyInput must succeed before
	 * the request is built.
	 */
	private String contentText = null;

	private String title = "";// 标题
	private TextView address;
	private EditText content;
	private String rptCd = "";
	private String subRptCd = "";
	private String kpiTypeId = "";
	private String indCode = "";// 指标编码
	private String indName = "";// 指标名称
	private String docCd;// 文档编号
	/**
	 * Current recipients; replaced as a whole each time the picker returns RESULT_OK.
	 */
	private ArrayList<NodeEntity> nodes = new ArrayList<NodeEntity>();

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		View container = View.inflate(this, R.layout.activity_transmit, null);
		mContainerLayout.addView(container, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		mTitleTv.setText("转发");
		
		address = (TextView) findViewById(R.id.address);
		findViewById(R.id.addList).setOnClickListener(mOnClickListener);
		TextView link = (TextView) findViewById(R.id.link);
		// title comes from the "title" extra read in getBundles.
		link.setText(title);
		content = (EditText) findViewById(R.id.content);
		// Turns the shared header icon into the submit tick; its clicks go to mOnClickListener
		// under R.id.specialIv.
		mSpecialIv.setVisibility(View.VISIBLE);
		mSpecialIv.setBackgroundResource(R.drawable.ic_tick);
		mSpecialIv.setOnClickListener(mOnClickListener);
	}

	/**
	 * Checks in order and toasts only the first failure: recipients present, then trimmed content
	 * non-empty, then at most 200 characters. For example "  hi  " is stored as "hi" (length 2)
	 * and passes.
	 */
	private boolean verifyInput() {
		boolean isLegal = false;
		if (null == nodes || nodes.size() == 0) {
			PromptUtils.instance.displayToastString(TransmitActivity.this, false, "收件人不能为空！");

		} else {
			contentText = content.getText().toString().trim();
			if (TextUtils.isEmpty(contentText)) {
				PromptUtils.instance.displayToastString(TransmitActivity.this, false, "发送内容不能为空！");
			} else if (contentText.length() > 200) {
				PromptUtils.instance.displayToastString(TransmitActivity.this, false, "发送内容不能超过200个字符！");
			} else {
				isLegal = true;
			}
		}
		return isLegal;
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == FETCH_ADDRESS_REQUEST_CODE) {
			// Clearing first makes a new selection replace the old one rather than add to it.
			nodes.clear();
			if (CacheField.mSelectedStaff != null && CacheField.mSelectedStaff.size() > 0) {
				nodes.addAll(CacheField.mSelectedStaff);
				// The shared static list is read once and then dropped, so a later return cannot
				// pick up a stale selection.
				CacheField.mSelectedStaff = null;
			}
			if (nodes != null && nodes.size() > 0) {
				StringBuilder stringBuilder = new StringBuilder();
				int size = nodes.size();
				// Joins titles with commas and no trailing comma: titles A, B, C give "A,B,C".
				for (int i = 0; i < size; i++) {
					NodeEntity node = nodes.get(i);
					if (i == size - 1) {
						stringBuilder.append(node.getTitle());
					} else {
						stringBuilder.append(node.getTitle());
						stringBuilder.append(",");
					}
				}
				address.setText(stringBuilder.toString());
			}

		}
	}

	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.specialIv:
				if (verifyInput()) {
					// visitType and pathCode were set to "publishComment" and "TurnSendComment" in
					// getBundles.
					initKpiData(visitType, pathCode);
				}

				break;
			case R.id.addList:
				Intent intent = new Intent(TransmitActivity.this, TransmitAddressActivity.class);
				startActivityForResult(intent, FETCH_ADDRESS_REQUEST_CODE);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void getBundles() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		title = bundle.getString("title");// 标题
		rptCd = bundle.getString("rptCode");
		subRptCd = bundle.getString("subRptCode");
		kpiTypeId = bundle.getString("kpiTypeId");
		indCode = bundle.getString("indCode");// 指标编码
		indName = bundle.getString("indName");// 指标名称
		docCd = bundle.getString("docCd");// 文档编号

		// These inherited fields choose the request that initKpiData sends for this screen.
		visitType = "publishComment";
		pathCode = "TurnSendComment";
		rptCode = "turnSendComment";
	}

	@Override
	public void initAllLayout() throws Exception {
		// Success needs both "flag" and "returnFlag" to be "true", and success also closes the
		// screen. Any flag other than "true" or "false" shows no toast.
		String flag = mResultJsonObject.getString("flag");
		if ("true".equals(flag)) {
			if (mResultJsonObject.getString("returnFlag").equals("true")) {
				PromptUtils.instance.displayToastString(TransmitActivity.this, false, "转发成功！");
				this.finish();
			} else {
				PromptUtils.instance.displayToastString(TransmitActivity.this, false, "转发失败！");
			}
		} else if (flag.equals("false")) {
			PromptUtils.instance.displayToastString(TransmitActivity.this, false, "转发失败！");
		}

	}

	@Override
	public void addParamObject(JSONObject jsonObject) throws JSONException {
		// recv_staff_id is the comma-joined curId of each recipient in list order; ids 7 and 9
		// give "7,9".
		StringBuilder stringBuilder = new StringBuilder();
		int size = nodes.size();
		for (int i = 0; i < size; i++) {
			NodeEntity node = nodes.get(i);
			if (i == size - 1) {
				stringBuilder.append(node.getCurId());
			} else {
				stringBuilder.append(node.getCurId());
				stringBuilder.append(",");
			}
		}
		jsonObject.put("recv_staff_id", stringBuilder.toString());
		jsonObject.put("content", contentText);
		jsonObject.put("rptCd", rptCd);
		jsonObject.put("subRptCd", subRptCd);
		// Indicator fields are sent only for rptCd "KPI01", and docCd only for "GN001".
		if (rptCd.equals("KPI01")) {
			jsonObject.put("kpiTypeId", kpiTypeId);
			jsonObject.put("indCode", indCode);
			jsonObject.put("indName", indName);
		}
		if (rptCd.equals("GN001")) {
			jsonObject.put("docCd", docCd);// 文档编号
		}
	}
}
