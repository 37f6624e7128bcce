/*
 * Flattens a tree of NodeEntity objects into rows for an Android list. The constructor walks the
 * given nodes depth-first and copies every node into two lists: mCacheNodes, the full tree in
 * display order, and mAllNodes, the rows currently shown. ExpandOrCollapse, filterNode and
 * setExpandLevel rebuild mAllNodes from mCacheNodes, and getView draws mAllNodes row by row with
 * an indent per level. Check state lives on the nodes themselves: checkNode pushes it down a
 * subtree, and getSelectedNode reads it back from the full list.
 */
package com.ralsarex.ui.function.transmit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.entity.NodeEntity;

import java.util.ArrayList;
import java.util.List;

public class TreeAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Rows the list shows. getCount, getItem, getView and ExpandOrCollapse all index into this
	 * list, so a position is only valid against its current contents.
	 */
	private List<NodeEntity> mAllNodes = new ArrayList<NodeEntity>();
	/**
	 * Every node in depth-first order, kept whole so that hidden rows can be restored and their
	 * check state still read.
	 */
	private List<NodeEntity> mCacheNodes = new ArrayList<NodeEntity>();
	private TreeAdapter mTreeAdapter = this;
	/**
	 * -1 means no icon was given, and getView then leaves the image view's current drawable as it
	 * is.
	 */
	private int mExpandIcon = -1;
	private int mCollapseIcon = -1;
	boolean mHasCheckBox = true;
	public TreeAdapter(Context context , List<NodeEntity> nodes){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		int size = nodes.size();
		if(size>0){
			for(int i = 0;i<size;i++){
				addNode(nodes.get(i));
			}
		}
	}
	
	/**
	 * Pre-order recursion adds a parent before its children. For example, a root with children A
	 * and B, where A has child A1, gives root, A, A1, B.
	 */
	private void addNode(NodeEntity n){
		mAllNodes.add(n);
		mCacheNodes.add(n);
		if(!n.isLeaf()){
			int size = n.getChildrens().size();
			for(int i = 0;i<size;i++){
				addNode(n.getChildrens().get(i));
			}
		}
	}
	
	public void setCollapseAndExpandIcon(int expandIcon,int collapseIcon){
		mCollapseIcon = collapseIcon;
		mExpandIcon = expandIcon;
	}
	
	/**
	 * Sets the flag on n and every descendant. When unchecking, only the direct parent is also
	 * cleared: a grandparent keeps its flag, and checking all children never checks the parent.
	 * Example: unchecking leaf L under A under R clears L and A but leaves R unchanged.
	 */
	public void checkNode(NodeEntity n , boolean enable){
		n.setChecked(enable);
		int size = n.getChildrens().size();
		for(int i = 0;i<size;i++){
			checkNode(n.getChildrens().get(i), enable);
		}
		NodeEntity pNode = n.getParent();
		if(pNode != null && !enable){
			pNode.setChecked(false);
		}
	}
	
	/**
	 * Applies checkNode to each visible row, whose recursion also reaches collapsed descendants.
	 * With no rows it returns without refreshing.
	 */
	public void checkAllNode(boolean isCheck){
		if(mAllNodes != null && mAllNodes.size()>0){
			int size = mAllNodes.size();
			for(int i = 0;i<size;i++){
				NodeEntity n = mAllNodes.get(i);
				checkNode(n, isCheck);
			}
			notifyDataSetChanged();
		}else{
			return;
		}
	}
	
	/**
	 * Scans the full list, so checked leaves under collapsed parents are included. Checked branch
	 * nodes are never returned.
	 */
	public List<NodeEntity> getSelectedNode(){
		List<NodeEntity> checks = new ArrayList<NodeEntity>();
		int len = mCacheNodes.size();
		for(int i = 0;i<len;i++){
			NodeEntity n = mCacheNodes.get(i);
			if(n.isChecked() && n.isLeaf()){
				checks.add(n);
			}
		}
		return checks;
	}
	
	public void setCheckBox(boolean hasCheckBox){
		mHasCheckBox = hasCheckBox;
	}
	
	/**
	 * position is a row in the visible list. Leaf rows are ignored; for other rows the flag flips,
	 * the visible list is rebuilt and the list redraws.
	 */
	public void ExpandOrCollapse(int position){
		NodeEntity n = mAllNodes.get(position);
		if(n != null && !n.isLeaf()){
			n.setExplaned(!n.isExplaned());
			filterNode();
			notifyDataSetChanged();
		}
	}
	/**
	 * Shows nodes up to the given depth, expanding those above it and collapsing those at it. With
	 * level 1, level-0 nodes expand, level-1 nodes collapse and deeper ones are hidden. It does
	 * not call notifyDataSetChanged itself.
	 */
	public void setExpandLevel(int level){
		mAllNodes.clear();
		int len = mCacheNodes.size();
		for(int i = 0;i<len;i++){
			NodeEntity n = mCacheNodes.get(i);
			if(n.getLevel() <= level){
				if(n.getLevel() < level){
					n.setExplaned(true);
				}else{
					n.setExplaned(false);
				}
				mAllNodes.add(n);
			}
		}
	}
	
	/**
	 * Keeps roots and any node whose isParentCollapsed() returns false, in mCacheNodes order.
	 */
	public void filterNode(){
		mAllNodes.clear();
		for(int i = 0;i<mCacheNodes.size();i++){
			NodeEntity n = mCacheNodes.get(i);
			if(!n.isParentCollapsed() || n.isRoot()){
				mAllNodes.add(n);
			}
		}
	}
	
	@Override
	public int getCount() {
		return mAllNodes.size();
	}
	
	@Override
	public Object getItem(int position) {
		return mAllNodes.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private class ViewHolder{
		private CheckBox checkbox;
		private TextView mTitleTv;
		private ImageView expandIconIv;
		
	}
	
	/**
	 * Reuses recycled rows through the ViewHolder stored in the row's tag. The click listener is
	 * attached once per inflated row and reads its node from the checkbox tag, which is reset on
	 * every bind, so a recycled row acts on the node it currently shows. The left indent is level
	 * times 38 pixels, so a level-2 node gets 76.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			convertView  = mInflater.inflate(R.layout.adapter_tree, null);
			viewHolder = new ViewHolder();
			viewHolder.checkbox = (CheckBox) convertView.findViewById(R.id.cb);
			viewHolder.expandIconIv = (ImageView) convertView.findViewById(R.id.ivec);
			viewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.itemvalue);
			viewHolder.checkbox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NodeEntity n = (NodeEntity) v.getTag();
					checkNode(n, ((CheckBox)v).isChecked());
					mTreeAdapter.notifyDataSetChanged();
				}
			});
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		NodeEntity n = mAllNodes.get(position);
		if(n != null){
			viewHolder.checkbox.setTag(n);
			viewHolder.checkbox.setChecked(n.isChecked());
			if(n.isLeaf()){
				viewHolder.expandIconIv.setVisibility(View.GONE);
			}else{
				viewHolder.expandIconIv.setVisibility(View.VISIBLE);
				if(n.isExplaned()){
					if(mExpandIcon != -1){
						viewHolder.expandIconIv.setImageResource(mExpandIcon);
					}
				}else{
					if(mCollapseIcon != -1){
						viewHolder.expandIconIv.setImageResource(mCollapseIcon);
					}
				}
			}
			// The checkbox shows only when both mHasCheckBox and the node's own flag are set.
			if(mHasCheckBox && n.hasCheckBox()){
				viewHolder.checkbox.setVisibility(View.VISIBLE);
			}else{
				viewHolder.checkbox.setVisibility(View.GONE);
			}
			viewHolder.mTitleTv.setText(n.getTitle());
			//设置缩进
			convertView.setPadding(n.getLevel()*38, 3, 3, 3);
		}
		return convertView;
	}

}
