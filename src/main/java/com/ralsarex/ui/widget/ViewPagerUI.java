/*
 * Inflates a tab strip and a ViewPager, adds one equally weighted tab per name and shows the given
 * views as pages. A tab click calls forwardCategory, which moves the pager. The pager's
 * page-selected callback then highlights the matching tab and passes that page's code and name to
 * the listener. names, codes and views are matched by index.
 */
package com.ralsarex.ui.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.ui.widget.listener.OnPagerSrollListener;

/**
 * 顶部一排页签、下方可左右滑动的多页视图：切换到某页时把该页的编码和名称交给监听者
 */
public class ViewPagerUI extends LinearLayout {
	private String[] names;
	private String[] codes;
	private View[] views;
	private OnPagerSrollListener listener;
	private TextView[] tabs;
	private ViewPager viewPager;

	public ViewPagerUI(Context context, String[] names, String[] codes, View[] views,
			OnPagerSrollListener listener) {
		super(context);
		this.names = names;
		this.codes = codes;
		this.views = views;
		this.listener = listener;
		LayoutInflater.from(context).inflate(R.layout.widget_view_pager, this, true);
		LinearLayout tabLayout = (LinearLayout) findViewById(R.id.t_layout);
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		tabs = new TextView[names.length];
		for (int i = 0; i < names.length; i++) {
			tabs[i] = new TextView(context);
			tabs[i].setText(names[i]);
			tabs[i].setGravity(Gravity.CENTER);
			tabs[i].setTextSize(16);
			tabs[i].setPadding(0, 16, 0, 16);
			final int index = i;
			tabs[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					forwardCategory(index);
				}
			});
			// Width 0 with weight 1 gives every tab the same share of the strip.
			tabLayout.addView(tabs[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Only the highlight is set here; the listener is not called for the starting page.
		selectTab(0);

		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return ViewPagerUI.this.views.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page is its own key object, so identity comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The same prebuilt view objects are added and removed as pages scroll in and out,
				// so no page is rebuilt.
				container.addView(ViewPagerUI.this.views[position]);
				return ViewPagerUI.this.views[position];
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
				// codes and names are indexed by page position, so each needs an entry for every
				// view.
				if (ViewPagerUI.this.listener != null) {
					ViewPagerUI.this.listener.onScroll(ViewPagerUI.this.codes[position],
							ViewPagerUI.this.names[position]);
				}
			}
		});
	}

	/**
	 * 切换到第index页
	 */
	public void forwardCategory(int index) {
		viewPager.setCurrentItem(index);
	}

	/**
	 * Repaints every tab each time, which clears the old highlight without remembering it.
	 */
	private void selectTab(int index) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(i == index ? R.color.color5 : R.color.color1));
			tabs[i].setBackgroundColor(getResources().getColor(i == index ? R.color.white : R.color.color13));
		}
	}
}
