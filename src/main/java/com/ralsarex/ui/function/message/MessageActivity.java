/*
 * Lists the comment groups the user has received and opens the right screen for a tapped group.
 * initView requests the data using the visitType and pathCode fixed in getBundles, and
 * initAllLayout hands the reply to parseData, which rebuilds messageEntities and refreshes the
 * adapter that shares that list. Groups of type moduleComment open CommentActivity for their
 * report; all others open MessageDetailActivity with request code 1, and a RESULT_OK return from
 * it sends the same request again so the counts refresh.
 */
package com.ralsarex.ui.function.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralsarex.R;
import com.ralsarex.entity.MessageListEntity;
import com.ralsarex.ui.base.BaseNormalPageActivity;
import com.ralsarex.ui.function.comment.CommentActivity;
import com.ralsarex.ui.function.message.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MessageActivity
 * @Description: 我的收到的评论（可回复）
 */
public class MessageActivity extends BaseNormalPageActivity {

    private ListView listView;
    /**
     * Created once and handed to MessageAdapter, so parseData must clear and refill this same
     * instance; replacing it would leave the adapter showing the old list.
     */
    private List<MessageListEntity> messageEntities = new ArrayList<MessageListEntity>();
    private MessageAdapter adapter;
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_message, null);
        mContainerLayout.addView(view);
        
        mTitleTv.setText(R.string.message_string);
        listView = (ListView) findViewById(R.id.listView);
        adapter = new MessageAdapter(this, messageEntities);
        listView.setAdapter(adapter);
        
        // 设置界面数据
        initKpiData(visitType, pathCode);
        
        // listView添加点击监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MessageListEntity entity = messageEntities.get(position);
                // parseData reads type with getString, so it is never null here. Any value other
                // than moduleComment, including an empty one, goes to the detail screen.
                if (!entity.getType().equals("moduleComment")) {
                    // 其他KPI指标评论
                    Intent intent = new Intent(MessageActivity.this, MessageDetailActivity.class);
                    intent.putExtra("data", entity);
                    // Request code 1 is what onActivityResult checks for.
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    // topic评论
                    Bundle bundle = new Bundle();
                    bundle.putString("rptCode", entity.getRptCode());
                    bundle.putString("subRptCode", entity.getSubRptCode());
                    String title = entity.getRptName();
                    // Joins the report and sub-report names with a dash: rptName "Sales" and
                    // subRptName "East" give "Sales-East", while an empty sub-report name leaves
                    // just "Sales".
                    if (!TextUtils.isEmpty(entity.getSubRptName())) {
                        title += "-" + entity.getSubRptName();
                    }
                    bundle.putString("title", title);
                    forward(MessageActivity.this, bundle, CommentActivity.class, false, true);
                }
            }
        });
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 从评论详情页返回
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the detail screen refetches; MessageDetailActivity sets
        // that result in back.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // 重新获取数据
            initKpiData(visitType, pathCode);
        }
    }

    @Override
    public void initAllLayout() throws Exception {
        parseData();
    }

    private void parseData() throws JSONException {
        // Clearing first makes a refetch replace the list instead of appending to it.
        messageEntities.clear();
        
        // turnSendCountArray is required; getJSONArray throws JSONException when it is missing,
        // and initAllLayout passes that exception on.
        JSONArray turnSendCountArray = mResultJsonObject.getJSONArray("turnSendCountArray");
        for (int i = 0; i < turnSendCountArray.length(); i++) {
            JSONObject jsonObj = turnSendCountArray.getJSONObject(i);
            // 最新消息发布时间lastInfoTime节点传过来就有
            String staffId = jsonObj.getString("staffId");
            String staffName = jsonObj.getString("staffName");
            String commentCount = jsonObj.getString("commentCount");
            String unCommentCount = jsonObj.getString("commentCountNoread");
            String type = jsonObj.getString("type");
            String lastInfoDate = "";
            // In these entries only lastInfoTime is optional, defaulting to an empty string; every
            // other key must be present.
            if (jsonObj.has("lastInfoTime")) {
                lastInfoDate = jsonObj.getString("lastInfoTime");
            }
            
            MessageListEntity entity = new MessageListEntity();
            entity.setStaffId(staffId);
            entity.setStaffName(staffName);
            entity.setCommentCount(commentCount);
            entity.setUnCommentCount(unCommentCount);
            entity.setType(type);
            entity.setLastInfoDate(lastInfoDate);
            
            messageEntities.add(entity);
        }
        
        // topic评论部分的数据
        if (mResultJsonObject.has("moduleCommentArray")) {
            JSONArray moduleCommentArray = mResultJsonObject.getJSONArray("moduleCommentArray");
            for (int i = 0; i < moduleCommentArray.length(); i++) {
                JSONObject jsonObj = moduleCommentArray.getJSONObject(i);
                String commentCount = jsonObj.getString("commentCount");
                String type = jsonObj.getString("type");
                String lastInfoDate = jsonObj.getString("lastInfoTime");
                String rptCd = jsonObj.getString("rptCd");
                String rptName = jsonObj.getString("rptName");
                String subRptCd = jsonObj.getString("subRptCd");
                String subRptName = jsonObj.getString("subRptName");
                String picCode = jsonObj.getString("picCode");
                String moduleCode = jsonObj.getString("moduleCode");
                
                MessageListEntity entity = new MessageListEntity();
                entity.setCommentCount(commentCount);
                entity.setType(type);
                entity.setLastInfoDate(lastInfoDate);
                entity.setRptCode(rptCd);
                entity.setRptName(rptName);
                entity.setSubRptCode(subRptCd);
                entity.setSubRptName(subRptName);
                entity.setPicCode(picCode);
                entity.setModuleCode(moduleCode);
                
                messageEntities.add(entity);
            }
        }
        
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds no extra parameters to the request.
     */
    @Override
    public void addParamObject(JSONObject param) throws JSONException {
    }

    @Override
    public void getBundles() {
        // initView's request reads these values, so this must run before initView.
        visitType = "queryTurnCommentConut";
        rptCode = "turnSendComment";
        pathCode = "TurnSendComment";
    }
    
}
