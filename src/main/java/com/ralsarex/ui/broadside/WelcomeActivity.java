/*
 * Shows three welcome images in a horizontal paging frame, followed by a blank white page, and
 * closes itself when the user swipes onto that blank page.
 */
package com.ralsarex.ui.broadside;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralsarex.R;
import com.ralsarex.ui.base.BaseActivity;
import com.ralsarex.ui.widget.HScrollFrame;

public class WelcomeActivity extends BaseActivity {
	private LinearLayout bodyLayout;
	private HScrollFrame scrollView;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_welcome);
		
		bodyLayout = (LinearLayout) findViewById(R.id.bodyLayout);
		scrollView = new HScrollFrame(this);
		bodyLayout.addView(scrollView, -1, -1);
		
		// 三张欢迎页，其后的空白页(序号3)出现时关闭
		for (int id : new int[] { R.drawable.ic_welcome_1, R.drawable.ic_welcome_2, R.drawable.ic_welcome_3 }) {
			ImageView iv = new ImageView(this);
			iv.setBackgroundResource(id);
			scrollView.addView(iv, -1, -1);
		}
		ImageView iv4 = new ImageView(this);
		iv4.setBackgroundResource(R.color.white);
		
		scrollView.addView(iv4, -1, -1);
		
		// Starts on the first image. Pages are indexed from 0 in the order added, so the images
		// are 0 to 2 and the blank page is 3.
		scrollView.setCurPageNum(0);
		scrollView.setOnScreenChangeListener(new HScrollFrame.OnScreenChangeListener() {
			@Override
			public void screenChange(int currentTab, int totalTab) {
				if (currentTab == 3) {
					finish();
					// Called right after finish, so closing uses the push-left animations instead
					// of the default transition.
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		});
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected void setListener(Bundle savedInstanceState) {
	}
}
