/*
 * Caches the child views ChannelNewMonitorListViewAdapter finds once per inflated item, so reused
 * views skip repeated lookups.
 */
package com.ralsarex.ui.subject.channelMonitor.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolders2 {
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
