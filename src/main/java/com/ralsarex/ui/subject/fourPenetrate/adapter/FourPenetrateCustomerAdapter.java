/*
 * Builds an expandable list of KPI indicators grouped by type and tracks which ones the user has
 * selected. The constructor fills indCodeArray with the "kpiId" of each attention entry, which
 * gives the starting selection. Group headers show "kpiTypeName", and their colour and arrow
 * follow the expand state. Each child row shows "kpiName" and a checked or unchecked icon,
 * depending on whether its kpiId is in indCodeArray. Tapping a child adds or removes its kpiId,
 * but the last selected id is never removed. The caller reads the final selection through
 * getIndCodeArray.
 */
package com.ralsarex.ui.subject.fourPenetrate.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.R;
import com.ralsarex.ui.widget.adapter.ExpandableAdapter;
import com.ralsarex.utils.PromptUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FourPenetrateCustomerAdapter extends ExpandableAdapter {

    private Context             context;
    /**
     * Holds the selected kpiId strings in insertion order. It is seeded from attention and then
     * changed only by child taps.
     */
    private ArrayList<String>   indCodeArray = new ArrayList<String>();

    public FourPenetrateCustomerAdapter(Context context, JSONArray parent, JSONArray attention) {
        super(context, parent);
        this.context = context;

        // attention must be non-null, because a null would throw outside the JSONException catch.
        // If an entry has no "kpiId", getString throws and that entry and all later ones are
        // skipped.
        try {
            if (attention.length() > 0) {
                for (int i = 0; i < attention.length(); i++) {
                    JSONObject jsonObject = attention.getJSONObject(i);
                    indCodeArray.add(jsonObject.getString("kpiId"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View addGroupView(List<JSONObject> group, int groupPosition, boolean isExpand)
            throws JSONException {
        View parentView = View.inflate(context, R.layout.layout_kpi_custom_parent, null);
        // Throws JSONException if the group object has no "kpiTypeName".
        String groupName = group.get(groupPosition).getString("kpiTypeName");

        ImageView iv = (ImageView) parentView.findViewById(R.id.iv);
        TextView tv = (TextView) parentView.findViewById(R.id.tv);
        tv.setText(groupName);

        // 有子节点，就要展开，不然就是无子节点
        if (getChildrenCount(groupPosition) > 0) {
            if (isExpand) {
                tv.setTextColor(Color.parseColor("#419efe"));
                iv.setBackgroundResource(R.drawable.ic_customer_arrow_down);
            } else {
                tv.setTextColor(Color.parseColor("#626364"));
                iv.setBackgroundResource(R.drawable.ic_customer_arrow_up);
            }
        } else {
            // 无子节点
            iv.setBackgroundResource(R.color.transparent);
        }

        final LinearLayout ll = (LinearLayout) parentView.findViewById(R.id.layout);
        final LinearLayout ll2 = (LinearLayout) parentView.findViewById(R.id.layout1);
        // The two layouts are shown one at a time, with "layout" when expanded and "layout1" when
        // collapsed.
        if (isExpand) {
            ll2.setVisibility(View.GONE);
            ll.setVisibility(View.VISIBLE);
        } else {
            ll.setVisibility(View.GONE);
            ll2.setVisibility(View.VISIBLE);
        }
        return parentView;
    }

    @Override
    public View addChildView(List<List<JSONObject>> child, final int groupPosition,
            final int childPosition) throws JSONException {
        View childView = View.inflate(context, R.layout.layout_kpi_custom_child, null);

        // The row's kpiId is its key for the selection checks below.
        final JSONObject jsonObj = child.get(groupPosition).get(childPosition);
        final String indCode = jsonObj.getString("kpiId");
        String indName = jsonObj.getString("kpiName");

        final ImageView iv = (ImageView) childView.findViewById(R.id.iv);
        TextView tv = (TextView) childView.findViewById(R.id.tv);
        tv.setText(indName);

        final LinearLayout ll = (LinearLayout) childView.findViewById(R.id.layout);
        final LinearLayout ll2 = (LinearLayout) childView.findViewById(R.id.layout1);
        // The last child in its group shows "layout1" instead of "layout". For example, in a group
        // of 3 children only childPosition 2 does so.
        if (childPosition == child.get(groupPosition).size() - 1) {
            ll.setVisibility(View.GONE);
            ll2.setVisibility(View.VISIBLE);
        } else {
            ll2.setVisibility(View.GONE);
            ll.setVisibility(View.VISIBLE);
        }
        // The icon is set on every build, so a rebuilt row always shows its current selection
        // state.
        if (indCodeArray.size() > 0) {
            if (indCodeArray.contains(indCode)) {
                iv.setBackgroundResource(R.drawable.ic_kpi_customer_true);
            } else {
                iv.setBackgroundResource(R.drawable.ic_kpi_customer_false);
            }
        } else {
            iv.setBackgroundResource(R.drawable.ic_kpi_customer_false);
        }

        childView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 已经选中
                boolean isSelect = false;
                // Selection is checked again when the tap happens, not when the row was built,
                // because other taps may have changed the list since.
                if (indCodeArray.size() > 0) {
                    if (indCodeArray.contains(indCode)) {
                        isSelect = true;
                    }
                }
                if (isSelect) {
                    // Removing the only selected id would leave none, so the user sees a toast and
                    // the id stays.
                    if (indCodeArray.size() == 1) {
                        PromptUtils.instance.displayToastString(context, false,
                                "最少定制一个指标！");
                    } else {
                        iv.setBackgroundResource(R.drawable.ic_kpi_customer_false);
                        // indCode is a String, so this calls remove(Object) and deletes the first
                        // matching id, not an entry by index.
                        indCodeArray.remove(indCode);
                    }
                } else {
                    iv.setBackgroundResource(R.drawable.ic_kpi_customer_true);
                    indCodeArray.add(indCode);
                }
                // This refresh runs after every tap, including a refused removal.
                notifyDataSetChanged();
            }
        });
        return childView;
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes also change what the rows
     * show.
     */
    public ArrayList<String> getIndCodeArray() {
        return indCodeArray;
    }

}
