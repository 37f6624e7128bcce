/*
 * Shows the daily express page. On view setup it inflates its layout into the base class's
 * container, places a condition bar above a list, and requests data for the visit type and path
 * code set in getBundles. initAllLayout reads the loaded result from mResultJsonObject. It caches
 * the first and last dates globally and falls back to the latest date when none is chosen. It then
 * rebuilds the date widget, the title, the list header and the adapter. backFunc stores the date
 * read from the picker and requests the data again with it.
 */
package com.ralsarex.ui.dailynews;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.ui.base.BaseDetailPageActivity;
import com.ralsarex.ui.dailynews.adapter.DailyNewsAdapter;
import com.ralsarex.ui.widget.DateUI;
import com.ralsarex.ui.widget.choosecodition.ChooseConditionView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日快报
 */
public class DailyNewsActivity extends BaseDetailPageActivity {

    private ChooseConditionView mConditionView;
    private TextView dateText;
    private View headView;
    private ListView listView;
    private DailyNewsAdapter adapter;
    /**
     * Brief type sent with every request through addParamObject.
     */
    private String briefType = "TT001";
    /**
     * Created anew by each initAllLayout and null until the first result, which is why backFunc
     * checks it.
     */
    private DateUI mDateUi = null;


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Must run before the data request, because initAllLayout writes into mConditionView and
        // listView.
        initParams();
        initKpiData(visitType, pathCode);
    }

    private void initParams() {
        View view = View.inflate(this, R.layout.activity_dailynews, null);
        mContainerLayout.addView(view);
        LinearLayout topLayout = (LinearLayout) findViewById(R.id.dateLayout);
        listView = (ListView) findViewById(R.id.listView);

        mConditionView = new ChooseConditionView(this, 1);
        topLayout.addView(mConditionView, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

    }

    /**
     * 设置日期、标题和快报列表
     *
     * @throws Exception
     */
    @Override
    public void initAllLayout() throws Exception {
        String firstDate = mResultJsonObject.getString("firstDate");
        String latestDate = mResultJsonObject.getString("lastDate");

        // 缓存最近日期和最早日期
        ((MainApplication) getApplication()).getGlobalField().setFirstDay(firstDate);
        ((MainApplication) getApplication()).getGlobalField().setLatestDay(latestDate);
        // Only taken while no date has been picked, so after backFunc sets statDate the user's
        // choice survives the reload.
        if (TextUtils.isEmpty(statDate)) {
            statDate = ((MainApplication) getApplication()).getGlobalField().getLatestDay();
        }
        // The second argument matches the name of backFunc below.
        mDateUi = new DateUI(this, "backFunc", dateType, statDate);

        // Clearing first keeps repeated loads from stacking several date widgets in the bar.
        mConditionView.getLayout1().removeAllViews();
        mConditionView.getLayout1().addView(mDateUi, LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        String title = mResultJsonObject.getString("title");
        mTitleTv.setText(title);

        JSONArray dailyExpressArray = mResultJsonObject.getJSONArray("dailyExpressArray");

        // Each load builds a new header, so the old one is removed first; otherwise every reload
        // would add another header row.
        if (headView != null) {
            listView.removeHeaderView(headView);
        }
        headView = View.inflate(this, R.layout.view_dailynews_listview_head, null);
        dateText = (TextView) headView.findViewById(R.id.dateText);

        String subTitle = mResultJsonObject.getString("subTitle");
        dateText.setText(subTitle);
        listView.addHeaderView(headView);
        // The page container is passed so the adapter's comment popup can be shown at the bottom
        // of this page.
        adapter = new DailyNewsAdapter(this, dailyExpressArray, mContainerLayout);
        listView.setAdapter(adapter);

    }

    @Override
    public void addParamObject(JSONObject requestParams) throws JSONException {
        requestParams.put("briefType", briefType);
    }

    @Override
    public void getBundles() {
        visitType = "dailyExpressList";
        pathCode = "DailyExpress";

    }

    /**
     * Reloads with the text now shown by the date widget and does nothing before the first result
     * has created it.
     */
    public void backFunc() {
        if (mDateUi != null) {
            this.statDate = mDateUi.getText();
            initKpiData(visitType, pathCode);
        }

    }

}
