/*
 * White list with a single check mark, where each row shows an icon and a title. setChoices builds
 * the row maps and adapter, and ChoiceItemClickListener moves the check on tap and reports it
 * through the OnSelectionListener.
 */
package whisper.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import whisper.activity.R;

public final class SingleChoiceListView extends ListView
{
	/**
	 * Read and updated by ChoiceItemClickListener, and kept across setChoices calls, so it must
	 * stay below the new number of titles.
	 */
	int checkedIndex = 0;
	/**
	 * Row maps with the keys "Image", "Title" and "Checked", shared with the click listener.
	 */
	List items;
	OnSelectionListener listener;
	
	public SingleChoiceListView(Context context)
	{
		super(context);
		setBackgroundColor(Color.WHITE);
		setCacheColorHint(Color.WHITE);
		setPadding(15,0,8,0);		
	}
	
	public final void setSelectionListener(OnSelectionListener paraListener)
	{
		listener = paraListener;
	}
	
	public final void setChoices(String[] titles, Bitmap[] icons)
	{
		// icons needs at least as many entries as titles.
		items = new ArrayList(titles.length);
		HashMap map;
		for(int i = 0; i < titles.length; i++)
		{
			map = new HashMap();
			map.put("Image", icons[i]);
			map.put("Title", titles[i]);
			if(i == checkedIndex)
				map.put("Checked", Boolean.valueOf(true));
			else
				map.put("Checked", Boolean.valueOf(false));
			items.add(map);
		}
		// "Title" and "Checked" both target checkedTextView, and ChoiceViewBinder tells them apart
		// by type.
		SimpleAdapter adapter = new SimpleAdapter(getContext(), items, R.layout.choice_list_item, 
				new String[]{"Image","Title","Checked"}, new int[]{
						R.id.imageView,R.id.checkedTextView,R.id.checkedTextView
				});
		adapter.setViewBinder(new ChoiceViewBinder());
		setAdapter(adapter);
		// A new listener is attached on each call, bound to this call's adapter.
		setOnItemClickListener(new ChoiceItemClickListener(this, adapter));
	}
}
