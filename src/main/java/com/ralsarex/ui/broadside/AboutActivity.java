/*
 * Static About page. It fills the base page container with its layout, sets the title and writes
 * the app name with its version, and leaves the request, result and bundle hooks empty.
 */
package com.ralsarex.ui.broadside;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.ui.base.BaseNormalPageActivity;
import com.ralsarex.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于：应用名称、版本、简介及版权信息
 */
public class AboutActivity extends BaseNormalPageActivity {

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_about, null);
		// Both -1 values are MATCH_PARENT, so the page fills the container's width and height.
		mContainerLayout.addView(view, -1, -1);
		mTitleTv.setText(R.string.about_app);

		TextView versionTv = (TextView) findViewById(R.id.versionInfo);
		versionTv.setText(getString(R.string.app_name) + " v" + Utils.getVersionName(this));
	}

	@Override
	public void initAllLayout() throws Exception {}

	@Override
	public void addParamObject(JSONObject param) throws JSONException {}

	@Override
	public void getBundles() {}
}
