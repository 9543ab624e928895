/*
 * Shows one titled list section per ChoiceGroup and keeps each section's Choice objects and its
 * row maps in step. groups, itemMaps and adapters are parallel lists indexed by section position,
 * and addGroup fills all three together. setItemChecked and onItemClick change Choice state, then
 * rewrite the "visibility" value of each affected row map. They finish by calling
 * notifyDataSetChanged on that section's adapter, which shows or hides the selected icon on each
 * row.
 */
package whisper.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import whisper.config.IconPaths;
import whisper.config2.ImageCache;
import whisper.ui.choice.Choice;
import whisper.ui.choice.ChoiceGroup;

public final class CheckableGroupLayout extends GroupListLayout implements OnItemClickListener
{
	/**
	 * ChoiceGroup per section, in the order addGroup was called; the same index is used in
	 * itemMaps and adapters.
	 */
	private List groups = new ArrayList();
	/**
	 * Per section, a list of HashMaps whose order matches the group's choices, so the choice and
	 * map for a row share an index.
	 */
	private List itemMaps = new ArrayList();
	private List adapters = new ArrayList();
	/**
	 * Passed to every section's adapter as its extra icon, so it is the image that the
	 * "visibility" value shows or hides.
	 */
	private Bitmap selectedIcon = ImageCache.getScaledBitmap(IconPaths.iconDir + "selected.png");
	
	public CheckableGroupLayout(Context context)
	{
		super(context);
	}
	
	public final List getGroups()
	{
		return groups;
	}
	
	/**
	 * group.setSelection decides which choices are selected; every row's "visibility" is then
	 * rebuilt from isSelected.
	 */
	public final void setItemChecked(int groupPosition, int position)
	{
		ChoiceGroup group = (ChoiceGroup)groups.get(groupPosition);
		group.setSelection(position);
		
		List maps = (List)itemMaps.get(groupPosition);
		List choices = group.getChoices();
		Choice c;
		HashMap map;
		Object o;
		// Loops over the maps' size, so choices must hold at least as many entries as the section
		// has rows.
		for(int i = 0; i < maps.size(); i++)
		{
			c = (Choice)choices.get(i);
			o = c.isSelected() ? View.VISIBLE : View.INVISIBLE;
			map = (HashMap)maps.get(i);
			map.put("visibility", o);
		}		
		
		ListItemAdapter adapter = (ListItemAdapter)adapters.get(groupPosition);
		adapter.notifyDataSetChanged();
	}
	
	public final void addGroup(ChoiceGroup group)
	{
		ListView list = addSection(group.getTitle());
		groups.add(group);
		List choices = group.getChoices();
		List maps = new ArrayList();
		Choice choice;
		HashMap map;
		Bitmap icon;
		Object o;
		for(Iterator iter = choices.iterator(); iter.hasNext();)
		{
			choice = (Choice)iter.next();
			map = new HashMap();
			map.put("item", choice.getName());
			if((icon = choice.getIcon()) != null)
				map.put("icon", icon);
			o = choice.isSelected() ? View.VISIBLE : View.INVISIBLE;
			map.put("visibility", o);
			maps.add(map);
		}
		
		ListItemAdapter adapter = new ListItemAdapter(getContext(), maps);
		adapter.setExtraIcon(selectedIcon);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		adapters.add(adapter);
		itemMaps.add(maps);
	}

	public final int getGroupCount()
	{
		return groups.size();
	}

	/**
	 * Finds the tapped section by identity against getListViews; index i lines up with groups only
	 * while every section was added through addGroup.
	 */
	public final void onItemClick(AdapterView parent, View v, int position, long id)
	{
		List lists = getListViews();
		for(int i = 0; i < lists.size(); i++)
		{
			if(lists.get(i) == parent)
			{
				List maps = (List)itemMaps.get(i);
				ChoiceGroup group = (ChoiceGroup)groups.get(i);
				Choice selected = (Choice)group.getChoices().get(position);
				// A tap toggles the choice, so tapping a selected row deselects it.
				boolean select = !selected.isSelected();
				selected.setSelected(select);
				Object o = selected.isSelected() ? View.VISIBLE : View.INVISIBLE;
				HashMap selectedMap = (HashMap)maps.get(position);
				selectedMap.put("visibility", o);
				
				// In an expanded group a new selection clears all the others. For example, with A
				// selected, tapping C selects C and hides the icon on A and B. Deselecting, or a
				// collapsed group, leaves the other rows as they are.
				if(group.isExpanded() && select)
				{
					HashMap map;
					List choices = group.getChoices();
					for(int j = 0; j < choices.size(); j++)
					{
						if(j != position)
						{
							Choice c = (Choice)choices.get(j);
							c.setSelected(false);
							o = View.INVISIBLE;
							map = (HashMap)maps.get(j);
							map.put("visibility", o);
						}
					}					
				}
				
				ListItemAdapter adapter = (ListItemAdapter)adapters.get(i);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}
}
