/*
 * Comment screen that lists a document's comments page by page and publishes new comments, replies
 * and forwards. Listing and publishing both go through initKpiData. The isDrawView flag, set just
 * before each call, selects what addParamObject sends and whether initAllLayout treats the
 * response as a comment page or as a publish result. Loaded comments are kept in mAllDatas, and
 * the date of its first or last item is the paging cursor. A successful publish triggers a
 * downward fetch whose results are put in front of the loaded list.
 */
package com.ralsarex.ui.function.comment;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.CommentEntity;
import com.ralsarex.ui.base.BaseNormalPageActivity;
import com.ralsarex.ui.function.comment.adapter.CommentAdapter;
import com.ralsarex.ui.function.comment.adapter.CommentAdapter.OnOperateListener;
import com.ralsarex.ui.widget.CircleImageView;
import com.ralsarex.utils.PromptUtils;
import com.ralsarex.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论主界面
 */
public class CommentActivity extends BaseNormalPageActivity {

	/**
	 * Comment being replied to; set by onComment and cleared when the input box is tapped or any
	 * publish result arrives. While it is set, its sender and text are appended to the outgoing
	 * text.
	 */
	private CommentEntity mEntity = null;

	private String mTitleName; // 标题名称
	private ListView mCommentLv; // 评论ListView
	private EditText commentEdit;
	private Button button;

	protected View mFooterView;
	protected CircleImageView mFooterIv;
	protected TextView mFooterTv;

	private CommentAdapter mCommentListAdapter; // 列表适配器
	/**
	 * True for a list fetch, false for a publish; addParamObject and initAllLayout both read it,
	 * so it is set before each initKpiData call.
	 */
	private boolean isDrawView = true;
	/**
	 * Chooses only which success or failure toast parseCommentResult shows.
	 */
	private boolean isComment = true;// true 为评论，false为转发

	private String commentContent;
	/**
	 * Paging cursor taken from a loaded comment's date; it stays empty until a page has loaded,
	 * which makes the request send isFirst "true".
	 */
	private String time = "";

