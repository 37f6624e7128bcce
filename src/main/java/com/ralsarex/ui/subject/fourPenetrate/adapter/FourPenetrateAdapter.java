/*
 * Shows one row per KPI type, each holding a title and a nested ListView of its sub-items. The
 * nested list gets a FourPentrateSubAdapter and is sized to its full content height. A sub-item
 * click is passed to the registered listener with both the row position and the sub-item position.
 */
package com.ralsarex.ui.subject.fourPenetrate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.FourPenetrateEntity;

import java.util.List;

/**
 * 四级传导列表：每个指标类型一行，行内的子列表用FourPentrateSubAdapter显示其子指标，
 * 点击子指标回调类型位置和子指标位置。
 */
public class FourPenetrateAdapter extends BaseAdapter {

    /**
     * The context is kept because every bind builds a new sub-adapter.
     */
    private Context context;
    private List<FourPenetrateEntity> list;
    private LayoutInflater inflater;
    private OnSubItemClickListener onSubItemClickListener;

    public FourPenetrateAdapter(Context context, List<FourPenetrateEntity> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    public void setOnSubItemClickListener(OnSubItemClickListener onSubItemClickListener) {
        this.onSubItemClickListener = onSubItemClickListener;
    }

    @Override
    public int getCount() {
        // Unlike the other adapters, this one has no null check, so the list must be non-null.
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_four_penetrate, null);
        }
        TextView titleTv = (TextView) convertView.findViewById(R.id.tit);
        ListView subListView = (ListView) convertView.findViewById(R.id.myListView);

        FourPenetrateEntity entity = list.get(position);
        titleTv.setText(entity.getKpiTypeName());
        // A new sub-adapter is made on every bind, so a recycled row never shows the previous
        // row's sub-items.
        FourPentrateSubAdapter subAdapter = new FourPentrateSubAdapter(context, entity.getSubArray());
        subListView.setAdapter(subAdapter);

        // 子列表嵌在行内不滚动，高度取各子项高度之和
        int widthSpec = parent.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < subAdapter.getCount(); i++) {
            View item = subAdapter.getView(i, null, subListView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = subListView.getLayoutParams();
        // The nested height is the sum of the item heights plus the dividers between items. For
        // example, 3 items of 40 px with a 1 px divider give 120 + 2 = 122. With zero items, max
        // keeps the divider count at 0.
        params.height = height + subListView.getDividerHeight() * Math.max(0, subAdapter.getCount() - 1);
        subListView.setLayoutParams(params);

        // The listener is replaced on each bind, so it reports this bind's position.
        // onSubItemClickListener is read at click time, so setting it after binding still works,
        // and clicks are ignored while it is null.
        subListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int subPosition, long id) {
                if (onSubItemClickListener != null) {
                    onSubItemClickListener.onClick(position, subPosition);
                }
            }
        });
        return convertView;
    }

    /**
     * 子指标点击监听
     */
    public interface OnSubItemClickListener {
        /**
         * parentPosition is the outer row index and subPosition is the index inside that row's
         * list.
         */
        void onClick(int parentPosition, int subPosition);
    }
}
