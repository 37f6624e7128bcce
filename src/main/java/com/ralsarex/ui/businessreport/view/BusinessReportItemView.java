/*
 * Shows one document as a tile with its title, an icon meaning downloaded or not, a progress bar
 * and a comment text. The entity constructor inflates the layout into itself, derives the local
 * file name from the last URL segment, and sets flag from whether that file is already in the
 * download folder. Tapping the icon opens the file when flag is true; otherwise it starts a
 * DownloadThread whose handler moves the progress bar and, on success, switches the icon and sets
 * flag. getCommentText hands the comment view to the owner, which attaches its own click listener.
 */
package com.ralsarex.ui.businessreport.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class BusinessReportItemView extends LinearLayout {

	private Context context;
	private String clickUrl;
	private String fileName;
	private ImageView imageIv;
	private ProgressBar progressBar;
	private TextView nameTv;
	/**
	 * Read at tap time; a failed download leaves it false, so the next tap tries again.
	 */
	private boolean flag = false; // 标志是否下载，是true否false
	private int pros = 0;
	private TextView mComment;
	private String docTitle;

	/**
	 * Sets nothing up: the layout is not inflated and every field keeps its default, so only the
	 * entity constructor yields a working tile.
	 */
	public BusinessReportItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BusinessReportItemView(Context context,
			BusinessReportSubEntity businessReportSubEntity) {
		super(context);
		this.context = context;
		// Inflating with this as root attaches the layout's views as children of the tile, which
		// is why the lookups below search view.
		View view = View.inflate(context, R.layout.view_business_report_item,
				this);
		imageIv = (ImageView) view.findViewById(R.id.image);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		nameTv  = (TextView) view.findViewById(R.id.name);
		mComment = (TextView) view.findViewById(R.id.comment);

		
		docTitle = businessReportSubEntity.getDocTitle();

		clickUrl = businessReportSubEntity.getDocUrl();
		nameTv.setText(docTitle);
		fileName = clickUrl
				.substring(clickUrl.lastIndexOf("/") + 1);
		SDCardUtil sdCardUtil = new SDCardUtil();
		if (sdCardUtil.isFileExist("/MobileBI_RC/Download/" + fileName)) {
			flag = true;
			imageIv.setBackgroundResource(R.drawable.ic_br_load);
		} else {
			flag = false;
			imageIv.setBackgroundResource(R.drawable.ic_br_unload);
		}

		imageIv.setOnClickListener(new OnItemClick());
	}

	public TextView getCommentText() {
		return mComment;
	}

	class OnItemClick implements OnClickListener {

		public OnItemClick() {

		}

		/**
		 * Built as a field when OnItemClick is created in the constructor, so it is bound to the
		 * thread that creates the tile and updates the views on that thread.
		 */
		@SuppressLint("HandlerLeak")
		private Handler loadHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				pros = msg.getData().getInt("pros");
				if (pros == 0) {
					progressBar.setVisibility(View.INVISIBLE);
				} else {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(pros);
				}
				// Success swaps the icon and sets flag, so the next tap opens the file instead of
				// downloading; failure only shows a toast and leaves the icon unchanged.
				switch (msg.what) {
				case 0:
					imageIv.setBackgroundResource(R.drawable.ic_br_load);
					flag = true;
					break;
				case -1:

					PromptUtils.instance.displayToastId(context, false,
							R.string.download_false);
					break;
				default:
					break;
				}
			}
		};

		@Override
		public void onClick(View v) {
			if (flag) {
				openFile(fileName);
			} else {
				if (clickUrl != null && clickUrl.trim().length() > 0) {
					// Drops the first ten characters of the URL, then replaces the plain file name
					// with its UTF-8 URL encoding before servicePath is prefixed; e.g. q1
					// report.pdf becomes q1+report.pdf.
					String path = clickUrl.substring(10);
					try {
						String fileNameNew = URLEncoder.encode(fileName,
								"UTF-8");
						path = path.replace(fileName, "");
						path = path + fileNameNew;
					} catch (UnsupportedEncodingException e) {
						PromptUtils.instance.displayToastId(
								context, false,
								R.string.download_false);
					}
					DownloadThread dt;
					String Url = context.getString(R.string.servicePath)
							+ path;
					dt = new DownloadThread(Url, "/MobileBI_RC/Download/",
							fileName, loadHandler, null);
					Thread thread = new Thread(dt);
					thread.start();
				}
			}

		}
	}

	/**
	 * Opens the file from the download folder by its plain name, the same name the download was
	 * given.
	 */
	private void openFile(String fileName) {
		Intent myIntent = OpenFileIntents.openFile("/MobileBI_RC/Download/",
				fileName);
		context.startActivity(myIntent);
	}

}
