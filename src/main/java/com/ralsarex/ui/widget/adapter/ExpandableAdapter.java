/*
 * Turns a JSON array of menu entries into two-level expandable-list data: each top-level object
 * becomes a group, and the objects in its "subArray" become that group's children. The constructor
 * fills the index-aligned group and child lists through initialData, and every adapter callback
 * reads them by position. Rows come from the subclass hooks addGroupView and addChildView, each
 * wrapped in a new LinearLayout; a JSONException from a hook makes the callback return null
 * instead of a row.
 */
package com.ralsarex.ui.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ExpandableAdapter extends BaseExpandableListAdapter
{
	protected Context context;
	protected List<JSONObject> group;
	/**
	 * Index-aligned with group: child.get(i) holds the children of group.get(i), or an empty list
	 * when that group has no "subArray".
	 */
	protected List<List<JSONObject>> child;
	protected JSONArray menuArray;
	
	public ExpandableAdapter(Context context, JSONArray menuArray)
	{
		this.context = context;
		this.menuArray =menuArray;
		// Runs during construction, so both lists exist before the list view asks for counts or
		// views.
		initialData();
	}

	public Object getChild(int groupPosition, int childPosition)
	{
		return child.get(groupPosition).get(childPosition);
	}
	
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	public View getChildView(int groupPosition,
			int childPosition,
			boolean isLastChild,
			View convertView,
			ViewGroup parent)
	{
			LinearLayout ll = null;
			try
			{
				ll = new LinearLayout(context);
				// The hook receives the whole child table and picks the entry itself from the two
				// positions.
				View v = addChildView(child,groupPosition,childPosition);
				ll.addView(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				ll = null;
			}

			return ll;
	}

	public int getChildrenCount(int groupPosition)
	{
		return child.get(groupPosition).size();
	}
	
	public Object getGroup(int groupPosition)
	{
		return group.get(groupPosition);
	}
	
	public int getGroupCount()
	{
		return group.size();
	}
	
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}
	public View getGroupView(int groupPosition,
			boolean isExpanded,
			View convertView,
			ViewGroup parent)
	{
		LinearLayout ll = null;
		try
		{
			ll = new LinearLayout(context);
			View v = addGroupView(group,groupPosition,isExpanded);
			ll.addView(v, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		} catch (Exception e)
		{
			e.printStackTrace();
			ll = null;
		}
		return ll;
	}

	public TextView getGenericView()
	{
		// The height of 64 is in pixels, because LayoutParams take raw pixel sizes.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(	ViewGroup.LayoutParams.MATCH_PARENT, 64);
		TextView textView = new TextView(context);
		textView.setLayoutParams(lp);
		// Center the text vertically
		textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// Set the text starting position
		textView.setPadding(36, 0, 0, 0);

		return textView;
	}

	public boolean hasStableIds()
	{
		return false;
	}
	
	public void initialData()
	{
		group = new ArrayList<JSONObject>();
		child = new ArrayList<List<JSONObject>>();
		try
		{
			// Each iteration adds one group and exactly one child list, which keeps the two lists
			// the same length.
			for(int i=0;i<menuArray.length();i++)
			{
				JSONObject tempObj=(JSONObject)menuArray.get(i);
				group.add(tempObj);
				if(tempObj.optJSONArray("subArray") != null)
				{
					JSONArray tempArray=tempObj.getJSONArray("subArray");
					List<JSONObject> item=new ArrayList<JSONObject>();
					for(int j=0;j<tempArray.length();j++)
					{
						item.add((JSONObject) tempArray.get(j));
					}
					child.add(item);
				}
				else
				{
					List<JSONObject> item=new ArrayList<JSONObject>();
					child.add(item);
				}
				
			}
		} catch (JSONException e)
		{
			// The stack trace is printed and the lists keep whatever was added before the failure.
			e.printStackTrace();
		}
	}
	public JSONObject getGroupData(int pos)
	{
		return group.get(pos);
	}
	
	public boolean isChildSelectable(int i, int j)
	{
		return true;
	}
	public abstract  View addGroupView(List<JSONObject> group,int groupPosition, boolean isExpanded) throws JSONException;
	public abstract  View addChildView(List<List<JSONObject>> child,int groupPosition,int childPosition) throws JSONException;

	public List<JSONObject> getGroup()
	{
		return group;
	}
	/**
	 * No refresh is triggered here, and the caller must keep group and child index-aligned for
	 * getChildrenCount and getChild.
	 */
	public void setGroup(List<JSONObject> group)
	{
		this.group = group;
	}
	public List<List<JSONObject>> getChild()
	{
		return child;
	}
	public void setChild(List<List<JSONObject>> child)
	{
		this.child = child;
	}

}
