/*
 * Shows a grid of thumbnail images and opens a full-size viewer when one is tapped. The
 * constructor turns every entry of bImgArr into a full URL in pathList, and getView binds each
 * cell to one entry of sImgArr. Each bind starts loadImage on a new thread, which downloads the
 * thumbnail to a local images folder and posts the result to smallImageHandler. The handler calls
 * setImage, which decodes the file and sets it as the cell's background. boundPicNames records
 * which picture each recycled ImageView should currently show, so a download that finishes after
 * its cell was reused is dropped.
 */
package com.ralsarex.ui.dailynews.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralsarex.R;
import com.ralsarex.fusion.FusionCode;
import com.ralsarex.ui.dailynews.DailyNewsImageActivity;
import com.ralsarex.utils.HttpDownloadUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class DailyNewsGridAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Thumbnail entries, each holding a relative "url"; the array length is the grid's item count.
	 */
	private JSONArray sImgArr;
	/**
	 * Full-size image URLs (servicePath + relative url) in bImgArr order; the click handler passes
	 * this whole list together with the tapped grid position.
	 */
	private ArrayList<String> pathList = new ArrayList<String>();
	/**
	 * Maps each ImageView to the picture name it was last bound to, e.g. a view reused from
	 * "a.jpg" to "b.jpg" maps to "b.jpg", so a late "a.jpg" result is ignored in setImage.
	 */
	private HashMap<ImageView, String> boundPicNames = new HashMap<ImageView, String>();

	public DailyNewsGridAdapter(Context context, JSONArray bImgArr, JSONArray sImgArr) {
		this.context = context;
		this.sImgArr = sImgArr;
		inflater = LayoutInflater.from(context);

		// An entry without "url" throws and ends the loop, so pathList keeps only the URLs read
		// before that entry.
		try {
			pathList.clear();
			for (int i = 0; i < bImgArr.length(); i++) {
				JSONObject jo = bImgArr.getJSONObject(i);
				String bUrl = jo.getString("url");
				String bigUrl = context.getResources().getString(R.string.servicePath) + bUrl;
				pathList.add(bigUrl);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return sImgArr.length();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// The layout is chosen when the view is first inflated; exactly one thumbnail gets the
			// single-item layout.
			if (sImgArr.length() == 1) {
				convertView = inflater.inflate(R.layout.adapter_dailynews_grid_item_onlyone, null);
			} else {
				convertView = inflater.inflate(R.layout.adapter_dailynews_grid_item, null);
			}
			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) convertView.findViewById(R.id.imageView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		try {
			JSONObject jo = sImgArr.getJSONObject(position);
			String sUrl = jo.getString("url");
			// The last path segment, e.g. "img/x/p1.jpg" gives "p1.jpg", is both the local file
			// name and the binding key.
			String[] smallStrs = sUrl.split("/");
			String smallPicName = smallStrs[smallStrs.length - 1];
			String smallUrl = context.getResources().getString(R.string.servicePath) + sUrl;
			// put returns the previous binding; clearing the background only when the name changes
			// stops a reused view from showing the old picture while the new one downloads.
			String previousPicName = boundPicNames.put(viewHolder.image, smallPicName);
			if (previousPicName != null && !previousPicName.equals(smallPicName)) {
				viewHolder.image.setBackgroundDrawable(null);
			}
			// A download thread is started on every bind, including rebinds of the same picture.
			loadImage(smallImageHandler, smallUrl, smallPicName, viewHolder.image);

			viewHolder.image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, DailyNewsImageActivity.class);
					intent.putExtra("position", position);
					intent.putStringArrayListExtra("pathList", pathList);
					context.startActivity(intent);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Codes 0 and 1 both carry the view and name and are handled the same way; -1 has no payload
	 * and falls to default.
	 */
	private Handler smallImageHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (msg.obj != null) {
					@SuppressWarnings("unchecked")
					HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
					setImage(map);
				}
				break;
			case 1:
				if (msg.obj != null) {
					@SuppressWarnings("unchecked")
					HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
					setImage(map);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Turns the download result into a message: 0 or 1 send the view and name, -1 sends what -1,
	 * and any other code sends what 0 with no obj, which the handler skips.
	 */
	public void loadImage(final Handler hadler, final String url, final String picName, final ImageView iv) {
		new Thread() {
			@Override
			public void run() {
				HttpDownloadUtil downloadUtil = new HttpDownloadUtil();
				int result = downloadUtil.httpDownFile(url, "/MobileBI_RC/Images/", picName, false, hadler);
				android.os.Message message = hadler.obtainMessage();
				HashMap<String, Object> map = new HashMap<String, Object>();
				if (result == 0) {
					message.what = 0;
					map.put("image", iv);
					map.put("picName", picName);
					message.obj = map;
				} else if (result == 1) {
					message.what = 1;
					map.put("image", iv);
					map.put("picName", picName);
					message.obj = map;
				} else if (result == -1) {
					message.what = -1;
				}
				hadler.sendMessage(message);
			}
		}.start();
	}

	public void setImage(HashMap<String, Object> map) {
		ImageView iv = (ImageView) map.get("image");
		String picName = (String) map.get("picName");
		// A view with no binding yields null here, so equals fails and the result is dropped.
		if (!picName.equals(boundPicNames.get(iv))) {
			return;
		}

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Sample size 4 decodes at a quarter of each side, e.g. 800x600 becomes 200x150.
		opts.inSampleSize = 4;
		Bitmap bmpDefaultPic = BitmapFactory.decodeFile(FusionCode.SD_ROOTPATH + "/MobileBI_RC/Images/" + picName, opts);
		// decodeFile returns null when the file is missing or cannot be decoded, and the view is
		// then left as it is.
		if (bmpDefaultPic != null) {
			BitmapDrawable bmpDefaultPicDrawable = new BitmapDrawable(bmpDefaultPic);
			iv.setBackgroundDrawable(bmpDefaultPicDrawable);
		}
	}

	private final class ViewHolder {
		ImageView image;
	}
}
