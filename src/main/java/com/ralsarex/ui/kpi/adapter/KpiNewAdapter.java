/*
 * Fills a list with one card per KPI entry: an icon picked by type id, a "name(unit)" title, up to
 * three name/value lines and a chart. Type "1" rows draw a semicircle percentage from their first
 * indicator at once. Other types draw a line or donut chart from JSON. That JSON comes from a
 * soft-reference cache keyed by indicator code or, when absent, from a background ServiceThread
 * whose reply reaches the main-thread handler. Chart size is measured once from a laid-out row and
 * shared by all later rows. The tip icon opens a dialog with the indicator's explanation.
 */
package com.ralsarex.ui.kpi.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsarex.MainApplication;
import com.ralsarex.R;
import com.ralsarex.entity.IndEntity;
import com.ralsarex.entity.KpiEntity;
import com.ralsarex.fusion.CacheField;
import com.ralsarex.fusion.GlobalField;
import com.ralsarex.remote.ServiceThread;
import com.ralsarex.ui.widget.xcl_chart.AreaChartView;
import com.ralsarex.ui.widget.xcl_chart.DountChartView;
import com.ralsarex.ui.widget.xcl_chart.SemiCircleChartView;
import com.ralsarex.utils.PromptUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KpiNewAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<KpiEntity> mKpiEntities;
    private LayoutInflater mInflater;
    /**
     * Sent as "statDate" in every chart request; replaced through setStatDate.
     */
    private String statDate;
    /**
     * Shared chart size for all rows, zero until the first global layout reports it. The width is
     * the row layout width minus 20, so a 720 px layout gives 700.
     */
    private int mWidth;
    private int mHeight;

    /**
     * Stores the list reference itself. The context must be an Activity whose application is
     * MainApplication, because initKpiData casts it that way.
     */
    public KpiNewAdapter(Context context, ArrayList<KpiEntity> kpiEntities, String statDate) {
        mContext = context;
        mKpiEntities = kpiEntities;
        this.statDate = statDate;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing.
        return mKpiEntities != null ? mKpiEntities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (mKpiEntities != null && mKpiEntities.get(position) != null) ? mKpiEntities.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = mInflater.inflate(R.layout.adapter_kpi_item_new, null);
        final ViewHolder viewHolder = new ViewHolder();

        viewHolder.mIconIv = (ImageView) convertView.findViewById(R.id.icon);
        viewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.title);
        viewHolder.mTipIv = (ImageView) convertView.findViewById(R.id.tip);
        viewHolder.mLayout = (RelativeLayout) convertView.findViewById(R.id.layout);
        viewHolder.mChartLayout = (LinearLayout) convertView.findViewById(R.id.chartLayout);
        viewHolder.mKpiNameTv = (TextView) convertView.findViewById(R.id.kpiName);
        viewHolder.mKpiValueTv = (TextView) convertView.findViewById(R.id.kpiValue);
        viewHolder.mKpiNameTv2 = (TextView) convertView.findViewById(R.id.kpiName2);
        viewHolder.mKpiValueTv2 = (TextView) convertView.findViewById(R.id.kpiValue2);
        viewHolder.mKpiNameTv3 = (TextView) convertView.findViewById(R.id.kpiName3);
        viewHolder.mKpiValueTv3 = (TextView) convertView.findViewById(R.id.kpiValue3);

        final KpiEntity kpiEntity = mKpiEntities.get(position);
        final String kpiTypeId = kpiEntity.getKpiTypeId();
        // Type ids other than "1" to "4" leave the icon without a background.
        if (kpiTypeId.equals("1")) {
            viewHolder.mIconIv.setBackgroundResource(R.drawable.ic_icon_kpi);
        } else if (kpiTypeId.equals("2")) {
            viewHolder.mIconIv.setBackgroundResource(R.drawable.ic_icon_jz);
        } else if (kpiTypeId.equals("3")) {
            viewHolder.mIconIv.setBackgroundResource(R.drawable.ic_icon_ty);
        } else if (kpiTypeId.equals("4")) {
            viewHolder.mIconIv.setBackgroundResource(R.drawable.ic_icon_kd);
        }

        String indName = kpiEntity.getIndName();
        final String indCode = kpiEntity.getIndCode();
        String indUnit = kpiEntity.getIndUnit();

        viewHolder.mTitleTv.setText(indName + "(" + indUnit + ")");

        // Only the first three indicators are shown and any further ones are ignored. With fewer
        // than three, the unused name/value views keep their layout text.
        final ArrayList<IndEntity> indEntities = kpiEntity.getIndEntities();
        for (int i = 0; i < indEntities.size(); i++) {
            IndEntity indEntity = indEntities.get(i);
            String name = indEntity.getName();
            String value = indEntity.getValue();
            if (i == 0) {
                viewHolder.mKpiNameTv.setText(name + "：");
                viewHolder.mKpiValueTv.setText(value);
            } else if (i == 1) {
                viewHolder.mKpiNameTv2.setText(name + "：");
                viewHolder.mKpiValueTv2.setText(value);
            } else if (i == 2) {
                viewHolder.mKpiNameTv3.setText(name + "：");
                viewHolder.mKpiValueTv3.setText(value);
            }
        }
        
        // While the size is unknown, each row built registers its own one-shot listener. On first
        // layout the listener removes itself, records the shared size and redraws the chart at
        // that size. Without the removal it would fire on every layout pass and rebuild the chart
        // each time. Rows built after the size is known skip this.
        if (mWidth == 0 || mHeight == 0) {
            ViewTreeObserver vto = viewHolder.mLayout.getViewTreeObserver();
            
            vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
                
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    viewHolder.mLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    mWidth = viewHolder.mLayout.getWidth() - 20;
                    mHeight = viewHolder.mLayout.getHeight();
                    if (kpiTypeId.equals("1")) {
                        viewHolder.mChartLayout.setBackgroundColor(Color.TRANSPARENT);
                        viewHolder.mChartLayout.removeAllViews();
                        // The semicircle gets twice the measured row height, so a 150 px row gives
                        // a 300 px chart.
                        final SemiCircleChartView mCirChart = new SemiCircleChartView(mContext, mWidth, mHeight * 2);
                        viewHolder.mChartLayout.addView(mCirChart);

                        drawPercentage(mCirChart, indEntities);
                    } else {
                        // A missing entry and a soft reference already cleared by the collector
                        // both lead to a fresh request.
                        SoftReference<JSONObject> ref = CacheField.mKpiChartCache.get(indCode);
                        if (ref != null) {
                            if (ref.get() == null) {
                                initKpiData(viewHolder.mChartLayout, kpiEntity);
                            } else {
                                refreshItemView(ref.get(), viewHolder.mChartLayout);
                            }
                        } else {
                            initKpiData(viewHolder.mChartLayout, kpiEntity);
                        }
                    }
                }
            });
        }

        // This draw runs at once with whatever size is known, which is 0x0 for the first rows; the
        // listener above redraws them once layout gives a size. For an uncached indicator this can
        // start two requests, one here and one in the listener.
        if (kpiTypeId.equals("1")) {
            viewHolder.mChartLayout.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.mChartLayout.removeAllViews();
            final SemiCircleChartView mCirChart = new SemiCircleChartView(mContext, mWidth, mHeight * 2);
            viewHolder.mChartLayout.addView(mCirChart);

            drawPercentage(mCirChart, indEntities);
        } else {
            SoftReference<JSONObject> ref = CacheField.mKpiChartCache.get(indCode);
            if (ref != null) {
                if (ref.get() == null) {
                    initKpiData(viewHolder.mChartLayout, kpiEntity);
                } else {
                    refreshItemView(ref.get(), viewHolder.mChartLayout);
                }
            } else {
                initKpiData(viewHolder.mChartLayout, kpiEntity);
            }
        }

        viewHolder.mTipIv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(kpiEntity.getIndName(), kpiEntity.getIndExplain());
            }
        });
        return convertView;
    }

    /**
     * Shows an untitled dialog that closes on a touch outside it or on its close icon.
     */
    private void showDialog(String indName, String indExplain) {
        final Dialog dialog = new Dialog(mContext, R.style.no_bg_dialog_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        View view = View.inflate(mContext, R.layout.dialog_kpi_explain, null);
        dialog.setContentView(view);

        ImageView close = (ImageView) view.findViewById(R.id.close);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView brief = (TextView) view.findViewById(R.id.brief);

        title.setText(indName);
        brief.setText(indExplain);

        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The reply is routed to the handler together with parentLayout, so the chart lands in the row
     * that asked for it. If building the JSON fails, a toast is shown but the thread still starts
     * with whatever parameters were set before the failure.
     */
    private void initKpiData(LinearLayout parentLayout, KpiEntity kpiEntity) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("visitType", "kpiChart");
            requestParams.put("kpiTypeId", kpiEntity.getKpiTypeId());
            requestParams.put("indCode", kpiEntity.getIndCode());
            requestParams.put("statDate", statDate);
            requestParams.put("topicCode", "KPINew");
            final MainApplication application = (MainApplication) ((Activity) mContext).getApplication();
            final GlobalField globalField = application.getGlobalField();
            requestParams.put("prov_code", globalField.getProv_code());
            requestParams.put("city_code", globalField.getCity_code());
            requestParams.put("county_code", globalField.getCounty_code());
        } catch (JSONException e) {
            PromptUtils.instance.displayToastId(mContext, false, R.string.clientjsonerror);
        }
        
        new ServiceThread(mContext.getString(R.string.servicePath) + mContext.getString(R.string.serviceUrl) + "KPINew",
                requestParams, mContext, handler, parentLayout)
                .start();
    }

    /**
     * Draws the first indicator's value on the semicircle. Keeps the text before the first "%", so
     * " 85.3% " parses to 85.3; an empty list or non-numeric text leaves the chart undrawn.
     */
    private void drawPercentage(SemiCircleChartView mCirChart, ArrayList<IndEntity> indEntities) {
        if (indEntities.isEmpty()) {
            return;
        }
        final IndEntity indEntity = indEntities.get(0);
        try {
            // A value with no "%" parses whole, so "42" gives 42. A value like "%5" splits to an
            // empty first piece and throws NumberFormatException.
            double value = Double.parseDouble((indEntity.getValue().trim().split("%"))[0]);
            mCirChart.setPercentage(value, indEntity.getName());
            mCirChart.chartRender();
            mCirChart.invalidate();
        } catch (NumberFormatException e) {
        }
    }

    @SuppressWarnings("deprecation")
    private void refreshItemView(JSONObject jsonObj, LinearLayout parentLayout) {
        if (jsonObj != null) {
            try {
                parentLayout.setBackgroundColor(Color.TRANSPARENT);
                parentLayout.removeAllViews();
                final JSONArray charArray = jsonObj.getJSONArray("charArray");
                final String chartType = jsonObj.getString("chartType");
                final String indCode = jsonObj.getString("indCode");
                if (chartType.equals("line")) {
                    AreaChartView chartView = new AreaChartView(mContext, mWidth, mHeight);
                    chartView.setInfo(charArray);
                    chartView.chartRender();
                    chartView.invalidate();
                    parentLayout.addView(chartView);
                } else if (chartType.equals("pie")) {
                    DountChartView chartView = new DountChartView(mContext, mWidth, mHeight);
                    chartView.setInfo(charArray);
                    chartView.chartRender();
                    chartView.invalidate();
                    parentLayout.addView(chartView);
                }
                SoftReference<JSONObject> ref = new SoftReference<JSONObject>(jsonObj);
                CacheField.mKpiChartCache.put(indCode, ref);
            } catch (JSONException e) {
            }
        }
    }
    
    /**
     * Bound to the main looper so chart views are built on the UI thread. Each message must carry
     * the response text under the "state" bundle key and the target LinearLayout as msg.obj.
     */
    protected final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String state = msg.getData().getString("state");
            LinearLayout parentLayout = (LinearLayout) msg.obj;
            JSONObject mResultJsonObject = null;
            try {
                mResultJsonObject = new JSONObject(state);
                refreshItemView(mResultJsonObject, parentLayout);
            } catch (JSONException e) {
                PromptUtils.instance.displayToastId(mContext, false, R.string.jsonError);
            } catch (Exception e) {
                // Failures other than malformed JSON, such as msg.obj not being a LinearLayout,
                // show the generic client error toast.
                PromptUtils.instance.displayToastId(mContext, false, R.string.clientError);
            }
        }
    };
    
    class ViewHolder {
        ImageView mIconIv;
        TextView mTitleTv;
        ImageView mTipIv;
        RelativeLayout mLayout;
        LinearLayout mChartLayout;
        TextView mKpiNameTv;
        TextView mKpiValueTv;
        TextView mKpiNameTv2;
        TextView mKpiValueTv2;
        TextView mKpiNameTv3;
        TextView mKpiValueTv3;
    }
    
    /**
     * Only requests started afterwards use the new date. Cache lookups are keyed by indicator code
     * alone, so a chart already cached is still reused whatever the date.
     */
    public void setStatDate(String statDate) {
        this.statDate = statDate;
    }
}
