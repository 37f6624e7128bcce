/*
 * Turns a list of KpiEntity objects into list rows, inflating one adapter_kpi_item view per
 * position. Each row shows a title made of name and unit, and every indicator except the last one
 * as a name and value line. The last indicator appears either as a progress bar when kpiTypeId is
 * "1", or otherwise as a name, a value and an up or down arrow. Backgrounds cycle through six
 * colours by position. The constructor keeps the caller's list by reference, so changes to it show
 * after notifyDataSetChanged.
 */
package com.ralsarex.ui.kpi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.IndEntity;
import com.ralsarex.entity.KpiEntity;
import com.ralsarex.ui.widget.CustomerProgressBar;

import java.util.ArrayList;

public class KpiAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * This initial empty list is replaced by the constructor's argument.
	 */
	private ArrayList<KpiEntity> mKpiEntities = new ArrayList<KpiEntity>();

	public KpiAdapter(Context context, ArrayList<KpiEntity> kpiEntities) {
		this.mContext = context;
		this.mKpiEntities = kpiEntities;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return mKpiEntities != null ? mKpiEntities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A null entry gives null; a position outside the list makes get throw
		// IndexOutOfBoundsException.
		if (mKpiEntities != null && mKpiEntities.get(position) != null) {
			return mKpiEntities.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused. Every call inflates a fresh row and a fresh holder, so
		// nothing from an earlier row carries over.
		View view = mInflater.inflate(R.layout.adapter_kpi_item, null);
		ViewHolder viewHolder = new ViewHolder();

		viewHolder.mKpiControlIv = (ImageView) view
				.findViewById(R.id.kpi_control_iv);

		// 指标项头部布局
		viewHolder.mLayout1 = (LinearLayout) view.findViewById(R.id.layout1);

		// 指标项背景
		viewHolder.mKpiItemLayout = (RelativeLayout) view.findViewById(R.id.kpi_item_layout);
		viewHolder.mTitleTv = (TextView) view.findViewById(R.id.title);

		viewHolder.mIndLayout = (LinearLayout) view.findViewById(R.id.ind_layout);

		viewHolder.mProgressBar = (CustomerProgressBar) view
				.findViewById(R.id.kpi_progress);
		viewHolder.mProgressValueTv = (TextView) view
				.findViewById(R.id.kpi_progress_value);
		
		viewHolder.mProgressArrowLayout = (RelativeLayout) view.findViewById(R.id.progress_layout_arrow);
		viewHolder.mKpiNameTv = (TextView) view.findViewById(R.id.kpi_name);
		viewHolder.mKpiValueTv = (TextView) view.findViewById(R.id.kpi_value);
		viewHolder.mKpiValueIv = (ImageView) view.findViewById(R.id.kpi_value_iv);
		viewHolder.mProgressLayout = (LinearLayout) view.findViewById(R.id.progress_layout);

		KpiEntity kpiEntity = mKpiEntities.get(position);
		// KPI rows hide the control icon and show the header. Other rows show the icon and make
		// the header INVISIBLE, so it still takes up its space.
		if (kpiEntity.isKpi()) {
			viewHolder.mKpiControlIv.setVisibility(View.GONE);
			viewHolder.mLayout1.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mKpiControlIv.setVisibility(View.VISIBLE);
			viewHolder.mLayout1.setVisibility(View.INVISIBLE);
		}
		
		String kpiTypeId = kpiEntity.getKpiTypeId();
		// Type "1" shows the progress layout; any other or empty type shows the arrow layout.
		if (!TextUtils.isEmpty(kpiTypeId) && kpiTypeId.equals("1")) {
			viewHolder.mProgressArrowLayout.setVisibility(View.GONE);
			viewHolder.mProgressLayout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mProgressArrowLayout.setVisibility(View.VISIBLE);
			viewHolder.mProgressLayout.setVisibility(View.GONE);
		}

		// Colours repeat every six rows; for example, position 7 gives 7 % 6 = 1, the second
		// colour.
		switch (position % 6) {
		case 0:
			viewHolder.mKpiItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.kpi_item_bg_first));
			break;
		case 1:
			viewHolder.mKpiItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.kpi_item_bg_second));
			break;
		case 2:
			viewHolder.mKpiItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.kpi_item_bg_third));
			break;
		case 3:
			viewHolder.mKpiItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.kpi_item_bg_four));
			break;
		case 4:
			viewHolder.mKpiItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.kpi_item_bg_five));
			break;
		case 5:
			viewHolder.mKpiItemLayout.setBackgroundColor(mContext.getResources().getColor(R.color.kpi_item_bg_six));
			break;
		}

		if (kpiEntity != null) {
			viewHolder.mTitleTv.setText(kpiEntity.getIndName() + "(" + kpiEntity.getIndUnit()
					+ ")");

			ArrayList<IndEntity> indEntities = kpiEntity.getIndEntities();
			if (indEntities != null && indEntities.size() > 0) {
				IndEntity indEntity;
				RelativeLayout indItemLayout;
				TextView kpiNameTv, kpiValueTv;
				int size = indEntities.size();
				viewHolder.mIndLayout.removeAllViews();
				// Stops one short of the end because the last indicator is drawn in the fixed area
				// below. With a single indicator this loop does not run.
				for (int i = 0; i < size - 1; i++) {
					indEntity = indEntities.get(i);
					indItemLayout = (RelativeLayout) mInflater.inflate(
							R.layout.adapter_ind_item, null);
					kpiNameTv = (TextView) indItemLayout
							.findViewById(R.id.kpi_name);
					// The colon is added only when the name is non-null; a null name shows as
					// empty text.
					kpiNameTv.setText(indEntity.getName() == null ? "" : indEntity.getName()
							+ ":");

					kpiValueTv = (TextView) indItemLayout
							.findViewById(R.id.kpi_value);
					kpiValueTv
							.setText(indEntity.getValue() == null ? "" : indEntity.getValue());

					viewHolder.mIndLayout.addView(indItemLayout);
				}

				indEntity = indEntities.get(size - 1);
				String value = indEntity.getValue();
				String prefixValue = value;
				// Only the text before the first "%" is parsed; for example "85.5%" gives 85.5. A
				// value that is not numeric counts as 0, and a null value throws
				// NullPointerException.
				if (value.contains("%")) {
					prefixValue = value.substring(0, value.indexOf("%"));
				}
				double prefixValueDouble;
				try {
					prefixValueDouble = Double.valueOf(prefixValue).doubleValue();
				} catch (NumberFormatException e) {
					prefixValueDouble = 0;
				}
				// For type "1" the bar is capped at 100 and the value is truncated by the int
				// cast. For example, "120%" gives 100 and "85.5%" gives 85, while a negative value
				// passes through unchanged. For other types the arrow points up only when the
				// value is above zero; zero, negative and non-numeric values point down.
				if ("1".equals(kpiTypeId)) {
					viewHolder.mProgressValueTv.setText(value);
					viewHolder.mProgressBar.start(100, prefixValueDouble > 100 ? 100 : (int) prefixValueDouble);
				} else {
					viewHolder.mKpiNameTv.setText(indEntity.getName() + ":");
					viewHolder.mKpiValueTv.setText(indEntity.getValue());
					if (prefixValueDouble > 0) {
						viewHolder.mKpiValueIv.setBackgroundResource(R.drawable.ic_up_arrow_white);
					} else {
						viewHolder.mKpiValueIv.setBackgroundResource(R.drawable.ic_down_arrow_white);
					}
				}
			}
		}

		return view;
	}

	/**
	 * Groups the views looked up in getView; it lives only for the length of one call.
	 */
	private final class ViewHolder {
		RelativeLayout mKpiItemLayout;
		ImageView mKpiControlIv;
		LinearLayout mLayout1;		// 指标项头部布局
		TextView mTitleTv, mProgressValueTv, mKpiNameTv, mKpiValueTv;
		ImageView mKpiValueIv;
		LinearLayout mIndLayout;
		RelativeLayout mProgressArrowLayout;
		LinearLayout mProgressLayout;
		CustomerProgressBar mProgressBar;
	}
}
