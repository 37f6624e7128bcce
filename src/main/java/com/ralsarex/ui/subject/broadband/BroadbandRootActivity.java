/*
 * Builds a three-page swipeable broadband screen for access method, package type and speed, each
 * page with a date chooser on top and KPI tables below. getBundles reads the launch extras into
 * the inherited request fields, and addParamObject adds typeCode, kpiId, city_code and subRptCode
 * to the request JSON. initAllLayout then rebuilds every page from mResultJsonObject, whose
 * per-page objects sit under the visitTypes keys. Pages 0 and 1 draw Template6RootLayout rows and
 * page 2 draws ScrollListView tables; clicks on either open BroadbandDetailActivity. statDate,
 * subIndex, visitys and titles are shared by the page-change, date and click handlers.
 */
package com.ralsarex.ui.subject.broadband;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.SubjectSubEntity;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.HScrollControlView;
import com.ralsarex.ui.widget.HScrollFrame;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.ui.widget.table.ScrollListView;
import com.ralsarex.utils.MainPageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page views are created once in initParams, which must run before any drawing method fills them.
 */
public class BroadbandRootActivity extends BaseDetailPageActivity {
    // scrollview滑动部分
    private HScrollFrame mScrollView;
    /**
     * Body containers of pages 0, 1 and 2, in the order the pages are added to mScrollView.
     */
    private LinearLayout jrLayout;
    private LinearLayout tcLayout;
    private LinearLayout slLayout;
    /**
     * Holds every Template6RootLayout row drawn on pages 0 and 1 so a click can reset all their
     * highlights; replaced on each initAllLayout.
     */
    private List<View> listLayout;
    // 本地变量的定义
    String areaName = "";
    Integer typeCode = 0;
    SubjectSubEntity subjectSubEntity = null;
    public static int actualWidth;
    public static int actualHeight;

    // visitys 部分
    private String[] visitTypes = {"accessHomepage", "offerHomepage",
            "speedHomepage"};
    /**
     * Visit codes and titles passed to the detail screen; these defaults match page 0 and
     * backScroll swaps them when the page changes.
     */
    private String[] visitys = {"accessArea", "accessTrend"};

    private String[] titles = {"宽带发展(接入方式)(地域分析)", "宽带发展(接入方式)(趋势分析)"};

    /**
     * Indexed by page number 0 to 2, so backScroll needs a page inside that range.
     */
    private String[] head = {"宽带发展(接入方式)", "宽带发展(套餐类型)", "宽带提速(速率)"};

    // 选择框部分

    private DateUI dateUi1;
    /**
     * One date chooser per page, created anew in initSelectView; they are built with "left", "mid"
     * and "right", matching the left(), mid() and right() methods below.
     */
    private DateUI dateUi2;
    private DateUI dateUi3;

    private ChooseConditionView jrConditionview;
    private ChooseConditionView tcConditionview;
    private ChooseConditionView slConditionview;

