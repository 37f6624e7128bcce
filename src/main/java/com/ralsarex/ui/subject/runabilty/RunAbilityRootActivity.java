/*
 * Shows run-ability tables. It reads report and date parameters from the launching intent,
 * requests KPI data through the inherited initKpiData, and in initAllLayout rebuilds a
 * date-and-title condition bar plus one titled table per data cell from mResultJsonObject.
 * getBundles fills the shared fields (rptCode, subRptCode, topicCode, dateType, statDate,
 * typeCode), which addParamObject sends as request parameters and the table click handler forwards
 * to a detail screen. The DateUI is given the name of backLeftFunc, which copies the chosen date
 * and repeats the request, so the body is cleared and redrawn on each load.
 */
package com.ralsarex.ui.subject.runabilty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.SubjectSubEntity;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.ui.widget.table.ScrollListView;
import com.ralsarex.utils.MainPageUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunAbilityRootActivity extends BaseDetailPageActivity {

    private ChooseConditionView mDeveConditionview;

    private DateUI mDeveDateUi;

    private LinearLayout runLayput;

    /**
     * Passed with pathCode to every initKpiData call and never reassigned here.
     */
    private String visity = "homepage";// 入口类型

    /**
     * -1 means no page index; initAllLayout then only resets it to 0 and skips the global date
     * bounds. getBundles reads the 'subIndex' extra, which Bundle.getInt returns as 0 when absent.
     */
    private int subIndex = -1;

    String areaName = "";

    /**
     * Replaced in getBundles by the 'typeCode' entry of the map from MainPageUtil.getActuralClass,
     * and sent in every request by addParamObject.
     */
    Integer typeCode = 0;

    SubjectSubEntity subjectSubEntity = null;

    /**
     * Default only: both branches of getBundles overwrite it, from the entity or from the extra.
     */
    String subRptCode = "DZ00601";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initParams must run before the data request, because initAllLayout and drawMarkt write
        // into mDeveConditionview and runLayput, which exist only after it.
        initParams();
        initKpiData(visity, pathCode);
    }

    /**
     * Builds the fixed frame once: a full-size vertical container in mContainerLayout holding
     * layout_runability, whose topLayout gets the condition bar and whose bodyLayout is kept as
     * runLayput for the tables.
     */
    private void initParams() {

        // 最上方条件选择条
        LinearLayout layout = new LinearLayout(this);
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT in every addView and LayoutParams call in this
        // class.
        layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        layout.setOrientation(LinearLayout.VERTICAL);
        mContainerLayout.addView(layout, -1, -1);
        View deveView = LayoutInflater.from(this).inflate(R.layout.layout_runability,
                null);
        layout.addView(deveView, -1, -1);
        LinearLayout conLayoutTopLayout = (LinearLayout) deveView
                .findViewById(R.id.topLayout);
        runLayput = (LinearLayout) deveView.findViewById(R.id.bodyLayout);
        mDeveConditionview = new ChooseConditionView(this, 2);
        conLayoutTopLayout.addView(mDeveConditionview, -1, -2);
    }

    @Override
    public void getBundles() {
        // Requires the launching intent to carry extras, since every value below is read from this
        // bundle.
        Bundle bundle = getIntent().getExtras();
        subIndex = bundle.getInt("subIndex");
        rptCode = bundle.getString("rptCode");
        city_code = bundle.getString("cityCode");
        statDate = bundle.getString("statDate");
        subjectSubEntity = (SubjectSubEntity) bundle.getSerializable("data");
        // A serialized SubjectSubEntity takes priority: when present, topic, sub-report and date
        // type come from it and the matching string extras are ignored.
        if (subjectSubEntity != null) {
            topicCode = subjectSubEntity.getModuleCode();
            subRptCode = subjectSubEntity.getSubRptCode();
            dateType = subjectSubEntity.getDateType();
        } else {
            topicCode = bundle.getString("topicCode");
            dateType = bundle.getString("dateType");
            subRptCode = bundle.getString("subRptCode");
        }

        kpiId = bundle.getString("kpiId");
        // pathCode mirrors topicCode and is the path used by every initKpiData call.
        pathCode = topicCode;
        // The map must hold an Integer under 'typeCode': another type throws ClassCastException, a
        // missing key leaves typeCode null.
        typeCode = (Integer) MainPageUtil.getActuralClass(this, rptCode, subRptCode).get(
                "typeCode");

    }

    @Override
    public void addParamObject(JSONObject param) throws JSONException {
        param.put("typeCode", typeCode);
        param.put("kpiId", kpiId);
        // A missing city code becomes an empty string in the field itself, so this and later
        // requests always send a string.
        if (city_code == null) {
            city_code = "";
        }
        param.put("city_code", city_code);
        param.put("subRptCode", subRptCode);
    }

    /**
     * Records the current page only once a result has loaded; before that the call is ignored.
     */
    public void backScroll(int currPage) {
        if (mResultJsonObject != null) {
            subIndex = currPage;
        }
    }

    @Override
    public void initAllLayout() throws JSONException {
        // Unless subIndex is -1, firstDate and latestDate from the result update the
        // application-wide date range when present.
        if (subIndex != -1) {

            // 可访问最早和最晚日期
            if (mResultJsonObject.has("firstDate"))
                ((MainApplication) getApplication()).getGlobalField().setFirstDay(
                        mResultJsonObject.getString("firstDate"));

            if (mResultJsonObject.has("latestDate"))
                ((MainApplication) getApplication()).getGlobalField().setLatestDay(
                        mResultJsonObject.getString("latestDate"));

            // An empty statDate falls back to the globally held latest day, which the lines above
            // may just have set.
            if (TextUtils.isEmpty(statDate))
                statDate = ((MainApplication) getApplication()).getGlobalField()
                        .getLatestDay();
        } else
            subIndex = 0;
        // initSelectVieww creates mDeveDateUi, so it must precede the setText call.
        initSelectVieww();
        mDeveDateUi.setText(statDate);
        drawMarkt(mResultJsonObject);
    }

    private void initSelectVieww() throws JSONException {
        // 'backLeftFunc' is the name of the public method below; keep the string and the method
        // name in step. Each load puts a fresh DateUI into layout1 in place of the old one.
        mDeveDateUi = new DateUI(this, "backLeftFunc", dateType, statDate);
        mDeveConditionview.getLayout1().removeAllViews();
        mDeveConditionview.getLayout1().addView(mDeveDateUi, -1, -1);

        // Requires 'topObject' with 'titleWeekDay' in the result, otherwise JSONException aborts
        // the layout.
        JSONObject topObject = mResultJsonObject.getJSONObject("topObject");
        mDeveConditionview.setIcon2Visibility(false);

        mDeveConditionview.getTextView2().setText(topObject.getString("titleWeekDay"));

    }

    /**
     * Takes the date shown in mDeveDateUi and repeats the same request, so initAllLayout rebuilds
     * the screen for that date.
     */
    public void backLeftFunc() {
        if (mDeveDateUi != null) {
            statDate = mDeveDateUi.getText();
        }
        initKpiData(visity, pathCode);
    }

    private void drawMarkt(JSONObject marktObject) throws JSONException {
        // Clearing first keeps tables from earlier loads from stacking below the new ones.
        runLayput.removeAllViews();
        initMarktLayout(runLayput, marktObject, "");
    }

    private void initMarktLayout(LinearLayout runLayput, JSONObject mResultJsonObject,
            String title) throws JSONException {

        RelativeLayout relativeLayout = new RelativeLayout(this);
        runLayput.addView(relativeLayout, -1, -2);
        // One object is reused for every cell: each iteration overwrites tableArray while
        // tableHead stays the shared header, and initTableLayout reads both before the next
        // iteration.
        JSONObject newObject = new JSONObject();
        JSONArray headArray = mResultJsonObject.getJSONArray("tableHead");
        JSONArray array = mResultJsonObject.getJSONArray("cellArray");

        if (array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObj = array.getJSONObject(i);
                final String value = jsonObj.getString("cellName");
                final String id = jsonObj.getString("cellId");
                // Only cells with a tableArray produce a section; e.g. cellArray [{cellId:'0',
                // tableArray:[..]}, {cellId:'2'}] draws one titled table for id '0' and skips the
                // second.
                if (jsonObj.has("tableArray")) {
                    LayoutInflater inflater = LayoutInflater.from(this);
                    View titleView = inflater.inflate(R.layout.layout_table_runablility,
                            null);
                    ScrollView scrollView = (ScrollView) titleView
                            .findViewById(R.id.scroll_table);

                    LinearLayout tableLayout = (LinearLayout) titleView
                            .findViewById(R.id.tableLayout);

                    newObject.put("tableArray", jsonObj.getJSONArray("tableArray"));
                    newObject.put("tableHead", headArray);
                    TextView titleText = (TextView) titleView.findViewById(R.id.ft_1);
                    titleText.setText(value);
                    titleText.setTextSize(18);
                    // An empty vertical layout tagged with the cell id, appended below the table.
                    LinearLayout tableLayout2 = new LinearLayout(this);
                    tableLayout2.setOrientation(LinearLayout.VERTICAL);
                    tableLayout2.setTag(id);
                    initTableLayout(tableLayout, newObject, value, id);
                    tableLayout.addView(tableLayout2, -1, -2);
                    runLayput.addView(scrollView, -1, -2);
                }
            }
        }
    }

    public void initTableLayout(LinearLayout lay, JSONObject js, final String name,
            final String id) throws JSONException {
        // Clears earlier content so the container holds only this table.
        if (lay.getChildCount() > 0)
            lay.removeAllViews();
        ScrollListView sv = new ScrollListView(this, -1);
        sv.setInfoPhone(null, js.getJSONArray("tableHead"), js.getJSONArray("tableArray"));
        sv.setMethodName(null);
        sv.setFixColumnIndex(-1);
        sv.setLines(2);
        sv.setRowListener(null);
        sv.setSortFlag(false);
        sv.setTableListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Class<?> c = null;
                // Cell id '0' opens RunAbilityZHDetailActivity and every other id opens
                // RunAbilityQTDetailActivity. The bundle carries the current date, report and
                // topic settings, plus the cell name as kpiName.
                if (id.equals("0")) {
                    c = RunAbilityZHDetailActivity.class;
                } else {
                    c = RunAbilityQTDetailActivity.class;
                }
                Bundle bundle = new Bundle();
                bundle.putString("abilityId", id);
                bundle.putString("topicCode", topicCode);
                bundle.putString("statDate", statDate);
                bundle.putString("rangeDate", rangeDate);
                bundle.putString("dateType", dateType);
                bundle.putString("rptCode", rptCode);
                bundle.putSerializable("data", subjectSubEntity);
                bundle.putString("subRptCode", subRptCode);
                bundle.putString("kpiName", name);
                forward(RunAbilityRootActivity.this, bundle, c, false, true);

            }
        });
        // Columns '1,2,3,4' get split lines, drawn in the same grey as their background.
        sv.setSplitClos("1,2,3,4");
        sv.setSplitColBgColor("#d9d9d9");
        sv.setSplitLineColor("#d9d9d9");
        sv.setHeadBgImage(R.drawable.ic_kpi_rank_top_bg);
        sv.setNameSize(14);
        sv.setValueSize(12);
        sv.setTitleTextColor("#636466");
        sv.setBodyTextColor("#636466");
        // create is called only after every setter and before the table is added to lay.
        sv.create();
        lay.addView(sv, -1, -1);
    }
}
