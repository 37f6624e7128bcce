/*
 * Shows a seven-page, horizontally swiped report in which each page has a header of tappable
 * condition boxes above a body holding a chart with a table, or a table alone. initParams builds
 * the pages once. initAllLayout rebuilds every body and the pickers' option lists from
 * mResultJsonObject, one JSON section per visit type. Each picker listener writes a shared filter
 * field such as statDate, rangeDate, kpiId, kpiId2, city_code, mall_cd or the channel codes, then
 * calls initKpiDatas again. addParamObject copies those fields into each outgoing JSON object, and
 * backScroll keeps subIndex, subRptCode and the title in step with the visible page.
 */
package com.ralsarex.ui.subject.dragon;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.MultiLevelMenuEntity;
import com.ralsarex.entity.SubjectSubEntity;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.widget.HScrollControlView;
import com.ralsarex.ui.widget.HScrollFrame;
import com.ralsarex.ui.widget.MonthSelectedUI;
import com.ralsarex.ui.widget.calendar.PickDate;
import com.ralsarex.ui.widget.chart.ChartBean;
import com.ralsarex.ui.widget.chart.LineBarChart;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;
import com.ralsarex.ui.widget.listener.OnResultListener;
import com.ralsarex.ui.widget.multilevelmenu.MultiLevelMenuToggle;
import com.ralsarex.ui.widget.multilevelmenu.MultiLevelMenuView.OnSelectListener;
import com.ralsarex.ui.widget.table.ScrollListView;
import com.ralsarex.utils.ConstantUtils;
import com.ralsarex.utils.DateUtil;
import com.ralsarex.utils.MainPageUtil;
import com.ralsarex.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 龙虎榜详情
 */
public class DragonDetailActivity extends BaseDetailPageActivity {
    /**
     * While this is empty, initAllLayout labels page 3's channel box with the first channel
     * entity's name; once the channel listener sets it, that default is no longer applied.
     */
    private String chanelName = "";// 选择渠道的名字
    /**
     * While this is empty, pages 2 and 3 each show the first entry of their own KPI list; after a
     * pick, the shared KPI listener writes this one name onto both pages.
     */
    private String kpiName = "";// 选择第二个的名字
    /**
     * Shared by pages 1, 4, 5, 6 and 7: one pick relabels all five type boxes with the same name,
     * even though each page fills its picker from its own list.
     */
    private String typeName = "";// 5/6/7
    /**
     * Sent as kpiId2 on every request; for the Sub6 visit type it is also sent under kpiId,
     * replacing the type code.
     */
    private String kpiId2 = "";// 选择KPIID，第二表
    private String zdName = "";// 选择销售额的名字
    /**
     * Passed to intiDeveLayout as page 1's bar-chart column; while it is empty, that page charts
     * the column value1.
     */
    private String zdCode = "";// 选择的第一页字段，第一页图表画这一列
    /**
     * The seven headers are built in initParams with 3, 4, 4, 3, 3, 3 and 2 boxes, and exactly
     * that many boxes per header are wired to mOnClickListener.
     */
    private ChooseConditionView firstConditionView;// 第一页头部选择界面
    private ChooseConditionView secondConditionView;// 选择条件界面
    private ChooseConditionView threeConditionView;// 选择页面3
    private ChooseConditionView fourConditionView;// 选择条件页面4
    private ChooseConditionView fiveConditionView; // 选择条件页面5
    private ChooseConditionView sixConditionView;// 选择条件界面6
    private ChooseConditionView sevenConditionView;// 选择条件界面7

    /**
     * Body container of each page, kept so the draw methods can empty and refill it on every
     * initAllLayout pass.
     */
    private LinearLayout firstLayout;
    private LinearLayout secondLayout;
    private LinearLayout thressLayout;
    private LinearLayout fourLayout;
    private LinearLayout fiveLayout;
    private LinearLayout sixLayout;
    private LinearLayout sevenLayout;
    /**
     * Holds the seven pages side by side in the order they are added; its page changes go to the
     * HScrollControlView created alongside it.
     */
    private HScrollFrame mScrollView;

    // 以下为选择框
    private MultiLevelMenuToggle firstTypeUi = null;// 第一页分类浮动框
    private MultiLevelMenuToggle firstKpiUi = null;// 第一页指标浮动框
    /**
     * Filled from page 1's kpiArray2 by initKpi; entry 0 is the default label of page 1's second
     * box, and the same array supplies page 4's line series.
     */
    private ArrayList<MultiLevelMenuEntity> firstKpiEntities = new ArrayList<MultiLevelMenuEntity>();// 第一页标准字段集合中体会实体
    /**
     * Filled from page 1's kpiArray by initKpi; entry 0 is the default label of page 1's third
     * box.
     */
    private ArrayList<MultiLevelMenuEntity> firstTypeEntities = new ArrayList<MultiLevelMenuEntity>();// 第一页分类实体

    /**
     * While this is empty, initAllLayout labels page 2's mall box with the first mall entity's
     * name.
     */
    private String mallName = "";// 商圈选择的名字
    private MultiLevelMenuToggle secondMallUi = null;// 商圈选择浮动框
    private MultiLevelMenuToggle secondKpiUi = null;// 第二界面-KPI框
    private MultiLevelMenuToggle seconCityUi = null;// 地市框
    /**
     * Filled from page 2's kpiArray; entry 0 supplies page 2's default KPI label.
     */
    private ArrayList<MultiLevelMenuEntity> seconKpiEntities = new ArrayList<MultiLevelMenuEntity>();// KPI集合实体
    /**
     * Filled from page 2's mallArray; the picked entity's code becomes mall_cd.
     */
    private ArrayList<MultiLevelMenuEntity> seconMallEntities = new ArrayList<MultiLevelMenuEntity>();// 商圈集合实体

    private MultiLevelMenuToggle threeChannelUi = null;// 第三页渠道选择浮动框
    private MultiLevelMenuToggle threeKpiUi = null;// 第三页KPI浮动框
    private MultiLevelMenuToggle threeCityUi = null;// 第三页地市框
    /**
     * Filled from page 3's kpiArray; picks from it go through the KPI listener that page 2 also
     * uses.
     */
    private ArrayList<MultiLevelMenuEntity> threeKpiEntities = new ArrayList<MultiLevelMenuEntity>();// 第三页标准字段集合中体会实体
    private ArrayList<MultiLevelMenuEntity> threeTypeEntities = new ArrayList<MultiLevelMenuEntity>();// 第三也类型实体类框
    /**
     * Three-level channel tree built by parseChannelData; cleared by initKpi before each rebuild.
     */
    private ArrayList<MultiLevelMenuEntity> threeChannelEntities = new ArrayList<MultiLevelMenuEntity>();// 渠道实体集合

    private MultiLevelMenuToggle fourTypeUi = null;// 第四页类型浮动框
    private MultiLevelMenuToggle fourDateUi = null;// 第四页时间
    private MultiLevelMenuToggle fourCityUi = null;// 第四页地市框
    private ArrayList<MultiLevelMenuEntity> fourKpiEntities = new ArrayList<MultiLevelMenuEntity>();// 第四页标准字段集合中体会实体
    /**
     * Filled from page 4's kpiArray; it feeds page 4's type picker and default type label.
     */
    private ArrayList<MultiLevelMenuEntity> fourTypeEntities = new ArrayList<MultiLevelMenuEntity>();// 第四页标准字段集合中体会实体

    private MultiLevelMenuToggle fiveTypeUi = null;// 第5页类型浮动框
    private MultiLevelMenuToggle fiveCityUi = null;// 第5页地市框
    private ArrayList<MultiLevelMenuEntity> fiveKpiEntities = new ArrayList<MultiLevelMenuEntity>();// 第五页标准字段集合中体会实体
    /**
     * Filled from page 5's kpiArray for page 5's type picker.
     */
    private ArrayList<MultiLevelMenuEntity> fiveTypeEntities = new ArrayList<MultiLevelMenuEntity>();// 第五也集合实体

    private MultiLevelMenuToggle sixTypeUi = null;// 第6页类型浮动框
    private MultiLevelMenuToggle sixCityUi = null;// 第6页地市框
    private ArrayList<MultiLevelMenuEntity> sixKpiEntities = new ArrayList<MultiLevelMenuEntity>();// 第六页标准字段集合中体会实体
    /**
     * Filled from page 6's kpiArray for page 6's type picker.
     */
    private ArrayList<MultiLevelMenuEntity> sixTypeEntities = new ArrayList<MultiLevelMenuEntity>();// 第六也集合实体

