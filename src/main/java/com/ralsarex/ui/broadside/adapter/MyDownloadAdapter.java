/*
 * Adapter listing downloaded file names, each row with a delete button. The names are copied into
 * a private list that the button handler shrinks, so this list drives both the rows and the count.
 * A row is removed only after SDCardUtil reports a successful delete.
 */
package com.ralsarex.ui.broadside.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.utils.PromptUtils;
import com.ralsarex.utils.SDCardUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的下载：文件名及删除按钮
 */
public class MyDownloadAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;
	private LayoutInflater inflater;

	public MyDownloadAdapter(Context context, String[] fileNames) {
		this.context = context;
		// Copied into an ArrayList because the list from Arrays.asList is fixed-size and would
		// throw on remove.
		this.list = new ArrayList<String>(Arrays.asList(fileNames));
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_my_download, null);
		}
		final String fileName = list.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(fileName);
		// The listener is replaced on every bind, so a recycled row always deletes the file it
		// currently shows. remove(Object) drops only the first equal name.
		convertView.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除文件后从列表中移除
				if (new SDCardUtil().deleteFile("/MobileBI_RC/Download/" + fileName)) {
					list.remove(fileName);
					notifyDataSetChanged();
				} else {
					PromptUtils.instance.displayToastString(context, false, "删除失败！");
				}
			}
		});
		return convertView;
	}

}
