/*
 * Backs a single-column list of named entries in which one entry is shown as selected. The
 * selection is stored both as a position and as the name at that position. getView highlights
 * every row whose name equals the stored name with the selected colour and draws all other rows
 * with the normal drawable. Tapping a row updates the selection, refreshes the list and then
 * reports the position to the OnItemClickListener.
 */
package com.ralsarex.ui.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.MultiLevelMenuEntity;

import java.util.List;

public class MultiLevelMenuAdapter extends BaseAdapter {

	private Context mContext;

	private List<MultiLevelMenuEntity> mDatas;
	/**
	 * -1 means nothing selected.
	 */
	private int mSelectedPos = -1;
	/**
	 * Highlighting matches on this name, not on position, so with two entries both named "All",
	 * selecting either one highlights both.
	 */
	private String mSelectedText = "";
	/**
	 * Size in sp; it stays 0 until setTextSize is called.
	 */
	private float mTextSize;
	private OnItemClickListener mOnItemClickListener;
	private String mSelectedColor;
	private Drawable mNormalDrawable;

	public MultiLevelMenuAdapter(Context context, List<MultiLevelMenuEntity> datas,
			String selectedColor, int normalDrawableId) {

		mContext = context;
		mDatas = datas;
		mSelectedColor = selectedColor;
		mNormalDrawable = mContext.getResources().getDrawable(normalDrawableId);
	}

	public void setSelectedPosition(int position) {
		// Positions at or past the end are ignored. A negative position sets mSelectedPos but
		// keeps the old mSelectedText, so the earlier name stays highlighted.
		if (mDatas == null || position >= mDatas.size()) {
			return;
		}

		mSelectedPos = position;
		if (position >= 0) {
			mSelectedText = mDatas.get(position).getName();
		}

		// 刷新
		notifyDataSetChanged();
	}
	
	// 不会更新界面UI
	public void setSelectedPositionNoNotify(int position) {
		mSelectedPos = position;
		if (mDatas != null && position >= 0 && position < mDatas.size()) {
			mSelectedText = mDatas.get(position).getName();
		}
	}

	public int getSelectedPosition() {
		// Returns -1 when the list is null or has shrunk below the stored index, e.g. stored 5
		// with only 3 items.
		return mDatas == null || mSelectedPos >= mDatas.size() ? -1
				: mSelectedPos;
	}

	public void setTextSize(float textSize) {
		this.mTextSize = textSize;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder mHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.view_choose_item, parent, false);
			mHolder = new ViewHolder();
			mHolder.mNameTv = (TextView) convertView
					.findViewById(R.id.name_tv);
			mHolder.mNameLayout = (RelativeLayout) convertView
					.findViewById(R.id.name_layout);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		String name = "";
		// A position past the end binds an empty name instead of throwing.
		if (mDatas != null && position < mDatas.size()) {
			name = mDatas.get(position).getName();
		}

		mHolder.mNameTv.setText(name);
		// 设置字体大小
		mHolder.mNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
		if (mSelectedText != null && mSelectedText.equals(name)) {
			// mSelectedColor must be a string that Color.parseColor accepts, such as "#FF8800",
			// and it is parsed again on every bind.
			mHolder.mNameLayout.setBackgroundColor(Color
					.parseColor(mSelectedColor));
		} else {
			mHolder.mNameLayout.setBackgroundDrawable(mNormalDrawable);
		}

		final int tempPosition = position;
		mHolder.mNameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSelectedPos = tempPosition;
				// Calls notifyDataSetChanged, so the visible rows are rebound before the listener
				// runs.
				setSelectedPosition(mSelectedPos);

				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, mSelectedPos);
				}
			}
		});

		return convertView;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	private final class ViewHolder {
		RelativeLayout mNameLayout;
		TextView mNameTv;

	}

	@Override
	public int getCount() {
		return mDatas != null ? mDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDatas != null ? mDatas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
