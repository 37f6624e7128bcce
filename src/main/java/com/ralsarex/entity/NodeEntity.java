/*
 * Tree node for an unlimited-depth hierarchy. Each node holds a title, a parent link, a child
 * list, checked/expanded/checkbox flags, and string ids for itself and its parent. Depth, ancestry
 * and whether any ancestor is collapsed are found by walking up the parent chain recursively.
 * Equality, and therefore the duplicate check in addNode and removal by object, rests only on the
 * current id. setParent and addNode are independent, so the caller must link both directions to
 * keep parent and child lists consistent.
 */
package com.ralsarex.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 节点实体类，主要用来设置数据结构（支持无限分类）
 */
public class NodeEntity implements Serializable{

    private static final long serialVersionUID = 1L;
    //父节点实体
    private NodeEntity mParentNode = null;

    private String mTitle;

    //子节点实体集合
    private List<NodeEntity> mChildrenNodes = new ArrayList<NodeEntity>();

    //是否已选择
    private boolean mIsChecked = false;

    //是否展开
    private boolean mIsExpand = true;

    //是否显示checkbox
    private boolean mHasCheckBox = true;

    /**
     * Only stored as a string; nothing here ties it to the parent link, so the two can disagree.
     */
    private String mParentId = null;

    /**
     * The node's identity: equals, addNode, removeNode(NodeEntity) and isElement all compare this
     * value.
     */
    private String mCurrentId = null;

    /**
     * Null means a root; getLevel, isParent and isParentCollapsed all recurse through this link.
     */
    public NodeEntity getParent() {
        return mParentNode;
    }

    public void setParent(NodeEntity parent) {
        this.mParentNode = parent;
    }

    /**
     * Returns the node's own list, so items added through it skip the duplicate check in addNode.
     */
    public List<NodeEntity> getChildrens(){
        return mChildrenNodes;
    }

    public boolean isRoot(){
        return mParentNode == null;
    }

    public boolean isChecked() {
        return mIsChecked;
    }

    public void setChecked(boolean isChecked) {
        this.mIsChecked = isChecked;
    }

    /**
     * Starts true, so a new node does not make its descendants count as collapsed.
     */
    public boolean isExplaned() {
        return mIsExpand;
    }

    public void setExplaned(boolean isExplaned) {
        this.mIsExpand = isExplaned;
    }

    public boolean hasCheckBox() {
        return mHasCheckBox;
    }

    public void setHasCheckBox(boolean hasCheckBox) {
        this.mHasCheckBox = hasCheckBox;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void addNode(NodeEntity node){
        // contains matches by current id, so a second node with an id already present is silently
        // ignored.
        if(!mChildrenNodes.contains(node)){
            mChildrenNodes.add(node);
        }
    }

    public void removeNode(NodeEntity node){
        if(mChildrenNodes.contains(node)){
            mChildrenNodes.remove(node);
        }
    }

    /**
     * Index-based; an index outside the list makes ArrayList throw IndexOutOfBoundsException.
     */
    public void removeNode(int location){
        mChildrenNodes.remove(location);
    }

    public void clears(){
        mChildrenNodes.clear();
    }

    public boolean isParent(NodeEntity node){
        if(mParentNode == null)
            return false;
        // Example: C under B under A; C.isParent(A) finds B unequal, then B.isParent(A) matches A
        // and returns true.
        if(mParentNode.equals(node))
            return true;
        return mParentNode.isParent(node);
    }

    public int getLevel(){
        // Counts edges up to the root: a root is 0, its child 1, a grandchild 2.
        return mParentNode == null ? 0 : mParentNode.getLevel() + 1;
    }

    public boolean isParentCollapsed(){
        if(mParentNode == null)
            return false;
        // Only ancestors are checked; the node's own expand flag never affects its own result.
        if (!mParentNode.isExplaned()) {
            return true;
        }
        return mParentNode.isParentCollapsed();
    }

    public boolean isLeaf(){
        return mChildrenNodes.size() < 1;
    }

    public String getCurId() {
        return mCurrentId;
    }

    public void setCurId(String curId) {
        this.mCurrentId = curId;
    }

    public String getParentId() {
        return mParentId;
    }

    public void setParentId(String parentId) {
        this.mParentId = parentId;
    }

    public boolean isElement(List<NodeEntity> nodes){
        int n = nodes.size();
        NodeEntity node;
        // Linear scan by id rather than equals, stopping at the first match; an empty list gives
        // false.
        for (int i = 0; i < n; i++) {
            node = nodes.get(i);
            if(node.getCurId().equals(this.getCurId())){
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so a null argument returns false here.
        if(!(o instanceof NodeEntity)){
            return false;
        }
        String otherId = ((NodeEntity) o).getCurId();
        // Two nodes whose ids are both null count as equal.
        return o != null && (otherId == null ? this.getCurId() == null : otherId.equals(this.getCurId()));
    }

}