    private MultiLevelMenuToggle sevenTypeUi = null;// 第7页类型浮动框
    private ArrayList<MultiLevelMenuEntity> sevenKpiEntities = new ArrayList<MultiLevelMenuEntity>();// 第7页标准字段集合中体会实体
    /**
     * Filled from page 7's kpiArray; page 7 shows its type in its second box, not its third.
     */
    private ArrayList<MultiLevelMenuEntity> sevenTypeEntities = new ArrayList<MultiLevelMenuEntity>();// 第7也集合实体

    // UI
    private ArrayList<MultiLevelMenuEntity> mMarktDateEntities = new ArrayList<MultiLevelMenuEntity>();// 时间选择框的实体对象集合
    /**
     * Range options shown by page 4's first box, rebuilt on each initAllLayout pass: 10 and 20
     * days for daily reports, otherwise 4, 8 and 12 months. The picked entity's code becomes
     * rangeDate.
     */
    private MultiLevelMenuToggle mMarktDateUi = null;// 时间选择框ui

    /**
     * Empty until the city listener sets it; while it is empty, pages 2 to 6 take their city label
     * from the first entry of the global city list.
     */
    String areaName = "";
    /**
     * Sent only for the MallSub visit type; set from the picked mall entity's code.
     */
    private String mall_cd = "";// 商圈的id

    // 类型 SubMid-1 MallSub-2 Sub6-3 SubRight-4 SubLeft-5 SubLeft2-6
    // 1Sub5-7
    private String[] visitys = new String[]{"SubMid", "MallSub", "Sub6",
            "SubRight", "SubLeft", "SubLeft2", "1Sub5"};
    /**
     * Parallel to visitys: index i holds the sub-report code of page i + 1, and backScroll copies
     * it into subRptCode when that page is shown. Both arrays need an entry for each of the seven
     * pages.
     */
    private String[] subRptCodes = new String[]{"DZ00502", "DZ00503",
            "DZ00504", "DZ00505", "DZ00506", "DZ00507", "DZ00508"};
    /**
     * Starts at -1. getBundles overwrites it from the extras, initAllLayout sets it to 0 if it is
     * still -1, and the frame is scrolled to it after every redraw.
     */
    private int subIndex = -1; // 当前显示的是哪个子报表
    /**
     * The three channel codes are sent only for the Sub6 visit type. The channel listener takes a
     * and b from constants and c from the picked entity.
     */
    private String chnlaCd = "";
    private String chnlbCd = "";
    private String chnlcCd = "";
    /**
     * Looked up in getBundles from MainPageUtil for rptCode and subRptCode, then sent on every
     * request.
     */
    Integer typeCode = 0;

    /**
     * Read from the extras in getBundles and sent on every request.
     */
    String abilityId = "";
    /**
     * When the extras carry this entity, it supplies topicCode, subRptCode and dateType in place
     * of the separate extras.
     */
    SubjectSubEntity subjectSubEntity = null;// 龙虎榜实体

    /**
     * Replaced by a new calendar on every tap of a date box.
     */
    private PickDate mPickDate = null;// 日历

    /**
     * initParams must run before initKpiDatas, because initAllLayout writes into the headers and
     * body layouts that initParams creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        initKpiDatas(visitys, pathCode);
    }

    /** 预处理 */
    private void initParams() {
        // Root column added to the inherited container: the page indicator goes on top and the
        // swipe frame below it.
        LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);
        layout.setOrientation(LinearLayout.VERTICAL);

