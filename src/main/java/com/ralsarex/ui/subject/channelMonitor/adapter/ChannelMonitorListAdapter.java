/*
 * Binds rows, each a list of ChannelMonitorEntity, to list item views. getView inflates one of two
 * layouts chosen by type and caches its child views in a ViewHolders tag, so recycled views skip
 * the lookups. It then fills the views from the row's first three entries. Entry 0 gives the title
 * and a signed percentage whose color follows its sign, while entries 1 and 2 give labeled values
 * formatted through CssUtil.
 */
package com.ralsarex.ui.subject.channelMonitor.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.ChannelMonitorEntity;
import com.ralsarex.utils.CssUtil;

import java.util.List;

/**
 * 渠道监控列表适配器-通用
 */
public class ChannelMonitorListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Each outer element is one list row; a row whose inner list is empty is not bound at all.
     */
    private List<List<ChannelMonitorEntity>> list;
    /**
     * Icons used only when type is 1, picked by row position, so row 0 shows the first icon.
     */
    private int[] img = {R.drawable.ic_monitorlist1, R.drawable.ic_monitorlist2, R.drawable.ic_monitorlist3,
            R.drawable.ic_monitorlist4};
    private CssUtil cssUtil;
    /**
     * 1 selects the list_all layout with positional icons; any other value selects the
     * list_business layout with a dot icon.
     */
    private int type = 0;

    public ChannelMonitorListAdapter(Context context, List<List<ChannelMonitorEntity>> mList, int type) {
        inflater = LayoutInflater.from(context);
        this.list = mList;
        this.type = type;
        // The context must be an Activity because CssUtil.getInstance takes one; any other Context
        // type makes this cast throw ClassCastException.
        cssUtil = CssUtil.getInstance((Activity) context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list never asks getView for a position.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolders viewHolders;
        // convertView is null only when no recycled view is offered; then the layout is inflated
        // and its children are looked up once.
        if (convertView==null){
            if (type == 1) {
                convertView = inflater.inflate(R.layout.adapter_channel_monitor_list_all, null);
            } else {
                convertView = inflater.inflate(R.layout.adapter_channel_monitor_list_business, null);
            }
            viewHolders = new ViewHolders();
            viewHolders.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
            viewHolders.imView = (ImageView) convertView.findViewById(R.id.imageView);
            viewHolders.headValue = (TextView) convertView.findViewById(R.id.headValue);
            viewHolders.hb = (TextView) convertView.findViewById(R.id.hb);
            viewHolders.day = (TextView) convertView.findViewById(R.id.day);
            viewHolders.month = (TextView) convertView.findViewById(R.id.month);
            viewHolders.hbValue = (TextView) convertView.findViewById(R.id.hbValue);
            viewHolders.dayValue = (TextView) convertView.findViewById(R.id.dayValue);
            viewHolders.monthValue = (TextView) convertView.findViewById(R.id.monthValue);
            convertView.setTag(viewHolders);
        }else {
            viewHolders = (ViewHolders)convertView.getTag();
        }
        // A non-empty row must hold at least three entries, since indexes 0, 1 and 2 are read
        // below.
        List<ChannelMonitorEntity> value = list.get(position);
        if (value.size()>0){
            if (type == 1) {
                viewHolders.imView.setBackgroundResource(img[position]);
            } else {
                viewHolders.imView.setBackgroundResource(R.drawable.ic_dot);
            }
            viewHolders.headValue.setText(value.get(0).getTitle());
            viewHolders.hb.setText(value.get(0).getThb());
            viewHolders.hbValue.setText(value.get(0).getThbVlaue() + "%");
            // The raw value must parse as a float. For example, "-2.5" is negative and takes the
            // second color, while "0" counts as non-negative and takes the first.
            if (Float.parseFloat(value.get(0).getThbVlaue()) >= 0) {
                viewHolders.hbValue.setTextColor(Color.parseColor("#386a00"));
            } else {
                viewHolders.hbValue.setTextColor(Color.parseColor("#cb0000"));
            }
            // Entries 1 and 2 supply only a label with a trailing colon and a value passed through
            // cssUtil.digits, with no percent sign.
            viewHolders.day.setText(value.get(1).getThb() + ":");
            viewHolders.dayValue.setText(cssUtil.digits(value.get(1).getThbVlaue() ));
            viewHolders.month.setText(value.get(2).getThb() + ":");
            viewHolders.monthValue.setText(cssUtil.digits(value.get(2).getThbVlaue()));
        }
        return convertView;
    }


}
