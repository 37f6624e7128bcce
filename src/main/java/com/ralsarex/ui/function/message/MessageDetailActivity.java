/*
 * Shows the comments in one received group and, for KPI comments, opens the report a comment
 * refers to. getBundles takes the tapped MessageListEntity from the "data" extra; initView uses it
 * for the title and sends a query, and addParamObject adds its type and staff id to every request.
 * The isReadMessage flag decides what the next reply means: false makes initAllLayout parse the
 * list, while true means a read record was inserted for messageEntity, the clicked comment, and
 * its report then opens. back always returns RESULT_OK so MessageActivity reloads.
 */
package com.ralsarex.ui.function.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralsarex.R;
import com.ralsarex.entity.MessageEntity;
import com.ralsarex.entity.MessageListEntity;
import com.ralsarex.ui.base.BaseNormalPageActivity;
import com.ralsarex.ui.function.message.adapter.MessageDetailAdapter;
import com.ralsarex.utils.MainPageUtil;
import com.ralsarex.utils.PromptUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MessageDetailActivity
 * @Description: 我收到的评论详情
 */
public class MessageDetailActivity extends BaseNormalPageActivity {

    private ListView listView;
    private List<MessageEntity> entities = new ArrayList<MessageEntity>();
    private MessageDetailAdapter adapter;
    /**
     * Set in getBundles before initView reads it for the title. An empty type marks a KPI group,
     * the only kind whose rows react to taps and whose items carry businessInfo.
     */
    private MessageListEntity listEntity;
    /**
     * The clicked comment, kept between the click and the read-insert reply so addParamObject and
     * initAllLayout know which message it is.
     */
    private MessageEntity messageEntity;
    private boolean isReadMessage = false;
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_message_detail, null);
        mContainerLayout.addView(view);
        
        listView = (ListView) findViewById(R.id.listView);
        adapter = new MessageDetailAdapter(this, entities);
        listView.setAdapter(adapter);
        
        // Reads listEntity, so getBundles must have run before initView.
        mTitleTv.setText(getString(R.string.message_come, listEntity.getStaffName()));
        
        // 判断是更新还是查询，默认为查询
        isReadMessage = false;
        initKpiData(visitType, pathCode);
        
        // listView添加点击监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                messageEntity = entities.get(position);
                // Rows in groups with a non-empty type ignore taps.
                if (TextUtils.isEmpty(listEntity.getType())) {
                    // kpi指标的评论
                    if (messageEntity.getSeeFlag().equals("1")) {
                        // 如果该KPI之前是看过的，直接跳转
                        goToActivity(messageEntity);
                    } else if (messageEntity.getSeeFlag().equals("0")) {
                        // 如果该KPI之前还没看过，则先插入已阅读记录
                        isReadMessage = true;
                        // An unseen comment first sends insertReadMessage with its messageId, and
                        // its report opens only once that reply reaches initAllLayout. A seeFlag
                        // other than "1" or "0" does nothing.
                        initKpiData("insertReadMessage", pathCode);
                    }
                }
            }
        });
    }
    
    private void goToActivity(MessageEntity entity) {
        // 获取实际跳转的Activity
        Map<String, Object> map = MainPageUtil.getActuralClass(this, entity.getRptCode(), entity.getSubRptCode());
        Class<?> otherClass = (Class<?>) map.get("class"); // 跳转页面
        int subIndex = (Integer) map.get("subIndex"); // 页面中的二级Index
        int typeCode = (Integer) map.get("typeCode"); // 首页中报表的typeCode
        
        if (otherClass == null) {
            PromptUtils.instance.displayToastId(this, false, R.string.wait_moment);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("topicCode", entity.getModuleCode());
            bundle.putString("rptCode", entity.getRptCode());
            bundle.putString("subRptCode", entity.getSubRptCode());
            // The bundle carries every field the report screen may read, including subIndex and
            // typeCode taken from the map.
            bundle.putString("dateType", entity.getDateType());
            // 二级Index，与具体二级报表挂钩
            bundle.putInt("subIndex", subIndex);
            // 首页中Item的typeCode，与总的一级、二级报表挂钩
            bundle.putInt("typeCode", typeCode);
            bundle.putString("kpiTypeId", entity.getKpiTypeId());
            bundle.putString("indCode", entity.getIndCode());
            bundle.putString("indName", entity.getIndName());
            bundle.putString("docCd", entity.getDocCode());
            forward(this, bundle, otherClass, true, true);
        }
    }
    
    @Override
    public void back() {
        // RESULT_OK makes MessageActivity reload its counts; it must be set before finish() hands it on.
        setResult(RESULT_OK);
        super.back();
        finish();
        // Slides out to the right, reversing the push_left animation MessageActivity uses when it
        // opens this screen.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void initAllLayout() throws Exception {
        // The read-insert response has no message list, so parsing is skipped and the report of
        // the clicked message opens.
        if (!isReadMessage) {
            // 只有调用查询功能才要处理数据
            parseData();
        } else {
            // 已插入阅读记录，再跳转
            goToActivity(messageEntity);
        }
    }

    private void parseData() throws JSONException {
        entities.clear();
        
        // turnSendArray is required; a missing key throws JSONException out of initAllLayout.
        JSONArray turnSendArray = mResultJsonObject.getJSONArray("turnSendArray");
        for (int i = 0; i < turnSendArray.length(); i++) {
            JSONObject jsonObj = turnSendArray.getJSONObject(i);
            // This local variable hides the field of the same name, so parsing never changes which
            // comment counts as clicked.
            MessageEntity messageEntity = new MessageEntity();
            messageEntity.setMessageId(jsonObj.getString("messageId"));
            messageEntity.setStaffName(jsonObj.getString("staffName")); // 评论人
            messageEntity.setCommentContent(jsonObj.getString("commentContent")); // 评论内容
            messageEntity.setCommentTime(jsonObj.getString("commentTime")); // 评论时间
            messageEntity.setSeeFlag(jsonObj.getString("seeFlag")); // 是否查看过
            
            // 如果是KPI指标，才有businessInfo节点对象
            if (TextUtils.isEmpty(listEntity.getType())) {
                // For KPI groups, businessInfo and its nine fixed keys are required. The four keys
                // checked with has may be absent and are then left unset.
                JSONObject businessInfo = jsonObj.getJSONObject("businessInfo");
                messageEntity.setVisitType(businessInfo.getString("visitType"));
                messageEntity.setRptCode(businessInfo.getString("rptCd"));
                messageEntity.setRptName(businessInfo.getString("rptName"));
                messageEntity.setPicCode(businessInfo.getString("picCode"));
                messageEntity.setSubRptCode(businessInfo.getString("subRptCd"));
                messageEntity.setSubRptName(businessInfo.getString("subRptName"));
                messageEntity.setSubjectPic(businessInfo.getString("subjectPic"));
                messageEntity.setModuleCode(businessInfo.getString("moduleCode"));
                // 日期类型
                messageEntity.setDateType(businessInfo.getString("dateType"));
                // 以下节点有可能不存在
                if (businessInfo.has("kpiTypeId")) {
                    messageEntity.setKpiTypeId(businessInfo.getString("kpiTypeId"));
                }
                if (businessInfo.has("indCode")) {
                    messageEntity.setIndCode(businessInfo.getString("indCode"));
                }
                if (businessInfo.has("indName")) {
                    messageEntity.setIndName(businessInfo.getString("indName"));
                }
                if (businessInfo.has("docCd")) {
                    messageEntity.setDocCode(businessInfo.getString("docCd"));
                }
            }
            
            entities.add(messageEntity);
        }
        
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addParamObject(JSONObject param) throws JSONException {
        param.put("type", listEntity.getType());
        param.put("createPeople", listEntity.getStaffId());
        
        // messageId is sent only with the read-insert; the list query carries just type and
        // createPeople.
        if (isReadMessage && messageEntity != null) {
            param.put("messageId", messageEntity.getMessageId());
        }
    }

    @Override
    public void getBundles() {
        // Reads the MessageListEntity that MessageActivity put under "data"; its type and staffId
        // identify the group on every request.
        listEntity = (MessageListEntity) getIntent().getExtras().get("data");
        rptCode = "turnSendComment";
        visitType = "queryComment";
        pathCode = "TurnSendComment";
    }
    
}