        mContainerLayout.addView(layout, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        mScrollView = new HScrollFrame(this);
        // The indicator is built with the name backScroll and registered as the frame's
        // screen-change listener; backScroll below takes the new page index as its argument.
        HScrollControlView pageView = new HScrollControlView(this, "backScroll");
        mScrollView.setOnScreenChangeListener(pageView);
        layout.addView(pageView);

        layout.addView(mScrollView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        LayoutInflater li = LayoutInflater.from(this);

        // All seven pages inflate the same layout, so a page is known only by the order in which
        // it is added to the frame. Index 0 is page 1 and index 6 is page 7, matching visitys and
        // subRptCodes.
        View vFirst = li.inflate(R.layout.layout_dragon_no_scroll, null);
        View vSecond = li.inflate(R.layout.layout_dragon_no_scroll, null);
        View vThree = li.inflate(R.layout.layout_dragon_no_scroll, null);
        View vFour = li.inflate(R.layout.layout_dragon_no_scroll, null);
        View vFive = li.inflate(R.layout.layout_dragon_no_scroll, null);
        View vSix = li.inflate(R.layout.layout_dragon_no_scroll, null);
        View vSeven = li.inflate(R.layout.layout_dragon_no_scroll, null);

        mScrollView.addView(vFirst, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mScrollView.addView(vSecond, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mScrollView.addView(vThree, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mScrollView.addView(vFour, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mScrollView.addView(vFive, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mScrollView.addView(vSix, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mScrollView.addView(vSeven, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        // Each inflated page provides a top area for its condition header and a body area, which
        // is kept in a field for later redraws.
        LinearLayout topOnelayout = (LinearLayout) vFirst
                .findViewById(R.id.topLayout);
        firstLayout = (LinearLayout) vFirst.findViewById(R.id.bodyLayout);
        LinearLayout topSencondlayout = (LinearLayout) vSecond
                .findViewById(R.id.topLayout);
        secondLayout = (LinearLayout) vSecond.findViewById(R.id.bodyLayout);
        LinearLayout topThreelayout = (LinearLayout) vThree
                .findViewById(R.id.topLayout);
        thressLayout = (LinearLayout) vThree.findViewById(R.id.bodyLayout);
        LinearLayout topFourlayout = (LinearLayout) vFour
                .findViewById(R.id.topLayout);
        fourLayout = (LinearLayout) vFour.findViewById(R.id.bodyLayout);
        LinearLayout topFivelayout = (LinearLayout) vFive
                .findViewById(R.id.topLayout);
        fiveLayout = (LinearLayout) vFive.findViewById(R.id.bodyLayout);
        LinearLayout topSixlayout = (LinearLayout) vSix
                .findViewById(R.id.topLayout);
        sixLayout = (LinearLayout) vSix.findViewById(R.id.bodyLayout);
        LinearLayout topSevenlayout = (LinearLayout) vSeven
                .findViewById(R.id.topLayout);
        sevenLayout = (LinearLayout) vSeven.findViewById(R.id.bodyLayout);

        // 头部信息
        firstConditionView = new ChooseConditionView(this, 3);
        // Page 1's three boxes pick the date, the charted field and the type.
        topOnelayout.addView(firstConditionView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        // Page 2's four boxes pick the date, city, mall and KPI.
        secondConditionView = new ChooseConditionView(this, 4);
        topSencondlayout.addView(secondConditionView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // Page 3's four boxes pick the date, city, channel and KPI.
        threeConditionView = new ChooseConditionView(this, 4);
        topThreelayout.addView(threeConditionView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        // Page 4's three boxes pick the range length, city and type.
        fourConditionView = new ChooseConditionView(this, 3);
        topFourlayout.addView(fourConditionView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        // Pages 5 and 6 each have date, city and type boxes.
        fiveConditionView = new ChooseConditionView(this, 3);
        topFivelayout.addView(fiveConditionView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        sixConditionView = new ChooseConditionView(this, 3);
        topSixlayout.addView(sixConditionView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        // Page 7 has only a date box and a type box.
        sevenConditionView = new ChooseConditionView(this, 2);
        topSevenlayout.addView(sevenConditionView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // 设置监听
        firstConditionView.getLayout1().setOnClickListener(mOnClickListener);
        // Every wired box shares one listener, which tells the boxes apart by comparing the tapped
        // view with each header's layouts.
        firstConditionView.getLayout2().setOnClickListener(mOnClickListener);
        firstConditionView.getLayout3().setOnClickListener(mOnClickListener);
        secondConditionView.getLayout1().setOnClickListener(mOnClickListener);
        secondConditionView.getLayout2().setOnClickListener(mOnClickListener);
        secondConditionView.getLayout3().setOnClickListener(mOnClickListener);
        secondConditionView.getLayout4().setOnClickListener(mOnClickListener);
        threeConditionView.getLayout1().setOnClickListener(mOnClickListener);
        threeConditionView.getLayout2().setOnClickListener(mOnClickListener);
        threeConditionView.getLayout3().setOnClickListener(mOnClickListener);
        threeConditionView.getLayout4().setOnClickListener(mOnClickListener);
        fourConditionView.getLayout1().setOnClickListener(mOnClickListener);
        fourConditionView.getLayout2().setOnClickListener(mOnClickListener);
        fourConditionView.getLayout3().setOnClickListener(mOnClickListener);
        fiveConditionView.getLayout1().setOnClickListener(mOnClickListener);
        fiveConditionView.getLayout2().setOnClickListener(mOnClickListener);
        fiveConditionView.getLayout3().setOnClickListener(mOnClickListener);
        sixConditionView.getLayout1().setOnClickListener(mOnClickListener);
        sixConditionView.getLayout2().setOnClickListener(mOnClickListener);
        sixConditionView.getLayout3().setOnClickListener(mOnClickListener);
        sevenConditionView.getLayout1().setOnClickListener(mOnClickListener);
        sevenConditionView.getLayout2().setOnClickListener(mOnClickListener);
    }

    // 监听事件的对象
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks run in page order and box order, and the first layout equal to the tapped
            // view decides the action; a view matching none does nothing. Date boxes open the
            // calendar on every page except page 4, whose first box opens the range list.
            if (firstConditionView.getLayout1().equals(v)) {// 第一页的选择时间
                showmPickDate(firstConditionView.getLayout1());
            } else if (firstConditionView.getLayout2().equals(v)) {// 第一页选择标准字段名称
                showZdView(firstConditionView, firstKpiUi, firstKpiEntities);
            } else if (firstConditionView.getLayout3().equals(v)) {// 第一页分类
                showTypeView(firstConditionView, firstTypeUi, firstTypeEntities);
            } else if (secondConditionView.getLayout1().equals(v)) {// 第二页选择时间区域
                showmPickDate(secondConditionView.getLayout1());
            } else if (secondConditionView.getLayout2().equals(v)) {// 第二页选择市区
                showCityView(secondConditionView, seconCityUi);
            } else if (secondConditionView.getLayout3().equals(v)) {// 第二页选择商圈
                showMallView(secondConditionView, secondMallUi,
                        seconMallEntities);
            } else if (secondConditionView.getLayout4().equals(v)) {// 第二页选择KPI
                showKpiView(secondConditionView, secondKpiUi, seconKpiEntities);
            } else if (threeConditionView.getLayout1().equals(v)) {// 第三页选择时间
                showmPickDate(threeConditionView.getLayout1());
            } else if (threeConditionView.getLayout2().equals(v)) {// 第三页选择市区
                showCityView(threeConditionView, threeCityUi);
            } else if (threeConditionView.getLayout3().equals(v)) {// 第三页选择渠道
                showChannel(threeConditionView, threeChannelUi);
            } else if (threeConditionView.getLayout4().equals(v)) {// 第三页选择KPI
                showKpiView(threeConditionView, threeKpiUi, threeKpiEntities);
            } else if (fourConditionView.getLayout1().equals(v)) {// 第四页选择日期
                // Page 4's first box picks a range length in days or months, not a single day.
                showDateView(fourConditionView, mMarktDateUi);
            } else if (fourConditionView.getLayout2().equals(v)) {// 第四页选择市区
                showCityView(fourConditionView, fourCityUi);
            } else if (fourConditionView.getLayout3().equals(v)) {// 第四页选择分类
                showTypeView(fourConditionView, fourTypeUi, fourTypeEntities);
            } else if (fiveConditionView.getLayout1().equals(v)) {// 第5页选择日期
                showmPickDate(fiveConditionView.getLayout1());
            } else if (fiveConditionView.getLayout2().equals(v)) {// 第5页选择市区
                showCityView(fiveConditionView, fiveCityUi);
            } else if (fiveConditionView.getLayout3().equals(v)) {// 第5页选择分类
                showTypeView(fiveConditionView, fiveTypeUi, fiveTypeEntities);
            } else if (sixConditionView.getLayout1().equals(v)) {// 第6页选择日期
                showmPickDate(sixConditionView.getLayout1());
            } else if (sixConditionView.getLayout2().equals(v)) {// 第6页选择市区
                showCityView(sixConditionView, sixCityUi);
            } else if (sixConditionView.getLayout3().equals(v)) {// 第6页选择分类
                showTypeView(sixConditionView, sixTypeUi, sixTypeEntities);
            } else if (sevenConditionView.getLayout1().equals(v)) {// 第7页选择日期
                showmPickDate(sevenConditionView.getLayout1());
            } else if (sevenConditionView.getLayout2().equals(v)) {// 第7页选择分类
                showTypeView(sevenConditionView, sevenTypeUi, sevenTypeEntities);
            }
        }

        // 全屏日历
        private void showmPickDate(LinearLayout layout1) {
            // The calendar is bounded by the earliest and latest dates the global field holds for
            // dateType, which initAllLayout refreshes from the first section, and it opens on
            // statDate.
            String startDate = ((MainApplication) getApplication())
                    .getGlobalField().getFirstDate(dateType);
            String endDate = ((MainApplication) getApplication())
                    .getGlobalField().getLatestDate(dateType);
            mPickDate = new PickDate(DragonDetailActivity.this,
                    startDate, endDate, statDate);
            // A confirmed day reaches mOnResultListener, which stores it in statDate and reloads.
            mPickDate.setOnResultListener(mOnResultListener);
            mPickDate.showDialog();
        }
    };
    /** UI选择的监听 */
    // 图表时间选择
    private OnSelectListener mOnDateSelectListener = new OnSelectListener() {
        @Override
        public void getValue(MultiLevelMenuEntity multiLevelMenuEntity,
                             int mFirstSelectedPosition, int mSecondSelectedPosition,
                             int mThirdSelectedPosition) {
            // The picked option supplies both the label and rangeDate; for example, the 20-day
            // option shows 20天 and sets rangeDate to 20, which addParamObject then uses to compute
            // startDate. This listener reloads with the inherited visitTypes array.
            String day = multiLevelMenuEntity.getName();
            fourConditionView.getTextView1().setText(day);
            rangeDate = multiLevelMenuEntity.getCode();
            initKpiDatas(visitTypes, pathCode);
        }
    };
    // 选择区域监听
    private OnSelectListener mOnCitySelectListener = new OnSelectListener() {
        @Override
        public void getValue(MultiLevelMenuEntity multiLevelMenuEntity,
                             int mFirstSelectedPosition, int mSecondSelectedPosition,
                             int mThirdSelectedPosition) {
            // One area pick relabels the city box on pages 2 to 6; pages 1 and 7 have no city box.
            areaName = multiLevelMenuEntity.getName();
            secondConditionView.getTextView2().setText(areaName);
            threeConditionView.getTextView2().setText(areaName);
            fourConditionView.getTextView2().setText(areaName);
            fiveConditionView.getTextView2().setText(areaName);
            sixConditionView.getTextView2().setText(areaName);
            String areaCode = multiLevelMenuEntity.getCode();
            // An empty code leaves city_code and prov_code unchanged but still reloads. Code 2
            // gives an empty city_code and prov_code 2. Any other code c gives city_code c and
            // prov_code 2.
            if (!TextUtils.isEmpty(areaCode)) {
                if (areaCode.equals("2")) {
                    city_code = "";
                    prov_code = areaCode;

                } else {
                    city_code = areaCode;
                    prov_code = "2";
                }
            }

            initKpiDatas(visitys, pathCode);
        }
    };
    // 选择渠道
    private OnSelectListener mOnChannlSelectListener = new OnSelectListener() {
        @Override
        public void getValue(MultiLevelMenuEntity multiLevelMenuEntity,
                             int mFirstSelectedPosition, int mSecondSelectedPosition,
                             int mThirdSelectedPosition) {
            // Only page 3 has a channel box, so only its third label changes.
            chanelName = multiLevelMenuEntity.getName();
            String fiString = ConstantUtils.FIRSET_CODE;
            String second = ConstantUtils.SECOND_CODE;

            threeConditionView.getTextView3().setText(chanelName);
            String threeCode = multiLevelMenuEntity.getCode();
            // The first two levels always come from ConstantUtils, whichever branch of the tree
            // was picked; only the picked entity's own code varies, and it is stored as chnlcCd.
            chnlaCd = fiString;
            chnlbCd = second;
            chnlcCd = threeCode;
            initKpiDatas(visitys, pathCode);
        }
    };
    // 选择商圈
    private OnSelectListener mOnMallSelectListener = new OnSelectListener() {
        @Override
        public void getValue(MultiLevelMenuEntity multiLevelMenuEntity,
                             int mFirstSelectedPosition, int mSecondSelectedPosition,
                             int mThirdSelectedPosition) {
            // Only page 2 has a mall box; mall_cd reaches the request only for the MallSub visit
            // type.
            mallName = multiLevelMenuEntity.getName();
            secondConditionView.getTextView3().setText(mallName);

            mall_cd = multiLevelMenuEntity.getCode();
            initKpiDatas(visitys, pathCode);
        }
    };
    // 选择类型框
    private OnSelectListener mOnTypeSelectListener = new OnSelectListener() {
        @Override
        public void getValue(MultiLevelMenuEntity multiLevelMenuEntity,
                             int mFirstSelectedPosition, int mSecondSelectedPosition,
                             int mThirdSelectedPosition) {
            // One type pick relabels the type box on pages 1, 4, 5, 6 and 7. On page 7 that box is
            // the second one.
            typeName = multiLevelMenuEntity.getName();
            firstConditionView.getTextView3().setText(typeName);
            fourConditionView.getTextView3().setText(typeName);
            fiveConditionView.getTextView3().setText(typeName);
            sixConditionView.getTextView3().setText(typeName);
            sevenConditionView.getTextView2().setText(typeName);

            // The inherited kpiId is overwritten with the picked code and sent as kpiId for every
            // visit type except Sub6, where addParamObject replaces it with kpiId2.
            kpiId = multiLevelMenuEntity.getCode();
            initKpiDatas(visitys, pathCode);
        }
    };
    // 选择第一页指标监听
    private OnSelectListener mOnZdSelectListener = new OnSelectListener() {
        @Override
        public void getValue(MultiLevelMenuEntity multiLevelMenuEntity,
                             int mFirstSelectedPosition, int mSecondSelectedPosition,
                             int mThirdSelectedPosition) {
            // Affects page 1 only: the label changes, and zdCode chooses which column drawFirst
            // charts after the reload.
            zdName = multiLevelMenuEntity.getName();
            firstConditionView.getTextView2().setText(zdName);
            zdCode = multiLevelMenuEntity.getCode();
            initKpiDatas(visitys, pathCode);
        }
    };
    // 选择第二页字段指标监听
    private OnSelectListener mOnKpiSelectListener = new OnSelectListener() {
        @Override
        public void getValue(MultiLevelMenuEntity multiLevelMenuEntity,
                             int mFirstSelectedPosition, int mSecondSelectedPosition,
                             int mThirdSelectedPosition) {
            // Pages 2 and 3 share this listener, so one pick relabels both KPI boxes and sets the
            // single kpiId2 sent with every request.
            kpiName = multiLevelMenuEntity.getName();
            secondConditionView.getTextView4().setText(kpiName);
            threeConditionView.getTextView4().setText(kpiName);

            kpiId2 = multiLevelMenuEntity.getCode();
            initKpiDatas(visitys, pathCode);
        }
    };
    // 全屏选择叫监听
    OnResultListener mOnResultListener = new OnResultListener() {
        // The list variant does nothing here; only the single-time callback below stores a date
        // and reloads.
        @Override
        public void onConfirm(List<Date> value) {
        }

        @Override
        public void onConfirm(long time) {
            // The calendar's millisecond value is stored as yyyyMMdd, which is the 8-character
            // form that initAllLayout splits for the date labels.
            statDate = DateUtil.getInstance()
                    .formatTime("yyyyMMdd", time);
            initKpiDatas(visitys, pathCode);
        }
    };
    // 时间滚轮条件事件
    MonthSelectedUI.OnMonthSelectListener onMonthSelectListener = new MonthSelectedUI.OnMonthSelectListener() {

        // Stores the chosen month string unchanged in statDate and reloads with the inherited
        // visitTypes array.
        @Override
        public void getMonth(String selectMonth) {
            statDate = selectMonth;
            initKpiDatas(visitTypes, pathCode);
        }
    };

    /** 日期时间选择 */
    private void showDateView(ChooseConditionView view,
                              MultiLevelMenuToggle dateui) {
        // A null toggle is replaced by a new one over mMarktDateEntities, placed below the header
        // by the header's height; the caller's field is not updated.
        if (dateui == null) {
            dateui = new MultiLevelMenuToggle(this, mMarktDateEntities,
                    mOnDateSelectListener, 0, view.getHeight());
        }
        dateui.showPopup();
    }

    /** 地市选择 */
    private void showCityView(ChooseConditionView view,
                              MultiLevelMenuToggle cityui) {
        // City options come from the global field's city list, which is the same list whose first
        // entry supplies the default city label in initAllLayout.
        if (cityui == null) {
            ArrayList<MultiLevelMenuEntity> cityList = ((MainApplication) getApplication())
                    .getGlobalField().getCityEntities();
            cityui = new MultiLevelMenuToggle(this, cityList,
                    mOnCitySelectListener, 0, view.getHeight());
        }
        cityui.showPopup();
    }

    // 选择渠道界面
    private void showChannel(ChooseConditionView view, MultiLevelMenuToggle ui) {
        // The channel tree can be up to three levels deep; the listener uses whichever entity is
        // finally picked.
        if (ui == null) {
            ui = new MultiLevelMenuToggle(this, threeChannelEntities,
                    mOnChannlSelectListener, 0, view.getHeight());
        }
        ui.showPopup();
    }

    // 选择5/6/7类型框
    private void showTypeView(ChooseConditionView view,
                              MultiLevelMenuToggle typeUi,
                              ArrayList<MultiLevelMenuEntity> typeEntities) {
        // Pages 1, 4, 5, 6 and 7 each pass their own type list but share mOnTypeSelectListener, so
        // every pick updates all five type labels.
        if (typeUi == null) {
            typeUi = new MultiLevelMenuToggle(this, typeEntities,
                    mOnTypeSelectListener, 0, view.getHeight());
        }
        typeUi.showPopup();
    }

    // 展示第二页的商圈
    private void showMallView(ChooseConditionView view,
                              MultiLevelMenuToggle mallUi,
                              ArrayList<MultiLevelMenuEntity> mallEntities) {
        // Builds the mall picker from the list given; page 2 passes seconMallEntities.
        if (mallUi == null) {
            mallUi = new MultiLevelMenuToggle(this, mallEntities,
                    mOnMallSelectListener, 0, view.getHeight());
        }
        mallUi.showPopup();
    }

    // 展示第二页的KPI
    private void showKpiView(ChooseConditionView view,
                             MultiLevelMenuToggle kpiUi,
                             ArrayList<MultiLevelMenuEntity> kpiEntities) {
        // Pages 2 and 3 pass their own KPI lists but share mOnKpiSelectListener and therefore
        // kpiId2.
        if (kpiUi == null) {
            kpiUi = new MultiLevelMenuToggle(this, kpiEntities,
                    mOnKpiSelectListener, 0, view.getHeight());
        }
        kpiUi.showPopup();
    }

    // 展示第一页的指标值
    private void showZdView(ChooseConditionView view,
                            MultiLevelMenuToggle kpiUi,
                            ArrayList<MultiLevelMenuEntity> kpiEntities) {
        // Page 1's field picker: entries come from kpiArray2, and a pick sets zdCode.
        if (kpiUi == null) {
            kpiUi = new MultiLevelMenuToggle(this, kpiEntities,
                    mOnZdSelectListener, 0, view.getHeight());
        }
        kpiUi.showPopup();
    }

    @Override
    public void getBundles() {
        // getExtras is used without a null check, so the launching intent must carry extras.
        // Bundle.getInt returns 0 when subIndex is absent, so initAllLayout then sees 0 rather
        // than -1.
        Bundle bundle = getIntent().getExtras();
        subIndex = bundle.getInt("subIndex");
        rptCode = bundle.getString("rptCode");
        city_code = bundle.getString("cityCode");
        statDate = bundle.getString("statDate");
        subjectSubEntity = (SubjectSubEntity) bundle.getSerializable("data");
        // With the entity present, its module code, sub-report code and date type win; without it,
        // the same three values are read from separate extras.
        if (subjectSubEntity != null) {
            topicCode = subjectSubEntity.getModuleCode();
            subRptCode = subjectSubEntity.getSubRptCode();
            dateType = subjectSubEntity.getDateType();
        } else {
            topicCode = bundle.getString("topicCode");
            dateType = bundle.getString("dateType");
            subRptCode = bundle.getString("subRptCode");
        }
        // This may be null when the extra is absent; addParamObject turns a null kpiId into an
        // empty string before sending it.
        kpiId = bundle.getString("kpiId");
        pathCode = topicCode;
        // The cast expects the returned map to hold an Integer under typeCode. If that key is
        // missing, typeCode becomes null.
        typeCode = (Integer) MainPageUtil.getActuralClass(DragonDetailActivity.this,
                rptCode, subRptCode).get("typeCode");
        abilityId = bundle.getString("abilityId");
        // The default range matches the first option built in initAllLayout: 10 for daily reports
        // (dateType D), otherwise 4.
        if (dateType != null && dateType.equals("D")) {
            rangeDate = 10 + "";
        } else {
            rangeDate = 4 + "";
        }
    }

    @Override
    public void addParamObject(JSONObject object) throws JSONException {
        // The object must already hold visitType, because getString throws JSONException if it is
        // missing.
        object.put("typeCode", typeCode);

        // Null filter values go out as empty strings rather than being left out.
        if (city_code == null) {
            city_code = "";
        }
        if (kpiId == null) {
            kpiId = "";
        }
        if (kpiId2 == null) {
            kpiId2 = "";
        }
        object.put("kpiId2", kpiId2);
        object.put("kpiId", kpiId);
        // The match is by suffix, so any visitType ending in MallSub also gets mall_cd. kpiId2 is
        // put again with the same value.
        if (object.getString("visitType").endsWith("MallSub")) {
            object.put("kpiId2", kpiId2);
            object.put("mall_cd", mall_cd);
        }
        if (object.getString("visitType").endsWith("Sub6")) {
            // For Sub6, the kpiId key carries page 3's KPI pick instead of the type code, and the
            // three channel codes are added.
            object.put("kpiId", kpiId2);
            object.put("chnlaCd", chnlaCd);
            object.put("chnlbCd", chnlbCd);
            object.put("chnlcCd", chnlcCd);
        }
        object.put("city_code", city_code);
        object.put("subRptCode", subRptCode);
        object.put("abilityId", abilityId);
        // The inherited startDate and endDate are recomputed on every call: both start equal to
        // statDate. When rangeDate and statDate are both non-blank, DateUtil.getStartDate derives
        // startDate from the range length and endDate. When statDate is empty or null, both dates
        // go out with that value and no range is applied.
        startDate = endDate = statDate;
        if (rangeDate != null && rangeDate.trim().length() > 0) {

            if (endDate != null && endDate.trim().length() > 0) {
                startDate = DateUtil.getInstance().getStartDate(rangeDate,
                        endDate);
            }
        }
        object.put("startDate", startDate);
        object.put("endDate", endDate);
    }

    // 滑动监听
    public void backScroll(int currPage) {
        // Does nothing while mResultJsonObject is null. currPage must be 0 to 6, because
        // subRptCodes is indexed outside the try. A section without a title only prints the
        // exception and keeps the old title.
        if (mResultJsonObject != null) {
            subIndex = currPage;
            subRptCode = subRptCodes[currPage];
            try {
                mTitleTv.setText(mResultJsonObject.getJSONObject(
                        visitTypes[currPage]).getString("title"));
                subRptCode = subRptCodes[currPage];
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Rebuilds the whole screen from mResultJsonObject: date bounds, picker lists, header labels,
     * range options, then all seven bodies, and finally the page position.
     */
    @Override
    public void initAllLayout() throws JSONException {
        // If subIndex has been set, the first section's firstDate and latestDate refresh the
        // global bounds as days when dateType is D, otherwise as months. If subIndex is still -1,
        // the page index simply starts at 0.
        if (subIndex != -1) {
            if ("D".equals(dateType)) {
                if (mResultJsonObject.getJSONObject(visitys[0])
                        .has("firstDate")) {
                    ((MainApplication) getApplication()).getGlobalField()
                            .setFirstDay(
                                    mResultJsonObject.getJSONObject(visitys[0])
                                            .getString("firstDate"));
                }
                if (mResultJsonObject.getJSONObject(visitys[0]).has(
                        "latestDate")) {
                    ((MainApplication) getApplication()).getGlobalField()
                            .setLatestDay(
                                    mResultJsonObject.getJSONObject(visitys[0])
                                            .getString("latestDate"));
                }
            } else {
                if (mResultJsonObject.getJSONObject(visitys[0])
                        .has("firstDate")) {
                    ((MainApplication) getApplication()).getGlobalField()
                            .setFirstMon(
                                    mResultJsonObject.getJSONObject(visitys[0])
                                            .getString("firstDate"));
                }
                if (mResultJsonObject.getJSONObject(visitys[0]).has(
                        "latestDate")) {
                    ((MainApplication) getApplication()).getGlobalField()
                            .setLatestMon(
                                    mResultJsonObject.getJSONObject(visitys[0])
                                            .getString("latestDate"));
                }
            }
            // An empty statDate falls back to the newest date just stored, so the labels and later
            // requests have a value.
            if (TextUtils.isEmpty(statDate)) {
                if (dateType.equals("D")) {
                    statDate = ((MainApplication) getApplication())
                            .getGlobalField().getLatestDay();
                } else {
                    statDate = ((MainApplication) getApplication())
                            .getGlobalField().getLatestMon();
                }
            }
        } else {
            subIndex = 0;
        }

        // Sections are looked up through visitTypes, and getJSONObject throws if any of the seven
        // is missing, so the result must hold all of them.
        JSONObject firstObject = mResultJsonObject.getJSONObject(visitTypes[0]);
        JSONObject sencondObject = mResultJsonObject
                .getJSONObject(visitTypes[1]);
        JSONObject threeOject = mResultJsonObject.getJSONObject(visitTypes[2]);
        JSONObject fourObject = mResultJsonObject.getJSONObject(visitTypes[3]);
        JSONObject fiveObject = mResultJsonObject.getJSONObject(visitTypes[4]);
        JSONObject sixObject = mResultJsonObject.getJSONObject(visitTypes[5]);
        JSONObject sevenObject = mResultJsonObject.getJSONObject(visitTypes[6]);
        // 对选择框的内容初始
        initKpi(firstObject, sencondObject, threeOject, fourObject,
                fiveObject, sixObject, sevenObject);
        // An 8-character daily value yields year, month and -day, shown as yyyy-MM-dd. A
        // 6-character monthly value leaves the day empty and shows yyyy-MM. A value shorter than 6
        // characters makes substring throw.
        if (!TextUtils.isEmpty(statDate)) {
            // statDate is yyyyMMdd for daily reports or yyyyMM for monthly ones, shown as yyyy-MM-dd
            // or yyyy-MM on every page except page 4, whose first box shows the range instead.
            String year = statDate.substring(0, 4);
            String month = statDate.substring(4, 6);
            String day = statDate.length() >= 8 ? "-" + statDate.substring(6, 8) : "";
            firstConditionView.getTextView1().setText(
                    year + "-" + month + day);
            secondConditionView.getTextView1().setText(
                    year + "-" + month + day);
            threeConditionView.getTextView1().setText(
                    year + "-" + month + day);
            fiveConditionView.getTextView1().setText(
                    year + "-" + month + day);
            sixConditionView.getTextView1().setText(
                    year + "-" + month + day);
            sevenConditionView.getTextView1().setText(
                    year + "-" + month + day);
        }
        // Defaults use index 0 of each list, so the global city list and every entity list used
        // below must hold at least one entry, or get(0) throws IndexOutOfBoundsException.
        if (TextUtils.isEmpty(areaName)) {
            secondConditionView.getTextView2().setText(
                    ((MultiLevelMenuEntity) ((MainApplication) getApplication()).getGlobalField()
                            .getCityEntities().get(0)).getName());
            threeConditionView.getTextView2().setText(
                    ((MultiLevelMenuEntity) ((MainApplication) getApplication()).getGlobalField()
                            .getCityEntities().get(0)).getName());
            fourConditionView.getTextView2().setText(
                    ((MultiLevelMenuEntity) ((MainApplication) getApplication()).getGlobalField()
                            .getCityEntities().get(0)).getName());
            fiveConditionView.getTextView2().setText(
                    ((MultiLevelMenuEntity) ((MainApplication) getApplication()).getGlobalField()
                            .getCityEntities().get(0)).getName());
            sixConditionView.getTextView2().setText(
                    ((MultiLevelMenuEntity) ((MainApplication) getApplication()).getGlobalField()
                            .getCityEntities().get(0)).getName());
        }
        // Pages 2 and 3 default to the first entry of their own lists, which may differ until a
        // pick writes one shared name onto both.
        if (TextUtils.isEmpty(kpiName)) {
            secondConditionView.getTextView4().setText(
                    seconKpiEntities.get(0).getName());
            threeConditionView.getTextView4().setText(
                    threeKpiEntities.get(0).getName());
        }
        // Page 1's field label defaults to kpiArray2's first entry, while zdCode stays empty and
        // the chart uses value1.
        if (TextUtils.isEmpty(zdName)) {
            firstConditionView.getTextView2().setText(
                    firstKpiEntities.get(0).getName());

        }
        // Until the first type pick, each of the five pages shows its own list's first type.
        if (TextUtils.isEmpty(typeName)) {
            firstConditionView.getTextView3().setText(
                    firstTypeEntities.get(0).getName());
            fourConditionView.getTextView3().setText(
                    fourTypeEntities.get(0).getName());
            fiveConditionView.getTextView3().setText(
                    fiveTypeEntities.get(0).getName());
            sixConditionView.getTextView3().setText(
                    sixTypeEntities.get(0).getName());
            sevenConditionView.getTextView2().setText(
                    sevenTypeEntities.get(0).getName());
        }
        // Default mall label; mall_cd stays empty until a mall is picked.
        if (TextUtils.isEmpty(mallName)) {
            secondConditionView.getTextView3().setText(
                    seconMallEntities.get(0).getName());
        }
        // Default channel label; the channel codes stay empty until a channel is picked.
        if (TextUtils.isEmpty(chanelName)) {
            threeConditionView.getTextView3().setText(
                    threeChannelEntities.get(0).getName());
        }
        // The options are cleared and rebuilt on every pass, so repeated loads do not duplicate
        // them. rangeDate itself is kept, so a monthly report with rangeDate 8 labels page 4's box
        // 8个月.
        if (!TextUtils.isEmpty(rangeDate)) {
            mMarktDateEntities.clear();
            if (dateType.equals("D")) {
                MultiLevelMenuEntity tenEntity = new MultiLevelMenuEntity();
                tenEntity.setCode(10 + "");
                tenEntity.setName(10 + "天");
                mMarktDateEntities.add(tenEntity);
                MultiLevelMenuEntity twentEntity = new MultiLevelMenuEntity();
                twentEntity.setCode(20 + "");
                twentEntity.setName(20 + "天");
                mMarktDateEntities.add(twentEntity);
            } else {
                MultiLevelMenuEntity fourMothEntity = new MultiLevelMenuEntity();
                fourMothEntity.setCode(4 + "");
                fourMothEntity.setName(4 + "个月");
                mMarktDateEntities.add(fourMothEntity);
                MultiLevelMenuEntity eightMonthEntity = new MultiLevelMenuEntity();
                eightMonthEntity.setCode(8 + "");
                eightMonthEntity.setName(8 + "个月");
                mMarktDateEntities.add(eightMonthEntity);
                MultiLevelMenuEntity eleMonEntity = new MultiLevelMenuEntity();
                eleMonEntity.setCode(12 + "");
                eleMonEntity.setName(12 + "个月");
                mMarktDateEntities.add(eleMonEntity);
            }

            // The label names the range in use.
            fourConditionView.getTextView1().setText(
                    rangeDate + (dateType.equals("D") ? "天" : "个月"));
        }
        // Each draw method empties its body before drawing, so reloads replace content instead of
        // stacking it.
        drawFirst(firstObject);
        drawSecond(sencondObject);
        drawThree(threeOject);
        drawFour(fourObject, firstObject);
        drawFive(fiveObject);
        drawSix(sixObject);
        drawSeven(sevenObject);
        // Runs after every body exists. Because backScroll updates subIndex, a reload returns to
        // the page that was showing.
        mScrollView.setCurPageNum(subIndex);
    }
    /** 第四 */
    private void drawFour(JSONObject fourObject, JSONObject firstObject)
            throws JSONException {
        // Emptied first so each load leaves a single chart and table on page 4.
        fourLayout.removeAllViews();
        drawFourLayout(fourLayout, fourObject, firstObject);
    }

    /** 第四 */
    private void drawFourLayout(LinearLayout fourLayout, JSONObject fourObject,
                                JSONObject firstOject) throws JSONException {
        // The chart is drawn into this RelativeLayout and the table is added after it, so the
        // table sits below the chart.
        RelativeLayout fourtLayoutTop = new RelativeLayout(
                DragonDetailActivity.this);
        fourLayout.addView(fourtLayoutTop, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        if (fourObject != null) {
            LayoutInflater inflater = (LayoutInflater) DragonDetailActivity.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout detailLayout = (LinearLayout) inflater.inflate(
                    R.layout.layout_dragon_detail, null);
            fourtLayoutTop.addView(detailLayout, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // Page 4's line series come from page 1's kpiArray2, one series per entry: code
            // selects a column in page 4's rows and name labels it. Two entries, for example, give
            // two lines.
            JSONArray kpiArray = firstOject.getJSONArray("kpiArray2");
            String[] yCodes = new String[kpiArray.length()];
            String[] yNames = new String[kpiArray.length()];
            for (int i = 0; i < kpiArray.length(); i++) {
                JSONObject object = kpiArray.getJSONObject(i);
                yCodes[i] = object.getString("code");
                yNames[i] = object.getString("name");
            }
            // The legend goes at the bottom, and x labels come from dimName with the format MM-dd.
            initChart(fourtLayoutTop, "bottom", fourObject, "dimName", yCodes,
                    yNames, "line", "MM-dd");
        }

        // Only the head and rows are copied into a new object, and both keys must exist or
        // getJSONArray throws.
        JSONObject fourEveObject = new JSONObject();
        JSONArray code = fourObject.getJSONArray("tableHead");
        JSONArray ve = fourObject.getJSONArray("tableArray");
        fourEveObject.put("tableHead", code);
        fourEveObject.put("tableArray", ve);
        LinearLayout fourtefLayout = new LinearLayout(DragonDetailActivity.this);
        fourtefLayout.setOrientation(LinearLayout.VERTICAL);
        initTableLayout(fourtefLayout, fourEveObject, "deve");
        fourLayout.addView(fourtefLayout, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    /** 第5 */
    private void drawFive(JSONObject mResultJsonObject) throws JSONException {
        // Page 5 reuses page 2's table-only body.
        fiveLayout.removeAllViews();
        drawSecondLayout(fiveLayout, mResultJsonObject);
    }

    /** 第6 */
    private void drawSix(JSONObject mResultJsonObject) throws JSONException {
        // Page 6 also draws a table only.
        sixLayout.removeAllViews();
        drawSecondLayout(sixLayout, mResultJsonObject);
    }

    /** 第三 */
    private void drawThree(JSONObject threeOject) throws JSONException {
        // An empty yCode makes page 3 chart the column value1.
        thressLayout.removeAllViews();
        intiDeveLayout(thressLayout, threeOject, "");
    }

    /** 第7 */
    private void drawSeven(JSONObject sevenObject) throws JSONException {
        // Page 7 has no field picker, so it always charts value1.
        sevenLayout.removeAllViews();
        intiDeveLayout(sevenLayout, sevenObject, "");
    }

    /** KPIDatas data */
    private void initKpi(JSONObject firstObject, JSONObject sencondObject,
                          JSONObject threeOject, JSONObject fourObject,
                          JSONObject fiveObject, JSONObject sixObject,
                          JSONObject sevenObject) throws JSONException {
        // Each list is cleared before it is refilled, so reloads replace options instead of
        // appending duplicates. Every array entry needs code and name strings, or getString
        // throws.
        JSONArray kpiArray2;
        // Page 1 gives two lists: kpiArray2 holds the chartable fields and kpiArray holds the
        // types.
        if (firstObject != null) {// 第一页
            firstKpiEntities.clear();
            kpiArray2 = firstObject.getJSONArray("kpiArray2");
            for (int i = 0; i < kpiArray2.length(); i++) {
                JSONObject jsonObject = kpiArray2.getJSONObject(i);
                MultiLevelMenuEntity entity = new MultiLevelMenuEntity();
                entity.setCode(jsonObject.getString("code"));
                entity.setName(jsonObject.getString("name"));
                firstKpiEntities.add(entity);
            }
            // 分类
            firstTypeEntities.clear();
            JSONArray kpiArray = firstObject.getJSONArray("kpiArray");
            for (int i = 0; i < kpiArray.length(); i++) {
                JSONObject jsonObject = kpiArray.getJSONObject(i);
                MultiLevelMenuEntity entity = new MultiLevelMenuEntity();
                entity.setCode(jsonObject.getString("code"));
                entity.setName(jsonObject.getString("name"));
                firstTypeEntities.add(entity);
            }
        }
        JSONArray kpiArray;
        // Page 2's KPI list comes from kpiArray and its mall list from mallArray.
        if (sencondObject != null) {// 第二页
            // KPI
            seconKpiEntities.clear();
            kpiArray2 = sencondObject.getJSONArray("kpiArray");
            for (int i = 0; i < kpiArray2.length(); i++) {
                JSONObject jsonObject = kpiArray2.getJSONObject(i);
                MultiLevelMenuEntity entity = new MultiLevelMenuEntity();
                entity.setCode(jsonObject.getString("code"));
                entity.setName(jsonObject.getString("name"));
                seconKpiEntities.add(entity);
            }
            // 商圈选择
            seconMallEntities.clear();
            kpiArray = sencondObject.getJSONArray("mallArray");
            for (int i = 0; i < kpiArray.length(); i++) {
                JSONObject jsonObject = kpiArray.getJSONObject(i);
                MultiLevelMenuEntity entity = new MultiLevelMenuEntity();
                entity.setCode(jsonObject.getString("code"));
                entity.setName(jsonObject.getString("name"));
                seconMallEntities.add(entity);
            }
        }
        // The channel tree is read by parseChannelData from mResultJsonObject under visitys[2],
        // not from threeOject. Page 3's KPIs come from threeOject.
        if (threeOject != null) {
            // 处理渠道
            threeChannelEntities.clear();
            parseChannelData();
            threeKpiEntities.clear();
            // KPI
            kpiArray = threeOject.getJSONArray("kpiArray");
            for (int i = 0; i < kpiArray.length(); i++) {
                JSONObject jsonObject = kpiArray.getJSONObject(i);
                MultiLevelMenuEntity entity = new MultiLevelMenuEntity();
                entity.setCode(jsonObject.getString("code"));
                entity.setName(jsonObject.getString("name"));
                threeKpiEntities.add(entity);
            }
        }
        // Pages 4 to 7 each turn their kpiArray into the options of their type picker.
        if (fourObject != null) {// 第四页
            fourTypeEntities.clear();
            // KPI
            kpiArray = fourObject.getJSONArray("kpiArray");
            for (int i = 0; i < kpiArray.length(); i++) {
                JSONObject jsonObject = kpiArray.getJSONObject(i);
                MultiLevelMenuEntity entity = new MultiLevelMenuEntity();
                entity.setCode(jsonObject.getString("code"));
                entity.setName(jsonObject.getString("name"));
                fourTypeEntities.add(entity);
            }
        }
        if (fiveObject != null) {// 第5页
            fiveTypeEntities.clear();
            // KPI
            kpiArray = fiveObject.getJSONArray("kpiArray");
            for (int i = 0; i < kpiArray.length(); i++) {
                JSONObject jsonObject = kpiArray.getJSONObject(i);
                MultiLevelMenuEntity entity = new MultiLevelMenuEntity();
                entity.setCode(jsonObject.getString("code"));
                entity.setName(jsonObject.getString("name"));
                fiveTypeEntities.add(entity);
            }
        }
        if (sixObject != null) {// 第6页
            sixTypeEntities.clear();
            // KPI
            kpiArray = sixObject.getJSONArray("kpiArray");
            for (int i = 0; i < kpiArray.length(); i++) {
                JSONObject jsonObject = kpiArray.getJSONObject(i);
                MultiLevelMenuEntity entity = new MultiLevelMenuEntity();
                entity.setCode(jsonObject.getString("code"));
                entity.setName(jsonObject.getString("name"));
                sixTypeEntities.add(entity);
            }
        }
        if (sevenObject != null) {// 第7页
            sevenTypeEntities.clear();
            // KPI
            kpiArray = sevenObject.getJSONArray("kpiArray");
            for (int i = 0; i < kpiArray.length(); i++) {
                JSONObject jsonObject = kpiArray.getJSONObject(i);
                MultiLevelMenuEntity entity = new MultiLevelMenuEntity();
                entity.setCode(jsonObject.getString("code"));
                entity.setName(jsonObject.getString("name"));
                sevenTypeEntities.add(entity);
            }
        }
    }

    /** 第二 */
    private void drawSecond(JSONObject mResultJsonObject) throws JSONException {
        // Emptied before redraw so page 2 holds one table after each load.
        secondLayout.removeAllViews();
        drawSecondLayout(secondLayout, mResultJsonObject);
    }

    /** 第二级 */
    private void drawSecondLayout(LinearLayout fourLayout2, JSONObject fourObject)
            throws JSONException {
        // Table-only body used by pages 2, 5 and 6; the section must hold tableHead and
        // tableArray.
        JSONObject fourEveObject = new JSONObject();
        JSONArray code = fourObject.getJSONArray("tableHead");
        JSONArray ve = fourObject.getJSONArray("tableArray");
        fourEveObject.put("tableHead", code);
        fourEveObject.put("tableArray", ve);
        LinearLayout fourtefLayout = new LinearLayout(DragonDetailActivity.this);
        fourtefLayout.setOrientation(LinearLayout.VERTICAL);
        initTableLayout(fourtefLayout, fourEveObject, "deve");
        fourLayout2.addView(fourtefLayout, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    /** 第一 */
    private void drawFirst(JSONObject DeveObject) throws JSONException {
        // Page 1 charts the column picked in its field box, and value1 before any pick.
        firstLayout.removeAllViews();
        intiDeveLayout(firstLayout, DeveObject, zdCode);
    }

    /** 加入DEVE */
    // 渠道发展
    private void intiDeveLayout(LinearLayout fivelayout, JSONObject deveObject,
                                String yCode) throws JSONException {
        // Body for pages 1, 3 and 7: a bar chart with no legend in a RelativeLayout, followed by
        // the section's table.
        RelativeLayout develayout = new RelativeLayout(DragonDetailActivity.this);
        fivelayout.addView(develayout, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        if (deveObject != null) {
            LayoutInflater inflater = (LayoutInflater) DragonDetailActivity.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout detailLayout = (LinearLayout) inflater.inflate(
                    R.layout.layout_dragon_detail, null);
            develayout.addView(detailLayout, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // Pages 1, 3 and 7 chart a single column as bars, labelled by "dimName": yCode (page 1's
            // picked field), else "value1".
            String[] yCodes = {TextUtils.isEmpty(yCode) ? "value1" : yCode};
            // The single series carries this fixed label whichever column is charted.
            String[] yNames = {"渠道发展"};
            // The bar conversion skips the first row whenever there is more than one row.
            initChart(develayout, "none", deveObject, "dimName", yCodes,
                    yNames, "bar", null);
        }

        // Unlike the chart, the table step reads deveObject without a null guard, so a section is
        // expected here.
        JSONObject eveObject = new JSONObject();
        JSONArray code = deveObject.getJSONArray("tableHead");
        JSONArray ve = deveObject.getJSONArray("tableArray");
        eveObject.put("tableHead", code);
        eveObject.put("tableArray", ve);
        LinearLayout explayout = new LinearLayout(DragonDetailActivity.this);
        explayout.setOrientation(LinearLayout.VERTICAL);
        initTableLayout(explayout, eveObject, "deve");
        fivelayout.addView(explayout, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    /** 初始化数据信息 */
    public void initTableLayout(LinearLayout lay, JSONObject js,
                                String visitType) throws JSONException {
        // Clears the target first so a reused layout ends up holding one table.
        if (lay.getChildCount() > 0) {
            lay.removeAllViews();
        }
        // Column index -1 fixes no column. Sorting and row callbacks are off. Columns 1 to 4 get
        // the split background and line colour #d9d9d9.
        ScrollListView sv = new ScrollListView(this, LayoutParams.MATCH_PARENT);
        sv.setInfoPhone(null, js.getJSONArray("tableHead"),
                js.getJSONArray("tableArray"));
        sv.setMethodName(null);
        sv.setFixColumnIndex(-1);
        sv.setRowListener(null);
        sv.setSortFlag(false);
        sv.setSplitClos("1,2,3,4");
        sv.setSplitColBgColor("#d9d9d9");
        sv.setSplitLineColor("#d9d9d9");
        sv.setHeadBgImage(R.drawable.ic_kpi_rank_top_bg);
        sv.setNameSize(14);
        sv.setValueSize(12);
        sv.setTitleTextColor("#636466");
        sv.setBodyTextColor("#636466");

        // create runs after every setter so the table is built with these settings.
        sv.create();
        lay.addView(sv, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** 初始化图表 */
    public void initChart(RelativeLayout relativelayout, String legendPosition,
                          JSONObject oldchartObject, String xCode, String[] yCodes,
                          String[] yNames, String chartType, String xLableFormat)
            throws JSONException {
        // Clears the container so each call leaves exactly one chart.
        relativelayout.removeAllViews();
        JSONObject chartObject = toChartObject(oldchartObject, xCode, yCodes,
                yNames, chartType);
        LinearLayout layout = new LinearLayout(DragonDetailActivity.this);
        // The chart area is 200 dp converted to pixels, used both for the inner layout and when it
        // is added.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ResourceUtils.dip2px(DragonDetailActivity.this, 200));
        layout.setLayoutParams(param);
        // With no rows, toChartObject returns null, and the placeholder holds one empty series, so
        // the length check passes and an empty chart is still drawn. The check only skips drawing
        // when yCodes is empty and the converted array has no series.
        if (chartObject == null || !chartObject.has("lineBarArray")) {
            chartObject = new JSONObject("{\"lineBarArray\":[{}]}");
        }
        if (chartObject.getJSONArray("lineBarArray").length() > 0) {
            LineBarChart line = new LineBarChart(DragonDetailActivity.this);
            ChartBean chartBean = new ChartBean();
            chartBean.setTextColor("#000000");
            chartBean.setxFontSize(12);
            chartBean.setyFontSize(12);
            chartBean.setLegendSize(13);
            // Bar charts pass null here; page 4's line chart passes MM-dd.
            chartBean.setxLableFormat(xLableFormat);
            chartBean.setHasGrid(true);
            chartBean.setAdaptive(true);
            chartBean.setLegendPosition(legendPosition);
            chartBean.setxLableAngle(60);
            line.setChartInfo(chartObject, layout, chartBean);
            line.create();
        }
        relativelayout.addView(layout, LayoutParams.MATCH_PARENT,
                ResourceUtils.dip2px(DragonDetailActivity.this, 200));
    }

    /** 转成对应的Object对象 */
    public JSONObject toChartObject(JSONObject oldchartObject, String xCode,
                                    String[] yCodes, String[] yNames, String chartType)
            throws JSONException {
        // Reshapes table rows into one series per y code, each with kpiName plus barArray or
        // lineArray. Each point holds dayValue from that code's column and dimName from xCode. An
        // empty tableArray returns null.
        JSONObject chartObject = null;
        JSONArray jsonArray = oldchartObject.getJSONArray("tableArray");
        if (jsonArray.length() > 0) {
            chartObject = new JSONObject();
            JSONArray lineBarArray = new JSONArray();
            for (int i = 0; i < yCodes.length; i++) {
                JSONObject tempObject = new JSONObject();
                tempObject.put("kpiName", yNames[i]);
                JSONArray kpiArray = new JSONArray();

                // For bars, row 0 is skipped only when more rows follow. With 5 rows, rows 1 to 4
                // give 4 bars; with 1 row, that row gives 1 bar.
                if (chartType.equals("bar")) {
                    int length = 0;
                    if (jsonArray.length() > 1) {
                        length = 1;
                    }
                    for (int j = length; j < jsonArray.length(); j++) {
                        JSONObject tempObject1 = jsonArray.getJSONObject(j);
                        JSONObject tempObject2 = new JSONObject();
                        tempObject2.put("dayValue", tempObject1
                                .getString(yCodes[i]));
                        tempObject2
                                .put("dimName", tempObject1.getString(xCode));
                        kpiArray.put(tempObject2);
                    }
                    tempObject.put("barArray", kpiArray);
                } else if (chartType.equals("line")) {
                    // For lines, rows are read from last to first, so the points appear in the
                    // reverse of the table's order.
                    for (int j = jsonArray.length() - 1; j >= 0; j--) {
                        JSONObject tempObject1 = jsonArray.getJSONObject(j);
                        JSONObject tempObject2 = new JSONObject();
                        tempObject2.put("dayValue", tempObject1
                                .getString(yCodes[i]));
                        // Dashes are removed and the first four characters dropped, so a dimName
                        // shaped yyyy-MM-dd becomes yyyyMMdd and then MMdd. A value with four or
                        // fewer characters left makes substring return empty or throw.
                        tempObject2.put(
                                "dimName",
                                tempObject1.getString(xCode)
                                        .replaceAll("-", "").substring(4));
                        kpiArray.put(tempObject2);
                    }
                    tempObject.put("lineArray", kpiArray);
                }
                // Any chartType other than bar or line still adds a series, holding only kpiName.
                lineBarArray.put(tempObject);
            }
            chartObject.put("lineBarArray", lineBarArray);
        }
        return chartObject;
    }

    /** 解析渠道数据 */
    private void parseChannelData() throws JSONException {
        // newChannelArray holds top channels; each has channelCode, channelName and a channelArray
        // of second-level channels, and each of those carries its own channelArray of third-level
        // ones.
        JSONArray chnlArray = mResultJsonObject.getJSONObject(visitys[2])
                .getJSONArray("newChannelArray");
        for (int i = 0; i < chnlArray.length(); i++) {
            JSONObject chnlObj = chnlArray.getJSONObject(i);
            String firstCode = chnlObj.getString("channelCode");
            String firstName = chnlObj.getString("channelName");
            ArrayList<MultiLevelMenuEntity> secondEntities = new ArrayList<MultiLevelMenuEntity>();
            JSONArray secondArray = chnlObj.getJSONArray("channelArray");
            for (int j = 0; j < secondArray.length(); j++) {
                JSONObject channelObj = secondArray.getJSONObject(j);
                String secondCode = channelObj.getString("channelCode");
                String secondName = channelObj.getString("channelName");

                MultiLevelMenuEntity secondEntity = new MultiLevelMenuEntity();
                secondEntity.setCode(secondCode);
                secondEntity.setName(secondName);

                secondEntities.add(secondEntity);

                // Every second-level entry must hold a channelArray, even an empty one, or
                // getJSONArray throws.
                JSONArray threeArray = channelObj.getJSONArray("channelArray");
                ArrayList<MultiLevelMenuEntity> threeEntities = new ArrayList<MultiLevelMenuEntity>();
                for (int k = 0; k < threeArray.length(); k++) {
                    JSONObject threeObj = threeArray.getJSONObject(k);
                    String threeCode = threeObj.getString("channelCode");
                    String threeName = threeObj.getString("channelName");

                    MultiLevelMenuEntity threeEntity = new MultiLevelMenuEntity();
                    threeEntity.setCode(threeCode);
                    threeEntity.setName(threeName);
                    threeEntities.add(threeEntity);
                }
                // Third-level entities become the children of their second-level entity, giving
                // the picker its nested levels.
                secondEntity.setChildsEntities(threeEntities);
            }

            MultiLevelMenuEntity entity = new MultiLevelMenuEntity();
            entity.setCode(firstCode);
            entity.setName(firstName);
            entity.setChildsEntities(secondEntities);
            // The tree is appended, not replaced, so initKpi clears threeChannelEntities before
            // calling this method.
            threeChannelEntities.add(entity);
        }
    }
}
