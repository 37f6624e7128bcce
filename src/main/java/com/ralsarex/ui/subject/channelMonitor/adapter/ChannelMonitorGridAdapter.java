/*
 * Shows a grid of labelled cells, one per ChannelMonitorEntity, where the cell at selection is
 * marked selected. The constructor picks the first selection from one of two indexes by tag.
 * setSeclection only stores a new position, and cells show it the next time getView binds them.
 */
package com.ralsarex.ui.subject.channelMonitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.ChannelMonitorEntity;

import java.util.List;

/**
 * 渠道监控宫格适配器：六类门店（tag 1）和代理商（tag 2）的类型宫格，选中项高亮
 */
public class ChannelMonitorGridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ChannelMonitorEntity> list;
    /** 当前选中的位置：tag 1取litem，否则取ditem */
    private int selection;

    public ChannelMonitorGridAdapter(Context context, List<ChannelMonitorEntity> mList, int litem, int ditem, int tag) {
        inflater = LayoutInflater.from(context);
        this.list = mList;
        // Tag 1 takes litem and any other tag takes ditem. For example, tag 2 with litem 0 and
        // ditem 3 highlights cell 3.
        this.selection = tag == 1 ? litem : ditem;
    }

    public void setSeclection(int position) {
        selection = position;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The label lookup is cached in the view's tag, so recycled cells skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_channel_monitor_grid, null);
            viewHolder = new ViewHolder();
            viewHolder.lable = (TextView) convertView.findViewById(R.id.label);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.lable.setText(list.get(position).getThb());
        // The selected state is set on every bind, true or false, so a recycled cell never keeps
        // an old highlight. A selection outside the range highlights nothing.
        viewHolder.lable.setSelected(position == selection);
        return convertView;
    }
}
