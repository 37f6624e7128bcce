/*
 * Binds each brief in the JSON array to a row with its name, intro, thumbnail grid and comments,
 * and lets the user expand comments, forward the brief or post a comment. Each bound row keeps its
 * comments in a CommentListEntity: the full list, the shown list (the first three when collapsed),
 * the toggle TextView and an expanded flag. Posting opens a bottom popup. Its send button records
 * that row's entity, list adapter and brief type in fields, and initKpiData sends an insertComment
 * request on a ServiceThread. handler receives the reply, checks it through filterError, closes
 * the popup, writes the returned comments back into jsonArray and shows them fully expanded. Each
 * send overwrites those fields, so the fields describe only the latest post.
 */
package com.ralsarex.ui.dailynews.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.CommentEntity;
import com.ralsarex.entity.CommentListEntity;
import com.ralsarex.remote.ServiceThread;
import com.ralsarex.utils.PromptUtils;
import com.ralsarex.utils.TransmitUtil;
import com.ralsarex.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日快报列表页面
 */
public class DailyNewsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private JSONArray jsonArray;
    /**
     * Set only by the three-argument constructor; the comment popup is shown over it.
     */
    private View parentView;
    private EditText commentEdit;
    private Button button;
    /**
     * This and the next two fields name the row a pending comment belongs to. They are written on
     * send and read when the reply arrives.
     */
    private String mBriefType;
    private PopupWindow popWindow;
    private CommentListEntity mCommentListEntity;
    private DailyNewsListAdapter mListAdapter;

    //适配时需要传入父布局
    public DailyNewsAdapter(Context context, JSONArray jsonArray, View parentView) {
        super();
        this.context = context;
        this.jsonArray = jsonArray;
        this.parentView = parentView;
        inflater = LayoutInflater.from(context);
    }

    //简单的每日快报条目适配
    public DailyNewsAdapter(Context context, JSONArray jsonArray) {
        super();
        this.context = context;
        this.jsonArray = jsonArray;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return jsonArray.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the JSON object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private final class ViewHolder {
        TextView briefNameText;//每日快报名称
        GridView gridView;//每日快报的小图
        View placeholderView;//小图的占位视图
        TextView briefInfoText;//每日快报的简介
        LinearLayout transmitText;//转发
        LinearLayout commentText;//评论
        ListView listView;//评论列表
        LinearLayout commentLayout;//如果没有评论，隐藏整个评论布局
        TextView switchText;//展开/收起按钮
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_dailynews_item, null);
            viewHolder = new ViewHolder();
            viewHolder.briefNameText = (TextView) convertView.findViewById(R.id.briefNameText);
            viewHolder.gridView = (GridView) convertView.findViewById(R.id.gridView);
            viewHolder.placeholderView = convertView.findViewById(R.id.placeholderView);
            viewHolder.briefInfoText = (TextView) convertView.findViewById(R.id.briefInfoText);
            viewHolder.transmitText = (LinearLayout) convertView.findViewById(R.id.transmitText);
            viewHolder.commentText = (LinearLayout) convertView.findViewById(R.id.commentText);
            viewHolder.commentLayout = (LinearLayout) convertView.findViewById(R.id.commentLayout);
            viewHolder.listView = (ListView) convertView.findViewById(R.id.subListView);
            viewHolder.switchText = (TextView) convertView.findViewById(R.id.switchText);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            // Any missing key throws JSONException, which is only printed, so the row keeps
            // whatever views were already set, including a recycled row's content.
            JSONObject jsonObj = jsonArray.getJSONObject(position);
            JSONArray bImgArr = jsonObj.getJSONArray("bImgArr");
            JSONArray sImgArr = jsonObj.getJSONArray("sImgArr");
            JSONArray commentArr = jsonObj.getJSONArray("commentArr");
            final String briefType = jsonObj.getString("briefType");
            final String briefName = jsonObj.getString("briefName");
            final String brief = jsonObj.getString("brief");
            //给标题赋值
            viewHolder.briefNameText.setText(briefName);
            //给内容赋值
            viewHolder.briefInfoText.setText("      " + brief);
            // Columns follow the thumbnail count: 1 gives one column, 4 gives a two-by-two grid,
            // and any other count gives three columns. The placeholder stays INVISIBLE, keeping
            // its space, for 1 and 4 and is GONE otherwise.
            final DailyNewsGridAdapter gridAdapter = new DailyNewsGridAdapter(context, bImgArr, sImgArr);
            //根据小图个数决定小图的列数
            if (sImgArr.length() == 1) {
                //一行一列
                viewHolder.placeholderView.setVisibility(View.INVISIBLE);
                viewHolder.gridView.setNumColumns(1);
            } else if (sImgArr.length() == 4) {
                //二行二列
                viewHolder.placeholderView.setVisibility(View.INVISIBLE);
                viewHolder.gridView.setNumColumns(2);
            } else {
                viewHolder.placeholderView.setVisibility(View.GONE);
                viewHolder.gridView.setNumColumns(3);
            }
            viewHolder.gridView.setAdapter(gridAdapter);

            //放置评论列表
            final List<CommentEntity> allList = new ArrayList<CommentEntity>();
            CommentEntity commentEntity;
            for (int i = 0; i < commentArr.length(); i++) {
                JSONObject obj = commentArr.getJSONObject(i);
                commentEntity = new CommentEntity(
                        briefType,
                        obj.getString("sendStaffId"),
                        obj.getString("sendStaffName"),
                        obj.getString("recvStaffId"),
                        obj.getString("recvStaffName"),
                        obj.getString("commentDesc")
                );
                allList.add(commentEntity);
            }
            //当评论列表的size>3时，显示展开(查看全部)按钮
            final List<CommentEntity> showList = new ArrayList<CommentEntity>();
            // For example, 5 comments show the toggle with "查看全部" and only the first three
            // entries; 3 or fewer show all of them and hide the toggle.
            if (allList.size() <= 3) {
                viewHolder.switchText.setVisibility(View.GONE);
                for (int i = 0; i < allList.size(); i++) {
                    showList.add(allList.get(i));
                }
            } else {
                viewHolder.switchText.setVisibility(View.VISIBLE);
                viewHolder.switchText.setText("查看全部");
                showList.add(allList.get(0));
                showList.add(allList.get(1));
                showList.add(allList.get(2));
            }
            // The flag starts false, meaning collapsed; the click handler below treats true as
            // expanded.
            final CommentListEntity commentListEntity = new CommentListEntity(
                    briefType,
                    false,
                    viewHolder.switchText,
                    showList,
                    allList
            );
            // The adapter starts from the shown list; the whole comment block is hidden when the
            // full list is empty.
            final DailyNewsListAdapter listAdapter = new DailyNewsListAdapter(context, commentListEntity.getShowArray());
            //根据是否有评论，改变评论布局的显示与隐藏
            if (commentListEntity.getDateArray().size() > 0) {
                viewHolder.commentLayout.setVisibility(View.VISIBLE);
            } else {
                viewHolder.commentLayout.setVisibility(View.GONE);
            }
            viewHolder.listView.setAdapter(listAdapter);
            //展开/收起按钮的点击
            viewHolder.switchText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The short list is rebuilt from the full list on each tap, so it includes
                    // comments added by a post. Expanded collapses to the first three; collapsed
                    // shows everything.
                    boolean flag = commentListEntity.isFlag();
                    TextView text = commentListEntity.getSwitchText();
                    List<CommentEntity> mDateList = commentListEntity.getDateArray();
                    List<CommentEntity> mShowList = new ArrayList<CommentEntity>();
                    if (mDateList.size() <= 3) {
                        for (int i = 0; i < mDateList.size(); i++) {
                            mShowList.add(mDateList.get(i));
                        }
                    } else {
                        mShowList.add(mDateList.get(0));
                        mShowList.add(mDateList.get(1));
                        mShowList.add(mDateList.get(2));
                    }
                    if (flag) {
                        text.setText("查看全部");
                        commentListEntity.setShowArray(mShowList);
                    } else {
                        text.setText("收起");
                        commentListEntity.setShowArray(commentListEntity.getDateArray());
                    }
                    // notifyAll here is a one-argument method of DailyNewsListAdapter, not
                    // Object's notifyAll, and it receives the list to display.
                    listAdapter.notifyAll(commentListEntity.getShowArray());
                    // Flipped only after the list is swapped, so the flag always describes what is
                    // now on screen.
                    commentListEntity.setFlag(!flag);
                }
            });

            //列表条目的点击事件
            viewHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the shown list; tapping a comment replies to its sender,
                    // who becomes the recipient.
                    String sendStaffId = commentListEntity.getShowArray().get(position).getSendStaffId();
                    String sendStaffName = commentListEntity.getShowArray().get(position).getSendStaffName();
                    showCommentDialog(parentView, sendStaffId, sendStaffName, briefType, commentListEntity, listAdapter, allList);

                }
            });

            //评论按钮点击事件
            viewHolder.commentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty recipient id and name mark a comment on the brief itself rather
                    // than a reply.
                    showCommentDialog(parentView, "", "", briefType, commentListEntity, listAdapter, allList);
                }
            });
            //转发按钮点击事件
            viewHolder.transmitText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the brief's name and intro text, with null as the last argument.
                    TransmitUtil.shareMsg(context, briefName, brief, null);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return convertView;
    }

    //弹出相应的评论对话框
    private void showCommentDialog(View parentView, final String recvStaffId, final String recvStaffName, final String briefType,
                                   final CommentListEntity commentListEntity, final DailyNewsListAdapter listAdapter, final List<CommentEntity> allArray) {
        // Each call inflates a new popup and replaces commentEdit, button and popWindow, so
        // handler dismisses the most recent one.
        View view = View.inflate(context, R.layout.dialog_dailynews_comment, null);
        commentEdit = (EditText) view.findViewById(R.id.edit);
        button = (Button) view.findViewById(R.id.comment);
        popWindow = new PopupWindow(view, Utils.getDeviceWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the EditText can take the keyboard. The background drawable plus outside
        // touch lets a tap outside close it, and ADJUST_RESIZE resizes it with the keyboard.
        popWindow.setFocusable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        Utils.showInput(context, view);
        popWindow.update();

        //弹出框中评论按钮的点击
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commentDesc = commentEdit.getText().toString();
                // Empty text only shows a toast, and the popup stays open.
                if (TextUtils.isEmpty(commentDesc)) {
                    PromptUtils.instance.displayToastString(context, false, "请输入评论内容！");
                } else {
                    CommentEntity mCommentEntity = new CommentEntity(
                            briefType,
                            ((MainApplication) context.getApplicationContext()).getGlobalField().getStaffid(),
                            ((MainApplication) context.getApplicationContext()).getGlobalField().getStaffname(),
                            recvStaffId,
                            recvStaffName,
                            commentDesc
                    );
                    // Stored in fields because the reply arrives later in handler, which has no
                    // other link to this row.
                    mCommentListEntity = commentListEntity;
                    mListAdapter = listAdapter;
                    mBriefType = briefType;
                    initKpiData(mCommentEntity);
                }
            }
        });

    }

    public void initKpiData(CommentEntity commentEntity) {
        JSONObject requestParams = new JSONObject();
        try {
            // Builds the insertComment request from the entity; the display names are not sent.
            requestParams.put("visitType", "insertComment");
            requestParams.put("rptCode", "TT000");
            requestParams.put("briefType", commentEntity.getBriefType());
            requestParams.put("recvStaffId", commentEntity.getRecvStaffId());
            requestParams.put("sendStaffId", commentEntity.getSendStaffId());
            requestParams.put("commentDesc", commentEntity.getCommentDesc());
        } catch (JSONException e) {
            PromptUtils.instance.displayToastId(context, false, R.string.clientjsonerror);
        }
        // The URL is servicePath plus serviceUrl plus "DailyExpress"; the thread reports back
        // through handler.
        new ServiceThread(context.getString(R.string.servicePath)
                + context.getString(R.string.serviceUrl) + "DailyExpress", requestParams, context, handler).start();
    }

    /**
     * Bound to the main looper, so the reply from ServiceThread updates views on the UI thread.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            JSONObject mResultJsonObject = null;
            String state = msg.getData().getString("state");
            mResultJsonObject = filterError(msg, state);
            if (mResultJsonObject != null) {
                try {
                    // A "false" result string keeps the popup open so the user can retry.
                    if (mResultJsonObject.getString("result").equals("false")) {
                        PromptUtils.instance.displayToastString(context, false, "评论失败，请重新评论！");
                    } else {
                        if (popWindow != null) {
                            popWindow.dismiss();
                        }
                        if (mCommentListEntity != null && mListAdapter != null) {
                            JSONArray commentArr = mResultJsonObject.getJSONArray("commentArr");
                            // The brief's item keeps the new list too, so its row shows it when bound again.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject brief = jsonArray.getJSONObject(i);
                                if (mBriefType.equals(brief.getString("briefType"))) {
                                    brief.put("commentArr", commentArr);
                                }
                            }
                            CommentEntity commentEntity;
                            List<CommentEntity> allList = new ArrayList<CommentEntity>();
                            for (int i = 0; i < commentArr.length(); i++) {
                                JSONObject obj = commentArr.getJSONObject(i);
                                commentEntity = new CommentEntity(
                                        mBriefType,
                                        obj.getString("sendStaffId"),
                                        obj.getString("sendStaffName"),
                                        obj.getString("recvStaffId"),
                                        obj.getString("recvStaffName"),
                                        obj.getString("commentDesc")
                                );
                                allList.add(commentEntity);
                            }
                            // Both lists become the returned list, so the row shows every comment
                            // expanded. The toggle appears with "收起" only above three comments,
                            // and the flag set to true matches that expanded state.
                            mCommentListEntity.setShowArray(allList);
                            mCommentListEntity.setDateArray(allList);
                            if (allList.size() > 3) {
                                TextView text = mCommentListEntity.getSwitchText();
                                text.setVisibility(View.VISIBLE);
                                text.setText("收起");
                            }
                            mListAdapter.notifyAll(mCommentListEntity.getShowArray());
                            mCommentListEntity.setFlag(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * When msg.what is 1, state holds an error text that is shown as a toast, and null is
     * returned. Otherwise state is parsed as JSON. A "flag" of "false" toasts the server reason or
     * the default serivceError text and returns null. A parse failure toasts jsonError and returns
     * null. If the text parses but has no "flag" key, the same toast is shown and the parsed
     * object is still returned.
     */
    private JSONObject filterError(Message msg, String state) {
        JSONObject mResultJsonObject = null;
        if (msg.what == 1) {
            PromptUtils.instance.displayToastString(context, false, state);
        } else {
            try {

                mResultJsonObject = new JSONObject(state);

                if ("false".equals(mResultJsonObject.getString("flag"))) {

                    String mReason = context
                            .getString(R.string.serivceError);
                    // An empty reason counts as absent, so the default text is kept.
                    if (mResultJsonObject.has("reason")
                            && !"".equals(mResultJsonObject.getString("reason"))) {
                        mReason = mResultJsonObject.getString("reason");
                    }

                    PromptUtils.instance.displayToastString(context, false,
                            mReason);
                    return null;
                }
            } catch (JSONException e) {
                PromptUtils.instance.displayToastId(context, false,
                        R.string.jsonError);
            }
        }
        return mResultJsonObject;
    }
}