	private ArrayList<CommentEntity> mDatas = new ArrayList<CommentEntity>();// 界面展示列表
	/**
	 * Every loaded comment in display order; mDatas is the adapter's list and is refilled from it.
	 */
	private ArrayList<CommentEntity> mAllDatas = new ArrayList<CommentEntity>();// 用于所有评论信息
	private String mIndCode = "";
	private String mDocCd = "";
	private boolean isPullUp; // 是否上拉

	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		View view = View.inflate(this, R.layout.activity_comment, null);
		mContainerLayout.addView(view, LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		mCommentLv = (ListView) findViewById(R.id.listView);

		mFooterView = LayoutInflater.from(this).inflate(
				R.layout.view_listview_footer, null);
		mFooterIv = (CircleImageView) mFooterView.findViewById(R.id.loading_img);
		mFooterTv = (TextView) mFooterView.findViewById(R.id.loading_tv);
		if (mFooterView != null) {
			mCommentLv.addFooterView(mFooterView);
		}
		// The footer stays hidden until a load-more starts.
		mFooterView.setVisibility(View.GONE);

		commentEdit = (EditText) findViewById(R.id.edit);
		button = (Button) findViewById(R.id.comment);

		// 点击评论文本输入框
		commentEdit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the box drops any reply target, so the next post is a plain comment.
				mEntity = null;// 将回复实体置空
			}
		});

		// 发表
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				commentContent = commentEdit.getText().toString();
				if (TextUtils.isEmpty(commentContent)) {
					PromptUtils.instance.displayToastId(CommentActivity.this,
							false, R.string.comment_content_empty);
				} else {
					if (mEntity != null) {
						String name = mEntity.getSendStaffName();
						String contentString = mEntity.getCommentDesc();
						// Example: replying "yes" to A's comment "hi" sends "yes//@A:hi".
						commentContent += "//@" + name + ":" + contentString;
					}
					isDrawView = false;
					isComment = true;// 为评论
					initKpiData("publishComment", pathCode);
					// The box is cleared as soon as the request is made, before the result is
					// known.
					commentEdit.setText("");
				}
			}
		});
		initData();
	}

	/*************************************************************
	 * 初始化数据,添加监听器
	 *************************************************************/
	private void initData() {
		if (!TextUtils.isEmpty(mTitleName)) {
			mTitleTv.setText(mTitleName);
		}

		mCommentListAdapter = new CommentAdapter(this, mDatas);
		mCommentListAdapter.setOnOperateListener(mOnOperateListener);
		mCommentLv.setAdapter(mCommentListAdapter);
		mCommentLv.setOnScrollListener(mScrollListener);

		// On the first call mAllDatas is empty, so time stays empty and the request is marked as
		// the first page.
		fetchData(true);
	}

	/**
	 * 刷新列表
	 * 
	 * @param datas
	 */
	private void refreshListView(ArrayList<CommentEntity> datas) {
		// The adapter holds mDatas, so it is cleared and refilled instead of being replaced.
		mDatas.clear();
		mDatas.addAll(datas);
		mCommentListAdapter.notifyDataSetChanged();
	}

	/*****************************************************************
	 * 访问数据
	 * 
	 * @param isPullUp
	 *            是否上拉 *
	 ****************************************************************/
	private void fetchData(boolean isPullUp) {
		// Load-more uses the last item's date and a refresh uses the first item's date; with an
		// empty list the previous time is kept.
		if (mAllDatas != null && mAllDatas.size() > 0) {
			int size = mAllDatas.size();
			if (isPullUp) {
				time = mAllDatas.get(size - 1).getCommentDate();
			} else {
				time = mAllDatas.get(0).getCommentDate();
			}
		}
		// Stored for addParamObject (up or down flag) and for initLayout (append or prepend).
		this.isPullUp = isPullUp;
		isDrawView = true;
		initKpiData(visitType, pathCode);
	}

	/** 改变上拉文本及转圈状态 */
	private void switchFooter(boolean isLoading) {
		if (isLoading) {
			mFooterView.setVisibility(View.VISIBLE);
			mFooterIv.start();
		} else {
			mFooterIv.stop();
			mFooterView.setVisibility(View.GONE);
		}
	}

	/**
	 * 上拉监听
	 */
	private OnScrollListener mScrollListener = new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// The ListView count includes the footer row, so this checks that the footer position
			// is visible once scrolling stops.
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
					&& (view.getLastVisiblePosition() == view.getCount() - 1)) {// 滑动到最后一条
				// Loading more is offered only when at least 10 comments, one page, are loaded.
				if (mAllDatas.size() >= 10) {
					switchFooter(true);
					fetchData(true);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

	};

	/**
	 * 操作按钮监听器
	 */
	private CommentAdapter.OnOperateListener mOnOperateListener = new OnOperateListener() {
		@Override
		public void onForward(final CommentEntity comment) {
			// Forwarding asks for confirmation; cancel does nothing.
			Builder builder = new AlertDialog.Builder(CommentActivity.this);
			builder.setMessage(R.string.comment_forward_message);
			builder.setPositiveButton(R.string.confirm,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int i) {
							doForward(comment);
						}
					});
			builder.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int i) {
						}
					});
			builder.show();
		}

		/**
		 * 点击别人的评论回复（针对某条评论回复）
		 */
		@Override
		public void onComment(final CommentEntity comment) {
			mEntity = comment;
			// Makes the input focusable before requesting focus, then opens the keyboard for the
			// reply.
			commentEdit.setFocusable(true);
			commentEdit.setFocusableInTouchMode(true);
			commentEdit.requestFocus();
			Utils.showInput(CommentActivity.this, commentEdit);
		}

	};

	/**
	 * 执行转发
	 * 
	 * @param comment
	 */
	private void doForward(CommentEntity comment) {
		// Example: forwarding A's "hi" sends "转发//@A:hi".
		commentContent = "转发" + "//@" + comment.getSendStaffName() + ":"
				+ comment.getCommentDesc();
		isDrawView = false;
		isComment = false;
		initKpiData("publishComment", pathCode);
	}

	// 绘制界面
	@Override
	public void initAllLayout() throws Exception {
		if (!isDrawView) {
			parseCommentResult();
		} else {
			initLayout();
		}
	}

	private void initLayout() throws JSONException {
		// 评论级别
		JSONArray commentArray = mResultJsonObject.getJSONArray("commentArray");
		List<Map<String, String>> commentList = new ArrayList<Map<String, String>>();
		for (int i = 0; i < commentArray.length(); i++) {
			JSONObject com = commentArray.getJSONObject(i);
			String starLevel = com.getString("starLevel");
			String levelCount = com.getString("levelCount");
			Map<String, String> map = new HashMap<String, String>();
			map.put("levelCount", levelCount);
			map.put("starLevel", starLevel);
			commentList.add(map);
		}

		// 评论列表信息
		ArrayList<CommentEntity> dates = new ArrayList<CommentEntity>();
		JSONArray dataArray = mResultJsonObject.getJSONArray("showArray");
		int lenth = dataArray.length();
		// An empty page shows a toast and hides the footer, leaving the loaded list unchanged.
		if (lenth != 0) {
			for (int i = 0; i < lenth; i++) {
				JSONObject commentJsonObject = dataArray.getJSONObject(i);
				CommentEntity comment = new CommentEntity();
				comment.setCommentDesc(commentJsonObject
						.getString("commentDesc"));// 评论内容
				comment.setCommentDate(commentJsonObject
						.getString("commentTime"));// 评论时间
				comment.setSendStaffName(commentJsonObject
						.getString("staffName"));// 评论人
				dates.add(comment);
			}
			// Load-more appends the page; a refresh puts it in front, e.g. loaded [C,D] plus new
			// [A,B] gives [A,B,C,D].
			if (isPullUp) {
				mAllDatas.addAll(dates);
			} else {// 刷新
				// The old items are copied first because clearing mAllDatas would otherwise lose
				// them.
				ArrayList<CommentEntity> allDatas = new ArrayList<CommentEntity>();
				allDatas.addAll(mAllDatas);
				mAllDatas.clear();
				mAllDatas.addAll(dates);
				mAllDatas.addAll(allDatas);
			}
			refreshListView(mAllDatas);
			switchFooter(false);
		} else {
			PromptUtils.instance.displayToastId(CommentActivity.this, false,
					R.string.comment_list_no_data);
			switchFooter(false);
		}
	}

	/**
	 * 解析评论结果
	 * 
	 * @throws JSONException
	 */
	private void parseCommentResult() throws JSONException {
		// The reply target is cleared whether the publish succeeded or not.
		mEntity = null;
		// A response without "result" shows no toast and starts no refresh.
		if (mResultJsonObject.has("result")) {
			if (mResultJsonObject.getString("result").equals("true")) {
				if (isComment) {
					PromptUtils.instance.displayToastId(CommentActivity.this,
							false, R.string.comment_success);
				} else {
					PromptUtils.instance.displayToastId(CommentActivity.this,
							false, R.string.comment_forward_success);
				}
				// A refresh after success fetches items relative to the first loaded comment and
				// puts them in front.
				fetchData(false);
			} else {
				if (isComment) {
					PromptUtils.instance.displayToastId(CommentActivity.this,
							false, R.string.comment_fail);
				} else {
					PromptUtils.instance.displayToastId(CommentActivity.this,
							false, R.string.comment_forward_fail);
				}

			}
		}
	}

	@Override
	public void addParamObject(JSONObject param) throws JSONException {
		param.put("indCode", mIndCode);
		param.put("docCd", mDocCd);
		param.put("subRptCd", subRptCode);
		// Publish requests always send star level "5" and empty commentId and recv_staff_id.
		if (!isDrawView) {// 非初始化拼字段
			param.put("commentId", "");
			param.put("star_level", "5");
			param.put("commentContent", commentContent);
			param.put("recv_staff_id", "");
		} else {
			// Paging sends the direction, the time cursor, a page size of 10, and isFirst "true"
			// only when no cursor exists yet.
			param.put("flag", isPullUp ? "up" : "down");
			param.put("commentTime", time);
			param.put("pageSize", "10");
			boolean isFirst = false;
			if (TextUtils.isEmpty(time)) {
				isFirst = true;
			}
			param.put("isFirst", isFirst ? "true" : "false");
		}
	}

	@Override
	public void getBundles() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mIndCode = bundle.getString("indCode");
			mTitleName = bundle.getString("title");
			mDocCd = bundle.getString("docCd");
			rptCode = bundle.getString("rptCode");
			subRptCode = bundle.getString("subRptCode");
		}
		// List fetches use visitType "homePage", and publishing passes "publishComment" instead;
		// pathCode is the same for both.
		visitType = "homePage";
		pathCode = "StaffComment";
		topicCode = "staffComment";
	}
}
