/*
 * Renders one row per KPI with its name and, beneath it, one inflated sub-row per problem showing
 * the problem name, tinted by level, and its description. Clicking a sub-row reports the row's KPI
 * entity and the problem's index in that KPI's list to the listener given to
 * setOnProblemClickListener. That listener may be set or replaced at any time because it is read
 * only when a click happens.
 */
package com.ralsarex.ui.subject.marketRadar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.MarketRadarKpiEntity;
import com.ralsarex.entity.MarketRadarProblemEntity;

import java.util.List;

/** 问题列表的Adapter：每个指标一行，其下逐条列出问题，点击问题回调指标和问题位置 */
public class MarketRadarProblemListAdapter extends BaseAdapter {

	/** 问题级别0正常 1低 2中 3高对应的文字颜色，与问题级别宫格一致 */
	private static final int[] LEVEL_COLORS = { Color.parseColor("#75c116"), Color.parseColor("#fde500"),
			Color.parseColor("#f9a545"), Color.parseColor("#ff635c") };

	private List<MarketRadarKpiEntity> mEntities;
	private LayoutInflater mInflater;
	private OnProblemClickListener mOnProblemClickListener;

	public MarketRadarProblemListAdapter(Context context, List<MarketRadarKpiEntity> entities) {
		mEntities = entities;
		mInflater = LayoutInflater.from(context);
	}

	public void setOnProblemClickListener(OnProblemClickListener listener) {
		mOnProblemClickListener = listener;
	}

	@Override
	public int getCount() {
		return mEntities == null ? 0 : mEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return mEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_market_radar_problem_list, null);
		}
		final MarketRadarKpiEntity kpiEntity = mEntities.get(position);
		((TextView) convertView.findViewById(R.id.kpiName)).setText(kpiEntity.getKpiName());
		LinearLayout problemLayout = (LinearLayout) convertView.findViewById(R.id.layout);
		// A recycled row still holds the previous KPI's sub-rows, so they are removed before the
		// current problems are added.
		problemLayout.removeAllViews();
		List<MarketRadarProblemEntity> problems = kpiEntity.getProblemEntities();
		for (int i = 0; i < problems.size(); i++) {
			MarketRadarProblemEntity problem = problems.get(i);
			View subView = mInflater.inflate(R.layout.adapter_market_radar_problem_sub_list, null);
			TextView nameText = (TextView) subView.findViewById(R.id.chkName);
			nameText.setText(problem.getName());
			try {
				// The level text is trimmed and used as an index, so " 2 " gives LEVEL_COLORS[2].
				// A null level, non-numeric text or a value outside 0..3 throws and is caught
				// below.
				nameText.setTextColor(LEVEL_COLORS[Integer.parseInt(problem.getLevel().trim())]);
			} catch (RuntimeException e) {
				// 未知级别保持默认颜色
			}
			((TextView) subView.findViewById(R.id.desc)).setText(problem.getDesc());
			// Captured per iteration so each sub-row's listener reports its own index.
			final int problemPosition = i;
			subView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a listener, clicks are ignored.
					if (mOnProblemClickListener != null) {
						mOnProblemClickListener.onProblemClick(kpiEntity, problemPosition);
					}
				}
			});
			problemLayout.addView(subView);
		}
		return convertView;
	}

	/** 问题点击监听 */
	public interface OnProblemClickListener {
		void onProblemClick(MarketRadarKpiEntity kpiEntity, int problemPosition);
	}
}
