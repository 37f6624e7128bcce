/*
 * Lists the documents of one report catalog, each row showing title, release date, abstract, a
 * download-or-open icon and a comment button. On every bind getView checks whether the file named
 * by the last segment of the document URL is already in the download folder, records that per
 * position in isDownloaded and sets the icon to match. Tapping the icon either opens the local
 * file or starts a DownloadThread whose Handler updates the progress bar, the icon and the map.
 * The icon's tag holds the row's current URL, so a finished download cannot draw onto a row
 * recycled for another document.
 */
package com.ralsarex.ui.businessreport.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.BusinessReportSubEntity;
import com.ralsarex.utils.DownloadThread;
import com.ralsarex.utils.OpenFileIntents;
import com.ralsarex.utils.PromptUtils;
import com.ralsarex.utils.SDCardUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class BusinessReportSubAdapter extends BaseAdapter {

	private Context context;
	private List<BusinessReportSubEntity> list;
	private LayoutInflater inflater;
	private OnCommentListener onCommentListener;
	/**
	 * Keyed by list position, not by URL; getView rewrites an entry each time the row is bound, a
	 * download handler rewrites it on finish, and DownloadClick reads it at tap time.
	 */
	private Map<Integer, Boolean> isDownloaded = new HashMap<Integer, Boolean>();// 已经下载的报表序号

	public BusinessReportSubAdapter(Context context,
			List<BusinessReportSubEntity> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		initDownloadMap();
	}

	/**
	 * @描述：初始化isDownloaded
	 */
	private void initDownloadMap() {
		if (isDownloaded == null) {
			isDownloaded = new HashMap<Integer, Boolean>();
		}
		// Starts every position at false; an empty list leaves the map empty, and containsKey in
		// DownloadClick then treats the position as not downloaded.
		if (list != null && list.size() > 0) {
			for (int i = 0, size = list.size(); i < size; i++) {
				isDownloaded.put(i, false);
			}
		}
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

		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.adapter_business_report_sub, null);
			viewHolder = new ViewHolder();
			viewHolder.mIconIv = (ImageView) convertView
					.findViewById(R.id.image);// 图标
			viewHolder.mProgressBar = (ProgressBar) convertView
					.findViewById(R.id.progressBar);// 等待条
			viewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.title);// 标题
			viewHolder.mDateTv = (TextView) convertView.findViewById(R.id.date);// 日期
			viewHolder.mContentTv = (TextView) convertView.findViewById(R.id.content);// 内容
			viewHolder.mCommentBtn = (TextView) convertView.findViewById(R.id.comment);// 评论按钮
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final BusinessReportSubEntity businessReportSubEntity = list.get(position);
		final String docUrl = businessReportSubEntity.getDocUrl();
		// Takes the text after the last slash as the local file name, e.g. .../docs/q1.pdf gives
		// q1.pdf; a URL without a slash gives the whole URL, since lastIndexOf returns -1 and -1 +
		// 1 is 0.
		String fileName = docUrl.substring(docUrl.lastIndexOf("/") + 1);
		viewHolder.mTitleTv.setText("文档标题：" + businessReportSubEntity.getDocTitle());// 文档标题
		viewHolder.mDateTv.setText("发布日期：" + businessReportSubEntity.getReleaseDate());// 发布日期
		viewHolder.mContentTv.setText("内容摘要：" + businessReportSubEntity.getDocAbstract());// 内容摘要
		SDCardUtil sdCardUtil = new SDCardUtil();
		// The existence check runs on every bind, so a file added or removed outside the app shows
		// up the next time the row is drawn.
		if (sdCardUtil.isFileExist("/MobileBI_RC/Download/" + fileName)) {
			viewHolder.mIconIv.setBackgroundResource(R.drawable.ic_br_load);
			isDownloaded.put(position, true);
		} else {
			viewHolder.mIconIv.setBackgroundResource(R.drawable.ic_br_unload);
			isDownloaded.put(position, false);
		}
		viewHolder.mIconIv.setOnClickListener(new DownloadClick(docUrl, position, fileName,
				viewHolder.mIconIv, viewHolder.mProgressBar));
		// Records which document the reused views now show, so a running download only draws on
		// its own row.
		viewHolder.mIconIv.setTag(docUrl);
		// Hidden on every bind so a recycled row does not keep the bar of the download it showed
		// before; a download still running for this same document shows the bar again with its
		// next progress message.
		viewHolder.mProgressBar.setVisibility(View.INVISIBLE);
		
		viewHolder.mCommentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCommentListener.onComment(businessReportSubEntity.getDocTitle(),
						businessReportSubEntity.getSubRptCode());
			}
		});
		return convertView;
	}

	/**
	 * Opens the file from the download folder by its plain name through the intent OpenFileIntents
	 * builds; it relies on isDownloaded as of the last bind or finished download.
	 */
	private void openFile(String fileName) {
		Intent myIntent = OpenFileIntents.openFile("/MobileBI_RC/Download/",
				fileName);
		context.startActivity(myIntent);
	}

	public void setOnCommentListener(OnCommentListener onCommentListener) {
		this.onCommentListener = onCommentListener;
	}

	private final class ViewHolder {
		ImageView mIconIv;
		ProgressBar mProgressBar;
		TextView mTitleTv;
		TextView mDateTv;
		TextView mContentTv;
		TextView mCommentBtn;
	}
	
	/**
	 * Captures the row's URL, position, file name and views as they were at bind time; those views
	 * may later show another document, which the handler detects through the icon tag.
	 */
	class DownloadClick implements View.OnClickListener {
		private int pros = 0;
		private String clickUrl;
		private int position;
		private String fileName;
		private ImageView iconIv;
		private ProgressBar progressBar;
		public DownloadClick(String clickUrl, int position, String fileName,
				ImageView iconIv, ProgressBar progressBar){
			this.clickUrl = clickUrl;
			this.position = position;
			this.fileName = fileName;
			this.iconIv = iconIv;
			this.progressBar = progressBar;
		}

		@Override
		public void onClick(View view) {
			// containsKey keeps a missing entry from being unboxed; only a true entry opens the
			// file, and anything else starts a new download.
			if (isDownloaded.containsKey(position) && isDownloaded.get(position)) {// 文件已下载
				openFile(fileName);
			} else if (clickUrl != null && clickUrl.trim().length() > 0) {// 文件未下载
				// Drops the first ten characters of the URL, then swaps the plain file name for
				// its URL-encoded form, e.g. a name q1 report.pdf becomes q1+report.pdf; replace
				// removes every occurrence of the name in path. If encoding throws, the toast
				// shows and the download still goes ahead with the unencoded path.
				String path = clickUrl.substring(10);
				try {
					String fileNameNew = URLEncoder
							.encode(fileName, "UTF-8");
					path = path.replace(fileName, "");
					path = path + fileNameNew;
				} catch (UnsupportedEncodingException e) {
					PromptUtils.instance.displayToastId(
							context, false,
							R.string.download_false);
				}
				@SuppressLint("HandlerLeak")
				final Handler loadHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// A progress of 0 hides the bar and any other value shows it with that
						// value; the bar is only touched while the row still shows this URL.
						pros = msg.getData().getInt("pros");
						boolean sameRow = clickUrl.equals(iconIv.getTag());
						if (!sameRow) {
							// The row's views now show another document; leave them as they are.
						} else if(pros == 0){
							progressBar.setVisibility(View.INVISIBLE);
						}else {
							progressBar.setVisibility(View.VISIBLE);
							progressBar.setProgress(pros);
						}
						// what 0 marks success and -1 failure; the map entry is updated even when
						// the row now shows another document, because the entry is keyed by
						// position and not by the views.
						switch (msg.what) {
						case 0:// 下载成功
							isDownloaded.put(position, true);
							if (iconIv != null && sameRow) {
								iconIv.setBackgroundResource(R.drawable.ic_br_load);
							}
							break;
						case -1:// 下载失败
							isDownloaded.put(position, false);
							if (sameRow) {
								iconIv.setBackgroundResource(R.drawable.ic_br_unload);
							}
							PromptUtils.instance.displayToastId(
									context, false,
									R.string.download_false);
							break;
						default:
							break;
						}
					}
				};
				// 下载指定报表
				DownloadThread dt;
				// Prefixes the servicePath string resource to the rewritten path; DownloadThread
				// is given the unencoded file name, the same name getView checks and openFile
				// opens.
				String Url = context.getString(R.string.servicePath)
						+ path;
				dt = new DownloadThread(Url,
						"/MobileBI_RC/Download/", fileName,
						loadHandler, null);
				// Each tap on a row that is not yet downloaded starts its own plain thread running
				// the DownloadThread.
				Thread thread = new Thread(dt);
				thread.start();
			}
		}
	}

	/**
	 * Implemented by the screen that hosts these lists; both adapters pass the document title and
	 * its sub-report code.
	 */
	public interface OnCommentListener {
		void onComment(String title, String code);
	}

}
