/*
 * Caches the child views ChannelMonitorListAdapter finds once per inflated item, so recycled views
 * reuse them through the view tag.
 */
package com.ralsarex.ui.subject.channelMonitor.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolders {
    RelativeLayout rl;
    ImageView imView;
    TextView headValue;

    TextView hb;
    TextView day;
    TextView month;

    TextView hbValue;
    TextView dayValue;
    TextView monthValue;
}
