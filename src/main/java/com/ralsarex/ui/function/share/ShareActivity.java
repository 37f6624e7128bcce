/*
 * Share page for a report screenshot. getBundles decodes the image bytes from the intent into
 * mBitmap, and initView shows it and wires the two share rows to one listener. A click sends the
 * same bitmap through ShareUtils to one of two scenes.
 */
package com.ralsarex.ui.function.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralsarex.R;
import com.ralsarex.ui.base.BaseNormalPageActivity;
import com.ralsarex.ui.widget.scrawl.ShareUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享平台界面：把报表截图分享给易信好友或易信朋友圈
 */
public class ShareActivity extends BaseNormalPageActivity {

	private Bitmap mBitmap;
	private ShareUtils mShareUtils;

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_share, null);
		mContainerLayout.addView(view, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		mTitleTv.setText(R.string.share_title);

		ImageView imageIv = (ImageView) findViewById(R.id.image);
		// Shows mBitmap as it is at this point, so the preview appears only if getBundles has
		// already decoded the bytes; a null bitmap leaves the view empty.
		imageIv.setImageBitmap(mBitmap);
		findViewById(R.id.shareLayout1).setOnClickListener(mOnClickListener);
		findViewById(R.id.shareLayout2).setOnClickListener(mOnClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Created on the first click and reused for later ones.
			if (mShareUtils == null) {
				mShareUtils = new ShareUtils(ShareActivity.this);
			}
			switch (v.getId()) {
			case R.id.shareLayout1:// 易信好友
				mShareUtils.sendImage(mBitmap, null, ShareUtils.YX_SCENE_SESSION);
				break;
			case R.id.shareLayout2:// 易信朋友圈
				mShareUtils.sendImage(mBitmap, null, ShareUtils.YX_SCENE_TIMELINE);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void getBundles() {
		// MoreDialog传来的截图（PNG字节）
		byte[] bitmapByte = getIntent().getByteArrayExtra("bitmap");
		if (bitmapByte != null) {
			// decodeByteArray returns null when the bytes are not a decodable image, so mBitmap
			// can stay null.
			mBitmap = BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
		}
	}

	@Override
	public void addParamObject(JSONObject param) throws JSONException {
	}

	@Override
	public void initAllLayout() throws Exception {
	}
}
