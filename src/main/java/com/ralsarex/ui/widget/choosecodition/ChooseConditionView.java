/*
 * Inflates one of five condition-bar layouts, chosen by count, and caches each cell's container,
 * text and arrow views in arrays indexed from 0. The getters return these cached views by
 * position, and the icon setters switch arrows between VISIBLE and GONE.
 */
package com.ralsarex.ui.widget.choosecodition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.R;

/**
 * 报表顶部的条件栏：并排count(1～5)格，第i格viewi里有layouti(放选择控件，默认放着文字texti)
 * 和下拉箭头iconi
 */
public class ChooseConditionView extends LinearLayout {
	/**
	 * Indexed by count - 1, so count 1 picks the first layout; a count outside 1..5 makes this
	 * lookup throw.
	 */
	private static final int[] LAYOUTS = { R.layout.view_top_choose_condition_one,
			R.layout.view_top_choose_condition_second, R.layout.view_top_choose_condition_three,
			R.layout.view_top_choose_condition_fouor, R.layout.view_top_choose_condition_five };
	/**
	 * The three id tables are parallel: entry i holds the ids for cell i + 1.
	 */
	private static final int[] LAYOUT_IDS = { R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5 };
	private static final int[] TEXT_IDS = { R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5 };
	private static final int[] ICON_IDS = { R.id.icon1, R.id.icon2, R.id.icon3, R.id.icon4, R.id.icon5 };

	private View mView2;
	// 在构造时取好，调用方清空layout后仍可取到
	private LinearLayout[] mLayouts = new LinearLayout[5];
	private TextView[] mTextViews = new TextView[5];
	private View[] mIcons = new View[5];

	public ChooseConditionView(Context context, int count) {
		super(context);
		LayoutInflater.from(context).inflate(LAYOUTS[count - 1], this, true);
		// view2 is looked up whatever count is; findViewById returns null if the inflated layout
		// has no such view.
		mView2 = findViewById(R.id.view2);
		// Only the first count slots are filled, so getters for later cells return null.
		for (int i = 0; i < count; i++) {
			mLayouts[i] = (LinearLayout) findViewById(LAYOUT_IDS[i]);
			mTextViews[i] = (TextView) findViewById(TEXT_IDS[i]);
			mIcons[i] = findViewById(ICON_IDS[i]);
		}
	}

	/**
	 * Getter names count from 1 while the arrays count from 0.
	 */
	public LinearLayout getLayout1() {
		return mLayouts[0];
	}

	public LinearLayout getLayout2() {
		return mLayouts[1];
	}

	public LinearLayout getLayout3() {
		return mLayouts[2];
	}

	public LinearLayout getLayout4() {
		return mLayouts[3];
	}

	public LinearLayout getLayout5() {
		return mLayouts[4];
	}

	public TextView getTextView1() {
		return mTextViews[0];
	}

	public TextView getTextView2() {
		return mTextViews[1];
	}

	public TextView getTextView3() {
		return mTextViews[2];
	}

	public TextView getTextView4() {
		return mTextViews[3];
	}

	public TextView getTextView5() {
		return mTextViews[4];
	}

	/**
	 * 第二格整体
	 */
	public View getView2() {
		return mView2;
	}

	/**
	 * GONE rather than INVISIBLE, so a hidden arrow gives its space back to the cell.
	 */
	public void setIcon1Visibility(boolean visible) {
		mIcons[0].setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setIcon2Visibility(boolean visible) {
		mIcons[1].setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setIcon3Visibility(boolean visible) {
		mIcons[2].setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setIcon4Visibility(boolean visible) {
		mIcons[3].setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
