/*
 * Binds rows of ChannelMonitorEntity lists to a single item layout, reusing cached child views
 * through a ViewHolders2 tag. Each non-empty row gets a positional icon and entry 0's title. Entry
 * 1 fills the headline label and value, entry 0 again fills the day slot, and entry 2 fills the
 * month slot. Entry 0's value is formatted either through cssUtil.digits or with a percent sign,
 * depending on its measure code.
 */
package com.ralsarex.ui.subject.channelMonitor.adapter;

import android.app.Activity;
import android.content.Context;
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

public class ChannelNewMonitorListViewAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<List<ChannelMonitorEntity>> list;
    /**
     * Indexed by row position: row 0 gets the first icon, row 2 the third.
     */
    private int[] img = {R.drawable.ic_monitorlist1, R.drawable.ic_monitorlist5, R.drawable.ic_monitorlist6};
    private CssUtil cssUtil;

    public ChannelNewMonitorListViewAdapter(Context context,List<List<ChannelMonitorEntity>> mList) {
        inflater = LayoutInflater.from(context);
        this.list = mList;
        // As in the other adapter, the context is cast to Activity for CssUtil.getInstance.
        cssUtil = CssUtil.getInstance((Activity) context);
    }

    @Override
    public int getCount() {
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
        ViewHolders2 viewHolders2;
        if (convertView==null){
            convertView = inflater.inflate(R.layout.adapter_channel_monitor_new_list_item, null);
            viewHolders2 = new ViewHolders2();

            viewHolders2.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
            viewHolders2.imView = (ImageView) convertView.findViewById(R.id.imageView);
            viewHolders2.headValue = (TextView) convertView.findViewById(R.id.headValue);

            viewHolders2.hb = (TextView) convertView.findViewById(R.id.hb);
            viewHolders2.day = (TextView) convertView.findViewById(R.id.day);
            viewHolders2.month = (TextView) convertView.findViewById(R.id.month);

            viewHolders2.hbValue = (TextView) convertView.findViewById(R.id.hbValue);
            viewHolders2.dayValue = (TextView) convertView.findViewById(R.id.dayValue);
            viewHolders2.monthValue = (TextView) convertView.findViewById(R.id.monthValue);

            convertView.setTag(viewHolders2);
        }else {
            viewHolders2 = (ViewHolders2)convertView.getTag();
        }
        // A non-empty row needs at least three entries, because indexes 0 to 2 are all read.
        List<ChannelMonitorEntity> value = list.get(position);
        if (value.size()>0){
            viewHolders2.imView.setBackgroundResource(img[position]);
            viewHolders2.headValue.setText(value.get(0).getTitle());

            // Unlike ChannelMonitorListAdapter, the headline here shows entry 1, formatted by
            // digits rather than as a percentage.
            viewHolders2.hb.setText(value.get(1).getThb());
            viewHolders2.hbValue.setText(cssUtil.digits(value.get(1).getThbVlaue()));
            viewHolders2.day.setText(value.get(0).getThb() + ":");
            // measure code "3" is shown as a plain number, others as a percentage
            if (value.get(0).getMeasure_cd().equals("3")) {
                // getMeasure_cd is dereferenced, so it must be non-null for every bound row.
                viewHolders2.dayValue.setText(cssUtil.digits(value.get(0).getThbVlaue()));
            } else {
                viewHolders2.dayValue.setText(value.get(0).getThbVlaue() + "%");
            }

            // The third slot always comes from entry 2 and is formatted through digits.
            viewHolders2.month.setText(value.get(2).getThb() + ":");
            viewHolders2.monthValue.setText(cssUtil.digits(value.get(2).getThbVlaue()));
        }
        return convertView;
    }
}
