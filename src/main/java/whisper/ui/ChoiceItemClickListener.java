/*
 * Click handler that moves the single check mark of a SingleChoiceListView from the old row to the
 * tapped row and reports the new index to its listener.
 */
package whisper.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import java.util.HashMap;

final class ChoiceItemClickListener implements AdapterView.OnItemClickListener
{
	private SingleChoiceListView list;
	private SimpleAdapter adapter;
	
	ChoiceItemClickListener(SingleChoiceListView paraList, SimpleAdapter paraAdapter)
	{
		list = paraList;
		adapter = paraAdapter;
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// Tapping the row that is already checked changes nothing and fires no onSelect.
		if(position != list.checkedIndex)
		{
			((HashMap)list.items.get(list.checkedIndex)).put("Checked", Boolean.valueOf(false));
			// The old row is unchecked before the index moves, so exactly one map stays true.
			list.checkedIndex = position;
			((HashMap)list.items.get(list.checkedIndex)).put("Checked", Boolean.valueOf(true));
			adapter.notifyDataSetChanged();
			if(list.listener != null)
				list.listener.onSelect(position);
		} 		
	}
}
