/*
 * Expandable-list adapter for a menu: each group shows its "g_text" string with an expand or
 * collapse icon, and each child shows its "c_text1" string. Groups is a list of maps, and children
 * is a list of lists of maps indexed first by group position, then by child position.
 */
package whisper.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import whisper.activity.R;

public class MenuExpandableAdapter extends BaseExpandableListAdapter
{
	private Context context;
	/**
	 * Each element is a Map holding the group title under "g_text".
	 */
	private List groups;
	/**
	 * One list per group; each element is a Map holding the child text under "c_text1".
	 */
	private List children;
	
	public MenuExpandableAdapter(Context paraContext,List paraGroups,List paraChildren)
	{
		context = paraContext;		
		groups = paraGroups;
		children = paraChildren;
	}
	
	/**
	 * 获得当组
	 */
	public final List getGroups()
	{
		return groups;
	}
	
	/**
	 * 获得本地的组上下文
	 */
	public final Context getContext()
	{
		return context;
	}
	
	//子节点的相关信息
	public Object getChild(int groupPosition, int childPosition) 
	{
		// Returns only the text, not the whole child map.
		return ((Map)((List)children.get(groupPosition)).get(childPosition)).get("c_text1");
	}
	
	public long getChildId(int groupPosition, int childPosition) 
	{		
		// Ids are plain positions.
		return childPosition;
	}
	
	public View getChildView(int groupPosition, int childPosition, 
			boolean isLastChild, View convertView, ViewGroup parent) 
	{
		//获取子布局视图
		if(convertView == null)		
		{
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflates only when there is no view to reuse; otherwise the recycled view is
			// refilled.
			convertView = inflater.inflate(R.layout.menu_item,null);
		}
		
		String childText = (String)((Map)((List)children.get(groupPosition)).get(childPosition)).get("c_text1");
		// When the text is null, a reused view keeps the text it showed before.
		if (childText!= null)
		((TextView)convertView.findViewById(R.id.child_text)).setText(childText);		
		return convertView;		
	}
	
	public int getChildrenCount(int groupPosition) 
	{
		// Groups with no entry in children report zero children instead of failing.
		return groupPosition >= children.size() ? 0 : ((List)children.get(groupPosition)).size();
	}
	
	//分组的相关信息
	public Object getGroup(int groupPosition) 
	{
		// The value must be a String, or the cast fails.
		return ((String)((Map)groups.get(groupPosition)).get("g_text")).toString();
	}
	
	public int getGroupCount() {
		
		return groups.size();
	}

	public long getGroupId(int groupPosition) {	
		
		return groupPosition;
	}
	
	public View getGroupView(int groupPosition, boolean isExpanded, 
			View convertView, ViewGroup parent) 
	{
		// 获取分组布局视图
		if(convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.menu_group,null);
		}
		((TextView)convertView.findViewById(R.id.content_001)).setText(getGroup(groupPosition).toString());
		
		//判断分组是否展开
		((ImageView)convertView.findViewById(R.id.tubiao)).setBackgroundResource(
				isExpanded ? R.drawable.menu_expanded : R.drawable.menu_expandable);
		// The icon's background follows isExpanded, so a reused view always matches the group's
		// current state.
		return convertView;
				
	}
	
	public boolean hasStableIds() {
		
		// Ids are positions, and callers rely on them staying stable only while the lists are not
		// reordered.
		return true;
	}
	
	public boolean isChildSelectable(int groupPosition, 
			int childPosition) {
		
		return true;
	}

}
