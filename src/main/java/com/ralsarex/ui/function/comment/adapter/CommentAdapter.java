/*
 * Binds a list of CommentEntity objects to ListView rows and passes taps on each row's comment and
 * transmit areas to one OnOperateListener. getView inflates adapter_comment only for a new row,
 * caches its views in a ViewHolder kept as the row's tag, then fills the name, date and text
 * fields from the entity at that position. The adapter keeps the caller's list object rather than
 * a copy, so the caller must call notifyDataSetChanged after changing that list.
 */
package com.ralsarex.ui.function.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.CommentEntity;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
    private List<CommentEntity> list;
    private LayoutInflater inflater;
    private OnOperateListener mOnOperateListener;

    public CommentAdapter(Context context, List<CommentEntity> list) {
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
        // The position doubles as the id, so ids change whenever items move in the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a new row is inflated and searched with findViewById; a recycled row reuses the
        // ViewHolder stored in its tag, which avoids repeating those lookups while scrolling.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_comment, null);
            viewHolder = new ViewHolder();
            viewHolder.mStaffNameTv = (TextView) convertView.findViewById(R.id.name);
            viewHolder.mCommentDateTv = (TextView) convertView.findViewById(R.id.time);
            viewHolder.mCommentDescTv = (TextView) convertView.findViewById(R.id.desc);
            viewHolder.mCommentLayout = (LinearLayout) convertView.findViewById(R.id.comment);
            viewHolder.mTransmitLayout = (LinearLayout) convertView.findViewById(R.id.transmit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the two click listeners below capture the entity of this binding.
        final CommentEntity commentEntity = list.get(position);
        // 设置评论信息
        viewHolder.mStaffNameTv.setText(commentEntity.getSendStaffName());            // 客户经理姓名
        viewHolder.mCommentDateTv.setText(commentEntity.getCommentDate());            // 提问时间
        viewHolder.mCommentDescTv.setText(commentEntity.getCommentDesc());            // 提问内容
        // Listeners are replaced on every bind rather than set once at inflation, because a
        // recycled row must report the entity it shows now, not the one it showed first.
        viewHolder.mCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setOnOperateListener has been called are ignored.
                if (mOnOperateListener != null && commentEntity != null) {
                    mOnOperateListener.onComment(commentEntity);
                }
            }
        });
        viewHolder.mTransmitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnOperateListener != null && commentEntity != null) {
                    mOnOperateListener.onForward(commentEntity);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView mStaffNameTv;
        TextView mCommentDateTv;
        TextView mCommentDescTv;
        LinearLayout mCommentLayout;
        LinearLayout mTransmitLayout;
    }

    public void setOnOperateListener(OnOperateListener listener) {
        mOnOperateListener = listener;
    }

    /**
     * 点击了评论、转发的监听器
     */
    public interface OnOperateListener {
        public void onComment(CommentEntity commentEntity);

        public void onForward(CommentEntity commentEntity);
    }
}
