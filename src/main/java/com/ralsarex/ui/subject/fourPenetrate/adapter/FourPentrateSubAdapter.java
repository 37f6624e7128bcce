/*
 * Lists indicator summaries with one row per FourPenetrateSubEntity, reusing rows through a cached
 * ViewHolder. Each row shows the dimension name with its unit, a finish-rate name and value, and
 * "name:value" lines for aim, kpi and average. A rate line appears only when the entity has a rate
 * name. Tapping the info icon opens a dialog titled with the dimension name and showing the
 * indicator's explanation. A new dialog is built for each tap and closes on an outside touch or on
 * its close icon.
 */
package com.ralsarex.ui.subject.fourPenetrate.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.FourPenetrateSubEntity;

import java.util.List;

public class FourPentrateSubAdapter extends BaseAdapter {

    private Context                           context;
    /**
     * Used as passed in; it must not be null, because getCount calls size on it directly.
     */
    private List<FourPenetrateSubEntity>      list;
    private LayoutInflater                    inflater;

    public FourPentrateSubAdapter(Context context, List<FourPenetrateSubEntity> list){
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // The row and its views are looked up only for new rows; recycled rows reuse the
            // holder from the tag.
            convertView = inflater.inflate(R.layout.adapter_four_penetrate_sub, null);
            viewHolder = new ViewHolder();
            viewHolder.mNameTv = (TextView) convertView.findViewById(R.id.nameText);
            viewHolder.mDetailInfoIv = (ImageView) convertView.findViewById(R.id.detailInfo);
            viewHolder.mFinishRateNameTv = (TextView) convertView.findViewById(R.id.tv1);
            viewHolder.mFinishRateValueTv = (TextView) convertView.findViewById(R.id.tv2);
            viewHolder.mAimTv = (TextView) convertView.findViewById(R.id.tv3);
            viewHolder.mKpiTv = (TextView) convertView.findViewById(R.id.tv4);
            viewHolder.mAavgTv = (TextView) convertView.findViewById(R.id.tv5);
            viewHolder.mRateTv = (TextView) convertView.findViewById(R.id.tv6);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final FourPenetrateSubEntity subEntity = list.get(position);
        

        // The unit sits inside full-width parentheses, so a name "Sales" with unit "pcs" shows as
        // "Sales（pcs）". A null field prints as "null" through string concatenation.
        viewHolder.mNameTv.setText(subEntity.getDimName() + "（" + subEntity.getShowUnit() + "）");
        viewHolder.mFinishRateNameTv.setText(subEntity.getFinishRateName());
        viewHolder.mFinishRateValueTv.setText(subEntity.getFinishRateValue());
        // Each line joins name and value with a colon, so an aim name "Target" with value "100"
        // shows as "Target:100".
        viewHolder.mAimTv.setText(subEntity.getAimName() + ":" + subEntity.getAimValue());
        viewHolder.mKpiTv.setText(subEntity.getKpiName() + ":" + subEntity.getKpiValue());
        viewHolder.mAavgTv.setText(subEntity.getAvgName() + ":" + subEntity.getAvgValue());

        // An empty or null rate name uses INVISIBLE, which keeps the line's space in the layout.
        // The else branch must set VISIBLE again because a recycled row may have been hidden
        // before.
        if (TextUtils.isEmpty(subEntity.getRateName())) {
            viewHolder.mRateTv.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mRateTv.setVisibility(View.VISIBLE);
            viewHolder.mRateTv.setText(subEntity.getRateName() + ":" + subEntity.getRateValue());
        }

        // The listener is set again on every bind so a recycled row opens the explanation for its
        // current entity.
        viewHolder.mDetailInfoIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(subEntity.getDimName(), subEntity.getIndExplain());
            }
        });
        return convertView;
    }

    private final class ViewHolder {

        TextView  mNameTv;
        ImageView mDetailInfoIv;

        TextView  mFinishRateNameTv;
        TextView  mFinishRateValueTv;
        TextView  mAimTv;
        TextView  mKpiTv;
        TextView  mAavgTv;
        TextView  mRateTv;
    }

    /**
     * 显示中间指标说明对话框
     * 
     * @param title
     * @param explain
     */
    private void showDialog(String title, String explain) {
        // Uses the no_bg_dialog_style theme, and the title bar is removed so only the inflated
        // layout shows.
        final Dialog dialog = new Dialog(context, R.style.no_bg_dialog_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside the dialog closes it, as does the close icon.
        dialog.setCanceledOnTouchOutside(true);
        View view = View.inflate(context, R.layout.dialog_kpi_explain, null);
        dialog.setContentView(view);

        ImageView close = (ImageView) view.findViewById(R.id.close);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        TextView explainTv = (TextView) view.findViewById(R.id.brief);

        titleTv.setText(title);
        // A null explanation leaves the text view empty instead of printing "null".
        explainTv.setText(explain);

        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
