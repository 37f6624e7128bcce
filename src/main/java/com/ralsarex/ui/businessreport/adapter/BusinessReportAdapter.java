/*
 * Fills a list in which each row is one report catalog: its name, up to three document tiles laid
 * side by side, and a "more" area. getView reuses the row's ViewHolder, clears the previous tiles
 * and builds fresh BusinessReportItemView tiles, each a third of the screen wide. Tapping a tile's
 * comment text passes that document's title and sub-report code to the listener given through
 * setOnCommentListener. Tapping "more" opens BusinessReportSubActivity with the whole catalog list
 * and the tapped row's position.
 */
package com.ralsarex.ui.businessreport.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.BusinessReportEntity;
import com.ralsarex.entity.BusinessReportSubEntity;
import com.ralsarex.ui.businessreport.BusinessReportSubActivity;
import com.ralsarex.ui.businessreport.view.BusinessReportItemView;
import com.ralsarex.utils.PendindTransitionAnimUtil;
import com.ralsarex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BusinessReportAdapter extends BaseAdapter {

	private ArrayList<BusinessReportEntity> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Receives the tapped document's title and sub-report code; it is only read inside the comment
	 * click handlers, so it has to be set before the user taps a comment text.
	 */
	private BusinessReportSubAdapter.OnCommentListener onCommentListener;

	public BusinessReportAdapter(Context context,
			ArrayList<BusinessReportEntity> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewholder;
		// A new row is inflated and its three views are cached in a ViewHolder kept as the row's
		// tag; a recycled row reuses that holder, so each bind below must overwrite everything the
		// previous row set.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_business_report,
					null);
			viewholder = new ViewHolder();
			viewholder.moreRl = (RelativeLayout) convertView
					.findViewById(R.id.more);// 查看更多
			viewholder.mTitle = (TextView) convertView.findViewById(R.id.title);// 专题名称
			viewholder.mLayout = (LinearLayout) convertView
					.findViewById(R.id.layout);// 容器
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		BusinessReportEntity businessReportEntity = list.get(position);
		viewholder.mTitle.setText(businessReportEntity.getCatalogName());// 专题名称
		final List<BusinessReportSubEntity> docArray = businessReportEntity
				.getDocArray();// 子项
		// Each tile gets a third of the screen width, e.g. 360 px on a 1080 px screen, so three
		// tiles fill one row.
		int width = Utils.getDeviceWidth(context) / 3;

		int lenth;
		// Caps the tiles at three: five documents show three tiles, two show two, and an empty
		// array leaves the container empty.
		if (docArray.size() >= 3) {// 默认显示3项
			lenth = 3;
		} else {
			lenth = docArray.size();
		}
		// 复用的行需先清除旧的子项
		viewholder.mLayout.removeAllViews();
		for (int i = 0; i < lenth; i++) {
			final BusinessReportSubEntity subEntity = docArray.get(i);
			BusinessReportItemView sub = new BusinessReportItemView(context,
					subEntity);
			viewholder.mLayout.addView(sub, width, ViewGroup.LayoutParams.WRAP_CONTENT);
			// A new listener is bound to each tile on every bind; subEntity is final, so each
			// listener keeps its own document.
			sub.getCommentText().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onCommentListener.onComment(subEntity.getDocTitle(),
							subEntity.getSubRptCode());
				}
			});
		}

		// Replaced on each bind so a recycled row opens the position it now shows; the list goes
		// into the intent as a Serializable extra, so its entries must be serializable too.
		viewholder.moreRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						BusinessReportSubActivity.class);
				intent.putExtra("data", list);
				intent.putExtra("type", "2");
				intent.putExtra("position", position);
				context.startActivity(intent);
				PendindTransitionAnimUtil.setLayout(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

		return convertView;
	}

	public void setOnCommentListener(BusinessReportSubAdapter.OnCommentListener onCommentListener) {
		this.onCommentListener = onCommentListener;
	}

	private final class ViewHolder {
		RelativeLayout moreRl;
		TextView mTitle;
		LinearLayout mLayout;
	}
}
