/*
 * Shows area search results as a list of names, where each row can be chosen or drilled into. Each
 * row is inflated once and then reused, with its views cached in a ViewHolder stored as the row's
 * tag. A tap on the row calls the listener's onChoose and a tap on the arrow calls onDrill. Both
 * callbacks get the adapter's area type and the row position. Taps do nothing until a listener is
 * set through setOnOperateListener, and the arrow is hidden when the area type is the village
 * type.
 */
package com.ralsarex.ui.subject.fourPenetrate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.AreaEntity;
import com.ralsarex.ui.subject.fourPenetrate.FourPenetrateAreaSearchActivity;

import java.util.ArrayList;

/**
 * @Title: 模糊查询列表适配器
 */
public class AreaSearchListAdapter extends BaseAdapter {

    private Context                 mContext;

    /**
     * The list is used as passed in, not copied, so changes the caller makes to it appear after
     * the next refresh.
     */
    private ArrayList<AreaEntity>   mDatas;

    private LayoutInflater          mInflater;

    private OnOperateListener       mOnOperateListener;

    /**
     * The constructor replaces this default with its argument, which must not be null because
     * getView calls equals on it.
     */
    private String                  mAreaType = "";

    public AreaSearchListAdapter(Context mContext, ArrayList<AreaEntity> mDatas, String areaType){
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mAreaType = areaType;
        this.mInflater = LayoutInflater.from(this.mContext);
    }

    public int getCount() {
        // A null list gives an empty list view rather than an error.
        return mDatas != null? mDatas.size() : 0;
    }

    public Object getItem( int position ) {
        return mDatas != null? mDatas.get( position ) : null;
    }

    public long getItemId( int position ) {
        return position;
    }

    public View getView( final int position, View convertView, ViewGroup parent ) {
        ViewHolder holder = null;
        if( convertView == null ) {
            // Inflation and the findViewById lookups happen only for new rows; recycled rows reuse
            // the holder saved in the tag.
            convertView = mInflater.inflate( R.layout.adapter_area_search, null );
            holder = new ViewHolder();
            holder.mNameTv = (TextView) convertView.findViewById( R.id.name );
            holder.mArrowLayout = (RelativeLayout) convertView.findViewById( R.id.arrow_layout );
            convertView.setTag( holder );
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 设置不允许钻取按钮
        if (mAreaType.equals(FourPenetrateAreaSearchActivity.VILLAGE_AREA_TYPE)) {
            holder.mArrowLayout.setVisibility(View.GONE);
        }

        // If the entry is null, the name text is not updated and both click handlers ignore taps.
        final AreaEntity model = mDatas.get(position);
        if (model != null) {
            holder.mNameTv.setText(model.getAreaName());// 地域名称
        }

        // The listeners are set again on every bind, so a recycled row reports its current
        // position and not the one it was first built for.
        holder.mArrowLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnOperateListener != null && model != null) {
                    mOnOperateListener.onDrill(mAreaType, position);
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnOperateListener != null && model != null) {
                    mOnOperateListener.onChoose(mAreaType, position);
                }
            }
        });

        return convertView;
    }

    private final class ViewHolder {

        TextView       mNameTv;
        RelativeLayout mArrowLayout;
    }

    /**
     * 设置操作监听器
     * 
     * @param onOperateListener
     */
    public void setOnOperateListener(OnOperateListener onOperateListener) {
        // Passing null turns off both callbacks; taps are then ignored.
        this.mOnOperateListener = onOperateListener;
    }

    /**
     * 操作监听器
     */
    public interface OnOperateListener {

        /**
         * Called when the whole row is tapped.
         */
        public void onChoose(String areaType, int areaPosition);

        /**
         * Called when the arrow area is tapped.
         */
        public void onDrill(String areaType, int areaPosition);
    }
}
