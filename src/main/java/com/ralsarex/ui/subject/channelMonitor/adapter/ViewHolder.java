/*
 * Holds one cached TextView for an item view.
 */
package com.ralsarex.ui.subject.channelMonitor.adapter;

import android.widget.TextView;

class ViewHolder {
    TextView lable;
}