    /**
     * -1 means no page chosen: initAllLayout then skips the date read and falls back to page 0.
     * getBundles overwrites it with getInt, which yields 0 when the extra is absent.
     */
    private int subIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Containers must exist before the data request so that later drawing has views to fill.
        initParams();
        initKpiDatas(visitTypes, pathCode);
    }

    /**
     * 初始化scrollView内部参数
     */
    private void initParams() {
        // Vertical wrapper with the page indicator above the horizontal frame.
        LinearLayout layout = new LinearLayout(this);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        mContainerLayout.addView(layout, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mScrollView = new HScrollFrame(this);
        HScrollControlView pageView = new HScrollControlView(this,
                "backScroll");
        // The indicator receives the frame's screen changes so it follows the current page.
        mScrollView.setOnScreenChangeListener(pageView);
        layout.addView(pageView);
        layout.addView(mScrollView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(this);
        // The same layout is inflated three times; the order of the addView calls below sets each
        // page's index (jr 0, tc 1, sl 2).
        View jrView = inflater.inflate(
                R.layout.layout_broad_band_root_scroll, null);
        View tcView = inflater.inflate(
                R.layout.layout_broad_band_root_scroll, null);
        View slView = inflater.inflate(
                R.layout.layout_broad_band_root_scroll, null);

        mScrollView
                .addView(jrView, LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
        mScrollView
                .addView(tcView, LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);
        mScrollView
                .addView(slView, LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);

        LinearLayout jrLayoutTopLayout = (LinearLayout) jrView
                .findViewById(R.id.topLayout);
        jrLayout = (LinearLayout) jrView.findViewById(R.id.bodyLayout);
        // Each page's condition view goes into its topLayout, while its bodyLayout receives the
        // tables.
        jrConditionview = new ChooseConditionView(this, 2);
        jrLayoutTopLayout.addView(jrConditionview, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);


        LinearLayout tcLayoutTopLayout = (LinearLayout) tcView
                .findViewById(R.id.topLayout);
        tcLayout = (LinearLayout) tcView.findViewById(R.id.bodyLayout);

        tcConditionview = new ChooseConditionView(this, 2);
        tcLayoutTopLayout.addView(tcConditionview, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        LinearLayout slLayoutTopLayout = (LinearLayout) slView
                .findViewById(R.id.topLayout);
        slLayout = (LinearLayout) slView.findViewById(R.id.bodyLayout);
        slConditionview = new ChooseConditionView(this, 2);
        slLayoutTopLayout.addView(slConditionview, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void getBundles() {
        Bundle b = getIntent().getExtras();
        // Defaults to 0 when the extra is absent, so the -1 sentinel is lost here.
        subIndex = b.getInt("subIndex");
        rptCode = b.getString("rptCode");
        city_code = b.getString("cityCode");
        statDate = b.getString("statDate");
        subjectSubEntity = (SubjectSubEntity) b.getSerializable("data");
        // A passed entity takes precedence over the loose topicCode, dateType and subRptCode
        // extras.
        if (subjectSubEntity != null) {
            topicCode = subjectSubEntity.getModuleCode();
            subRptCode = subjectSubEntity.getSubRptCode();
            dateType = subjectSubEntity.getDateType();
        } else {
            topicCode = b.getString("topicCode");
            dateType = b.getString("dateType");
            subRptCode = b.getString("subRptCode");
        }
        kpiId = b.getString("kpiId");
        // pathCode is what onCreate, left(), mid() and right() pass to initKpiDatas.
        pathCode = topicCode;
        Map<String, Object> map = MainPageUtil.getActuralClass(this, rptCode,
                subRptCode);
        // Unboxing is avoided, so a map without typeCode leaves null here.
        typeCode = (Integer) map.get("typeCode");
    }

    @Override
    public void addParamObject(JSONObject jsonObj) throws JSONException {
        jsonObj.put("typeCode", typeCode);
        jsonObj.put("kpiId", kpiId);
        // Normalized to an empty string so the key is sent instead of being dropped, since
        // org.json's put removes a key whose value is null.
        if (city_code == null) {
            city_code = "";
        }
        jsonObj.put("city_code", city_code);
        jsonObj.put("subRptCode", subRptCode);
    }

    /**
     * 页面切换时触发的方法
     */
    public void backScroll(int currPage) {
        // Page changes before the first result arrives are ignored. Storing subIndex lets a later
        // initAllLayout return to the page the user is on.
        if (mResultJsonObject != null) {
            subIndex = currPage;
            // Example: swiping to page 1 sets the title from head[1] and visitys to
            // offerArea/offerTrend, so a following click opens package-type details.
            mTitleTv.setText(head[currPage]);
            try {
                if (currPage == 0) {
                    visitys = new String[]{"accessArea", "accessTrend"};
                    titles = new String[]{"宽带发展(接入方式)(地域分析)",
                            "宽带发展(接入方式)(趋势分析)"};
                } else if (currPage == 1) {
                    visitys = new String[]{"offerArea", "offerTrend"};
                    titles = new String[]{"宽带发展(套餐类型)(地域分析)",
                            "宽带发展(套餐类型)(趋势分析)"};
                } else if (currPage == 2) {
                    visitys = new String[]{"speedArea", "speedTrend"};
                    titles = new String[]{"宽带提速(速率)(地域分析)", "宽带提速(速率)(趋势分析)"};
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @SuppressLint("NewApi")
    @Override
    public void initAllLayout() throws JSONException {
        // Rebuilt each time so rows from an earlier draw are not reset or highlighted.
        listLayout = new ArrayList<View>();
        if (subIndex != -1) {
            // The date bounds come only from the access-method object and are stored in the
            // application's global field; an empty statDate then falls back to the latest day.
            if (mResultJsonObject.getJSONObject(visitTypes[0]).has("firstDate")) {
                ((MainApplication) this.getApplication()).getGlobalField()
                        .setFirstDay(
                                mResultJsonObject.getJSONObject(visitTypes[0])
                                        .getString("firstDate"));
            }
            if (mResultJsonObject.getJSONObject(visitTypes[0])
                    .has("latestDate")) {
                ((MainApplication) this.getApplication()).getGlobalField()
                        .setLatestDay(
                                mResultJsonObject.getJSONObject(visitTypes[0])
                                        .getString("latestDate"));
            }
            if (TextUtils.isEmpty(statDate)) {
                statDate = ((MainApplication) this.getApplication())
                        .getGlobalField().getLatestDay();
            }
        } else {
            subIndex = 0;
        }
        // The DateUI instances are replaced here, which is why setText follows this call.
        initSelectView();
        dateUi1.setText(statDate);
        dateUi2.setText(statDate);
        dateUi3.setText(statDate);
        drawMarkt(this.mResultJsonObject);
        drawTc(this.mResultJsonObject);
        drawSl(this.mResultJsonObject);
        // The frame moves to the saved page only after all three pages are drawn.
        mScrollView.setCurPageNum(subIndex);
    }

    private void drawSl(JSONObject mResultJsonObject) throws JSONException {
        slLayout.removeAllViews();
        initSlLayout(slLayout, mResultJsonObject, "");
    }

    @SuppressLint("NewApi")
    private void initSlLayout(LinearLayout sllayout,
                              JSONObject mResultJsonObject, String title) throws JSONException {
        RelativeLayout relativeLayout = new RelativeLayout(this);
        sllayout.addView(relativeLayout, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        JSONObject newObject = new JSONObject();
        // getJSONObject throws JSONException when the speed key is missing; an empty object leaves
        // the page with only the RelativeLayout added above.
        JSONObject object = mResultJsonObject.getJSONObject(visitTypes[2]);
        if (object.length() > 0) {
            JSONArray tableHeadArr = object.getJSONArray("tableHead");
            JSONArray tableValueArr = object.getJSONArray("cellArray");
            if (tableValueArr.length() > 0) {
                // Rows without classArray are skipped, so the page shows only rows that carry a
                // table.
                for (int i = 0; i < tableValueArr.length(); i++) {
                    JSONObject jsonObj = tableValueArr.getJSONObject(i);
                    String name = jsonObj.getString("kpiName");
                    String unit = jsonObj.getString("unit");
                    String value = jsonObj.getString("dayValue");
                    String ids = jsonObj.getString("kpiId");
                    if (jsonObj.has("classArray")) {
                        JSONObject jsonTab = jsonObj
                                .getJSONObject("classArray");
                        if (jsonTab != null) {
                            LayoutInflater inflater = LayoutInflater
                                    .from(this);
                            @SuppressLint("InflateParams") View titleView = inflater.inflate(
                                    R.layout.layout_table_stream_sl, null);
                            ScrollView scrollView = (ScrollView) titleView
                                    .findViewById(R.id.scroll_table);
                            LinearLayout tableLayout = (LinearLayout) titleView
                                    .findViewById(R.id.tableLayout);
                            // One newObject is reused across iterations; each row overwrites its
                            // tableArray and tableHead before initSlTableLayout reads it.
                            newObject.put("tableArray",
                                    jsonTab.getJSONArray("tableArray"));
                            newObject.put("tableHead", tableHeadArr);

                            TextView tx = (TextView) titleView
                                    .findViewById(R.id.ft_1);
                            // Example: name "Rate", value "12", unit "M" gives "Rate   12(M)",
                            // with only the first four characters enlarged 1.5 times.
                            SpannableString sp = new SpannableString(name
                                    + "   " + value + "(" + unit + ")");
                            sp.setSpan(new RelativeSizeSpan(1.5f), 0,
                                    name.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tx.setText(sp);
                            LinearLayout tableLayout2 = new LinearLayout(this);
                            tableLayout2.setOrientation(LinearLayout.VERTICAL);
                            initSlTableLayout(tableLayout2, newObject, ids,
                                    name);
                            tableLayout.addView(tableLayout2,
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT);
                            sllayout.addView(scrollView,
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT);
                        }
                    }
                }
            }
        }
    }

    /**
     * 绘制接入方式面板
     */
    private void drawMarkt(JSONObject marktObject) throws JSONException {
        // Rebuilds page 0 from the visitTypes[0] object; drawTc does the same for page 1 with
        // visitTypes[1].
        jrLayout.removeAllViews();
        JSONObject js = marktObject.getJSONObject(visitTypes[0]);
        initBodyLayout(jrLayout, js);
    }

    private void drawTc(JSONObject marktObject) throws JSONException {
        tcLayout.removeAllViews();
        JSONObject js = marktObject.getJSONObject(visitTypes[1]);
        initBodyLayout(tcLayout, js);
    }

    public void initSlTableLayout(LinearLayout lay, final JSONObject js,
                                  final String kpiid, final String name) throws JSONException {
        // Clears any earlier table so each call leaves exactly one ScrollListView in lay.
        if (lay.getChildCount() > 0) {
            lay.removeAllViews();
        }
        // Table with no fixed column, no row listener and sorting off; a click anywhere on it
        // opens the detail screen.
        ScrollListView sv = new ScrollListView(this, LayoutParams.MATCH_PARENT);
        sv.setInfoPhone(null, js.getJSONArray("tableHead"),
                js.getJSONArray("tableArray"));
        sv.setMethodName(null);
        sv.setFixColumnIndex(-1);
        sv.setRowListener(null);
        sv.setSortFlag(false);
        // kpiid and name are captured per row, but visitys and titles are read when the click
        // happens, so they follow the page set by backScroll.
        sv.setTableListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putStringArray("visitys", visitys);
                bundle.putStringArray("titles", titles);
                bundle.putString("kpiId", kpiid);
                bundle.putString("topicCode", topicCode);
                bundle.putString("statDate", statDate);
                bundle.putString("rangeDate", rangeDate);
                bundle.putString("dateType", dateType);
                bundle.putString("rptCode", rptCode);
                bundle.putSerializable("data", subjectSubEntity);
                bundle.putString("subRptCode", subRptCode);
                bundle.putString("kpiName", name);
                forward(BroadbandRootActivity.this, bundle,
                        BroadbandDetailActivity.class, false, true);
            }
        });
        sv.setSplitClos("1,2,3,4,5");
        sv.setSplitColBgColor("#d9d9d9");
        sv.setSplitLineColor("#d9d9d9");
        sv.setHeadBgImage(R.drawable.ic_kpi_rank_top_bg);
        sv.setNameSize(14);
        sv.setValueSize(12);
        sv.setTitleTextColor("#636466");
        sv.setBodyTextColor("#636466");
        sv.create();
        lay.addView(sv, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 一级页面绘图方式
     */
    public void initBodyLayout(LinearLayout parentLayout, JSONObject js)
            throws JSONException {
        // Keeps the first child and removes the rest; for example, 4 children leads to
        // removeViews(1, 3).
        if (parentLayout.getChildCount() > 1) {
            parentLayout.removeViews(1, parentLayout.getChildCount() - 1);
        }
        JSONArray jsonArr = js.getJSONArray("cellArray");
        // An empty header array is used when the object has no tableHead.
        JSONArray heandObj = new JSONArray();
        if (js.has("tableHead")) {
            heandObj = js.getJSONArray("tableHead");
        }
        for (int i = 0; i < jsonArr.length(); i++) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.layout_table_flow, null);
            ScrollView scrollView = (ScrollView) view
                    .findViewById(R.id.scroll_table);
            LinearLayout tableLayout = (LinearLayout) view
                    .findViewById(R.id.tableLayout);
            JSONObject jsObj = jsonArr.getJSONObject(i);
            if (jsObj.has("classArray")) {
                JSONObject jsonTab = jsObj.getJSONObject("classArray");
                // Renames tableArray to kpiArray inside the result object itself, so on a second
                // pass the has check finds nothing and skips the rename.
                if (jsonTab.has("tableArray")) {
                    jsonTab.put("kpiArray", jsonTab.getJSONArray("tableArray"));
                    jsonTab.remove("tableArray");
                }
            }
            Template6RootLayout kpiLayout = new Template6RootLayout(this, jsObj,
                    dateType, heandObj);
            kpiLayout.setOnClickListener(getClickListent());
            tableLayout.addView(kpiLayout, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            parentLayout.addView(scrollView, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // Registered so RootOnClickLinstener can reset this row's background later.
            listLayout.add(kpiLayout);
        }
    }

    /**
     * Highlights the clicked row after resetting every registered row, then opens the detail
     * screen with the clicked row's kpiId and the current page's visitys and titles. The cast
     * requires that it is only attached to Template6RootLayout views.
     */
    protected class RootOnClickLinstener implements View.OnClickListener {
        public void onClick(View view) {
            Template6RootLayout kpiLayout = (Template6RootLayout) view;
            for (int i = 0; i < listLayout.size(); i++) {
                Template6RootLayout lay = (Template6RootLayout) listLayout
                        .get(i);
                lay.reSetBackColor();
            }
            kpiLayout.setBackColor(Color.parseColor("#444E7EE3"));
            Bundle b = new Bundle();
            b.putString("kpiId", kpiLayout.getKpiId());
            b.putString("topicCode", topicCode);
            b.putString("statDate", statDate);
            b.putString("rangeDate", rangeDate);
            b.putString("dateType", dateType);
            b.putStringArray("visitys", visitys);
            b.putStringArray("titles", titles);
            b.putString("rptCode", rptCode);
            b.putString("subRptCode", subRptCode);
            b.putString("rptCode", rptCode);
            b.putSerializable("data", subjectSubEntity);
            b.putString("subRptCode", subRptCode);
            forward(BroadbandRootActivity.this, b,
                    BroadbandDetailActivity.class, false, true);
        }
    }

    private View.OnClickListener getClickListent() {
        return new RootOnClickLinstener();
    }

    /**
     * Each condition view's first slot gets a fresh DateUI, and all three pages show titleWeekDay
     * from the access-method topObject; a missing topObject or titleWeekDay throws JSONException.
     */
    private void initSelectView() throws JSONException {
        jrConditionview.getLayout1().removeAllViews();
        tcConditionview.getLayout1().removeAllViews();
        slConditionview.getLayout1().removeAllViews();
        dateUi1 = new DateUI(this, "left", dateType, statDate);
        jrConditionview.getLayout1().addView(dateUi1,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dateUi2 = new DateUI(this, "mid", dateType, statDate);
        tcConditionview.getLayout1().addView(dateUi2, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        dateUi3 = new DateUI(this, "right", dateType, statDate);
        slConditionview.getLayout1().addView(dateUi3, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        JSONObject topObject = mResultJsonObject.getJSONObject(visitTypes[0])
                .getJSONObject("topObject");
        jrConditionview.setIcon2Visibility(false);
        jrConditionview.getTextView2().setText(topObject.getString("titleWeekDay"));
        tcConditionview.setIcon2Visibility(false);
        tcConditionview.getTextView2().setText(topObject.getString("titleWeekDay"));
        slConditionview.setIcon2Visibility(false);
        slConditionview.getTextView2().setText(topObject.getString("titleWeekDay"));
    }

    /**
     * Takes the date chosen on page 0 and reloads all three pages' data. mid() and right() do the
     * same with pages 1 and 2; the null check covers calls made before initSelectView has run.
     */
    public void left() {
        if (dateUi1 != null)
            statDate = dateUi1.getText();
        initKpiDatas(visitTypes, pathCode);
    }

    public void right() {
        if (dateUi3 != null)
            statDate = dateUi3.getText();
        initKpiDatas(visitTypes, pathCode);
    }

    public void mid() {
        if (dateUi2 != null)
            statDate = dateUi2.getText();
        initKpiDatas(visitTypes, pathCode);
    }

}
